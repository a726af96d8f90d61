package com.example.paritosh.restaurents;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Intro screen that lets the user either use the current location or pick one manually.
 * Use the {@link IntroScreen2SetLocation#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IntroScreen2SetLocation extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RelativeLayout rl;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    GPSTracker gps;
    ProgressBar progressBar;
    String callgetLocation, citys, location, addressCurrentLocation;
    TextView useMyCurruntLocation, selectMenually,t1;
    String pageName = "menual_select";
    Intent i;

    /**
     * The context is ignored and no arguments bundle is set, so mParam1 and mParam2 stay null for
     * fragments made this way.
     */
    public static Fragment newInstance(Context context) {
        return new IntroScreen2SetLocation();
    }


    /**
     * Android re-creates fragments through this no-argument constructor, so it has to stay public
     * and empty.
     */
    public IntroScreen2SetLocation() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments bundle rather than fields, so they survive when the system
     * re-creates the fragment.
     */
    public static IntroScreen2SetLocation newInstance(String param1, String param2) {
        IntroScreen2SetLocation fragment = new IntroScreen2SetLocation();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from XML are not resolved
        // against the container.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_introscreen2_select_loaction, null);
        rl = (RelativeLayout) root.findViewById(R.id.F4_useMyLocation_relativeLayout);
        useMyCurruntLocation = (TextView) root.findViewById(R.id.fragment4_useMyCurrentLocation_textView);
        selectMenually = (TextView) root.findViewById(R.id.fragment4_select_menually_textView);
        t1 = (TextView) root.findViewById(R.id.t1);
        progressBar = (ProgressBar) root.findViewById(R.id.F4_progressBar);


        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);

                // The Handler is bound to the UI thread. The runnable runs there after 1200 ms,
                // and the progress bar stays visible until then.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The screen may have been closed or turned since the tap; this fragment
                        // then has no activity any more.
                        if (getActivity() == null) {
                            return;
                        }

                        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                            getYourLocation();
                            progressBar.setVisibility(View.GONE);
                            i = new Intent(getActivity(), NavigationMainActivity.class);

                            // The location fields hold whatever getYourLocation left. When no
                            // address was found they are still null. Otherwise each one ends with
                            // a comma, for example "Pune,", or is "" when the address lacks it.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("area_location", location);
                            editor.putString("city", citys);
                            // The "country" key receives the country name that getYourLocation put
                            // in callgetLocation.
                            editor.putString("country", callgetLocation);
                            editor.apply();
                            startActivity(i);
                            // Finishing the intro activity means Back from the main screen does
                            // not return here.
                            getActivity().finish();

                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 1200);
            }
        });


        selectMenually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Unlike the location path, this does not finish the activity, so Back from
                // ManualLocation returns to this screen.
                Intent i = new Intent(getActivity(), ManualLocation.class);
                i.putExtra("page_name", pageName);
                progressBar.setVisibility(View.GONE);
                startActivity(i);
            }
        });

        return root;
    }

    /**
     * This forwards only while a listener is set. onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches an activity this fragment has left.
        mListener = null;
    }

    /**
     * Fills citys, callgetLocation and location only when GPS can give a fix and the geocoder
     * returns an address. Otherwise they keep their earlier values. An IOException shows the same
     * network message as finding no address.
     */
    public void getYourLocation() {
        // create class object
        gps = new GPSTracker(getActivity());

        // check if GPS enabled
        if (gps.canGetLocation()) {

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks for at most one result, so only the first match is ever used.
                addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    // A part the address lacks is kept as "", not as "null,".
                    citys = addresses.get(0).getLocality() == null ? "" : addresses.get(0).getLocality() + ",";
                    callgetLocation = addresses.get(0).getCountryName() == null ? "" : addresses.get(0).getCountryName() + ",";
                    location = addresses.get(0).getSubLocality() == null ? "" : addresses.get(0).getSubLocality() + ",";
                    System.out.println(addresses.size() + addresses.get(0).getLocality() + addresses.get(0).getSubLocality());

                    // The parts already end in ",", so "Baner,", "Pune," and "India," give
                    // "Baner,, Pune,, India,".
                    addressCurrentLocation = location + ", " + citys + ", " + callgetLocation;

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Callback for passing interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
