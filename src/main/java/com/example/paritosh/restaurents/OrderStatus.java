/*
 * Looks up an order's status from a web service and shows it in this fragment. When the screen
 * opens, the last order number saved in preferences is filled in and looked up automatically. The
 * submit button looks up whatever number has been typed. LoginCollection fetches and parses the
 * reply on a background thread into its own fields, then onPostExecute reads them on the UI thread
 * to fill the detail views and set a read-only progress bar by status. The views bound in
 * onCreateView are shared with that task, so it is started only after they are bound.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatus extends Fragment {

    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    ScrollView sc;
    View view;
    ProgressBar progressBar;
    Button submit, ok;
    TextView Last_order, track_order_font_icon;
    EditText orderno;
    TextView orderdate;
    TextView ordername;
    TextView orderAmount;
    TextView orderStatus;
    String user_id;
    String lang_id;
    String o_num;
    DBHelper instance;
    int maxLength = 10;
    SeekBar volumeControl;
    TextView seektext;

    LinearLayout order_layout, search_layout;
    RelativeLayout orderDetail;
    Button trackMore;
    String orderNum;

    public OrderStatus() {
        // Required empty public constructor
    }

    /**
     * Sets the static NavigationMainActivity.strs rather than a fragment field, so the value is
     * shared across instances and is not restored when the framework recreates the fragment
     * through the empty constructor.
     */
    public OrderStatus(String ord) {
        NavigationMainActivity.strs = ord;
    }

    /**
     * The two strings go into the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2; unlike a constructor argument, the bundle survives recreation.
     */
    public static OrderStatus newInstance(String param1, String param2) {
        OrderStatus fragment = new OrderStatus();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_order_status, container, false);
        // The saved order number defaults to an empty string when none is stored, and that empty
        // value is what skips the automatic lookup further down.
        SharedPreferences sharePrefs = getActivity().getSharedPreferences("order_no", Context.MODE_PRIVATE);
        o_num = sharePrefs.getString("OrderNo", "");

        SharedPreferences sharePrefs1 = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        // lang_id must be read before any LoginCollection starts, because doInBackground appends
        // it to the request URL; if no language is stored it is sent as an empty value.
        lang_id = sharePrefs1.getString("lang_id", "");
        instance = new DBHelper(getActivity());
        Last_order = (TextView) view.findViewById(R.id.Last_order);

        order_layout = (LinearLayout) view.findViewById(R.id.order_layout);

        search_layout = (LinearLayout) view.findViewById(R.id.search_layout);

        orderDetail = (RelativeLayout) view.findViewById(R.id.myOrderDetail_Relative_layout);

        ok = (Button) view.findViewById(R.id.OrderStatus_button_textview);
        submit = (Button) view.findViewById(R.id.submitButton);
        progressBar = (ProgressBar) view.findViewById(R.id.orderstatus_progressBar);
        orderno = (EditText) view.findViewById(R.id.OrderStatus_Orderno_edittext);
        // Prefilling the field means a submit tap with no edits looks up the same saved order
        // again.
        orderno.setText(o_num);

        track_order_font_icon = (TextView) view.findViewById(R.id.track_order_font_icon);
        applyFontToMenuItem(track_order_font_icon);
        orderdate = (TextView) view.findViewById(R.id.OrderStatus_OrderDate_textview);
        ordername = (TextView) view.findViewById(R.id.OrderStatus_OrderName_textview);
        orderAmount = (TextView) view.findViewById(R.id.OrderStatus_OrdeAmount_textview);
        orderStatus = (TextView) view.findViewById(R.id.OrderStatus_OrderEmail_textview);
        seektext = (TextView) view.findViewById(R.id.seekbar_text);

        // The automatic lookup runs only when a saved number exists, and unlike submit it skips
        // the connectivity check; the last-order label is shown to mark that the result came from
        // the saved number.
        if (!o_num.equals("")) {
            new LoginCollection().execute(o_num);
            Last_order.setVisibility(View.VISIBLE);
        }


        volumeControl = (SeekBar) view.findViewById(R.id.volume_bar);
        // The bar only displays progress; swallow all touches
        volumeControl.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch event, so the bar never reaches its own drag
                // handling and onPostExecute is the only place that moves it.
                return true;
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Connectivity is checked before the blank check, so an offline user sees the
                // network message even when the field is empty.
                if (ConnectionDetector.isConnectingToInternet(getActivity())) {

                    if (orderno.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.blank_orderno),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Hiding the label and the result panel before the new request clears the
                        // previous result while the progress bar is showing.
                        Last_order.setVisibility(View.GONE);
                        order_layout.setVisibility(View.GONE);
                        new LoginCollection().execute(orderno.getText().toString());
                    }
                } else
                    Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem),
                            Toast.LENGTH_SHORT).show();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

              // Opens NavigationMainActivity with no flags, so this screen stays on the back
              // stack.
              Intent i = new Intent(getActivity(), NavigationMainActivity.class);
            startActivity(i);
            }
        });

        return view;
    }


    /**
     * An AsyncTask instance can run only once, so each call site creates a new one. Fields parsed
     * in doInBackground are read in onPostExecute, which the framework runs afterwards on the UI
     * thread.
     */
    public class LoginCollection extends AsyncTask<String, String, Void> {
        String date1, name1, amount1, status1, status, statusValue;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {

            String url = WebServiceUrl.getYour_order_status();

            // Example: order number "A 12" with lang_id "2" appends "&orderid=A%2012&lan_id=2".
            // Only the order number is encoded; lang_id goes in exactly as stored.
            String response = GetJSON.getJSON(url + "&orderid=" + Uri.encode(params[0]) + "&lan_id="+lang_id, 15000);

            System.out.print(response);

            // A null response leaves every field null, so onPostExecute takes the failure branch.
            if (response != null) {
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    System.out.println("Response " + jsonArray);
                    // Only the first element of the array is read; an empty array throws and is
                    // caught below.
                    JSONObject jsonObj = jsonArray.getJSONObject(0);

                    // RESPONSE and RESPONSE_MSG are read before the nested Order lookup. If
                    // RESPONSE_MSG is not an object, the exception stops parsing, but status and
                    // the message already hold values for onPostExecute to show.
                    status = jsonObj.getString("RESPONSE");
                    statusValue = jsonObj.getString("RESPONSE_MSG");
                    JSONObject jsonObj1 = jsonObj.getJSONObject("RESPONSE_MSG").getJSONObject("Order");

                    name1 = jsonObj1.getString("name");
                    status1 = jsonObj1.getString("status");
                    date1 = jsonObj1.getString("date");
                    amount1 = jsonObj1.getString("total_amount");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                progressBar.setVisibility(View.GONE);
                // Putting the literal first keeps a null status from throwing, and only the exact
                // string "true" counts as success.
                if("true".equals(status)){
                    order_layout.setVisibility(View.VISIBLE);
                    orderDetail.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    ordername.setText(name1);
                    orderAmount.setText(amount1);
                    orderdate.setText(date1);
                    // Status maps to bar position. "Rejected" goes to 0 with the label at the left
                    // in dark red, and "Pending" goes to 50 in yellow. Any other text, including
                    // an unknown status, goes to 100 in the tab colour. Matching is
                    // case-sensitive, so "pending" lands in the last branch.
                    if (status1.equals("Rejected")) {
                        volumeControl.setProgress(0);
                        volumeControl.setBackgroundResource(R.color.colorwhite);
                        volumeControl.setClickable(false);
                        seektext.setText(status1);
                        orderStatus.setText(status1);
                        seektext.setTextColor(getResources().getColor(R.color.drakRed));
                        seektext.setGravity(Gravity.LEFT);
                    } else if (status1.equals("Pending")) {
                        volumeControl.setProgress(50);
                        volumeControl.setBackgroundResource(R.color.colorwhite);
                        volumeControl.setClickable(false);
                        seektext.setText(status1);
                        orderStatus.setText(status1);
                        seektext.setTextColor(getResources().getColor(R.color.yello));
                        seektext.setGravity(Gravity.CENTER);
                    } else {
                        volumeControl.setProgress(100);
                        volumeControl.setBackgroundResource(R.color.colorwhite);
                        seektext.setText(status1);
                        orderStatus.setText(status1);
                        volumeControl.setClickable(false);
                        seektext.setTextColor(getResources().getColor(R.color.tab_color));
                        seektext.setGravity(Gravity.CENTER);

                    }
                }else {
                    order_layout.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), statusValue,
                            Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                // The broad catch covers failures such as getResources throwing
                // IllegalStateException when the request finishes after the fragment has been
                // detached.
                e.printStackTrace();
            }

        }

    }

    /**
     * Forwards only when a listener is set; onDetach clears it, so calls after detaching do
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    // Applies the Font Awesome typeface to the text view's text
    private void applyFontToMenuItem(TextView tv) {
        // The typeface is loaded from assets on every call and needs getActivity, so this must run
        // while the fragment is attached.
        Typeface font = Typeface.createFromAsset(getActivity()
                .getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(tv.getText());
        // The span covers the existing text from 0 to its length, so the icon text must already be
        // set by the layout; text set later is not restyled.
        mNewTitle.setSpan(new CustomTypeface("1.5f", font), 0, mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(mNewTitle);
    }

}
