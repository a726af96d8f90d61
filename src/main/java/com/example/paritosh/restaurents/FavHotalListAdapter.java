/*
 * Binds favourite restaurant entries to list rows and wires each row's actions. getView reuses
 * rows through a ViewHolder kept in the row tag, fills text, rating and colours from the
 * HotelListItemObject at that position, and attaches two click handlers: the image opens the
 * restaurant profile, and the call text goes through checkCallPermission. A closed restaurant
 * (open/close code "0") passes through createAndShowAlertDialog before it can be opened; an open
 * one is opened at once. Both opening paths write Rest_id and Rest_name into the "Restro_id"
 * preferences, then replace R.id.container with a RestaurentProfileFragment.
 */
package com.example.paritosh.restaurents;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavHotalListAdapter extends BaseAdapter {
    private List<HotelListItemObject> listStorage;
    private LayoutInflater layoutinflater;
    public Context mcontext;
    String spf_uid;
    Typeface fontAwesomeFont;
    FragmentManager _fragmentManager;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so its value between
     * calls is whichever row was bound last.
     */
    ViewHolder listViewHolder;
    /**
     * Starts false and is set true only by the first exception in checkCallPermission; nothing
     * resets it, so from then on every call takes the runtime permission branch, even on API 22
     * and lower.
     */
    boolean askForcall=false;
    private  List<HotelListItemObject> listStorage1;
    String id1;


    /**
     * The context must be a NavigationMainActivity or the cast throws ClassCastException; getView
     * and checkCallPermission later cast it to Activity as well.
     */
    public FavHotalListAdapter(Context context, List<HotelListItemObject> customizedListView, String u_id, FragmentManager fragmentManager) {
        mcontext = (NavigationMainActivity) context;
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = customizedListView;
        this.spf_uid = u_id;
        _fragmentManager = fragmentManager;
        // Loaded once per adapter and shared by every row, instead of being created again in each
        // getView.
        fontAwesomeFont = Typeface.createFromAsset(mcontext.getAssets(), "fontawesome-webfont.ttf");
    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    /**
     * Returns the position as a boxed integer, not the list entry; row data is read from
     * listStorage by index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its views are looked up once, with the holder stored as the
        // tag; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = layoutinflater.inflate(R.layout.row_restraurent_list_view, parent, false);
            listViewHolder.hotelImage = (ImageView) convertView.findViewById(R.id.hotelGridView_hotelimageview);
            listViewHolder.hotelName = (TextView) convertView.findViewById(R.id.hotelGridView_hotelNametextview);
            listViewHolder.delivery_fee = (TextView) convertView.findViewById(R.id.delivery_fee_value);
            listViewHolder.status_open_close = (TextView) convertView.findViewById(R.id.status_open_close);
            listViewHolder.min_order = (TextView) convertView.findViewById(R.id.Min_order_value);
            listViewHolder.delivery_time = (TextView) convertView.findViewById(R.id.res_delivery_time);
            listViewHolder.no_of_rating = (TextView) convertView.findViewById(R.id.no_of_rating);
            listViewHolder.ratingBar = (ProperRatingBar) convertView.findViewById(R.id.lowerRatingBar);
            listViewHolder.rp = (TextView) convertView.findViewById(R.id.ruppe_font);
            listViewHolder.rp1 = (TextView) convertView.findViewById(R.id.ruppe_font1);
            listViewHolder.open_or_close_code = (TextView) convertView.findViewById(R.id.res_open_close_status);
            listViewHolder.rp.setTypeface(fontAwesomeFont);
            listViewHolder.rp1.setTypeface(fontAwesomeFont);
            listViewHolder.restro_type_font = (TextView) convertView.findViewById(R.id.veg_font);
            listViewHolder.restro_type_font.setTypeface(fontAwesomeFont);
            listViewHolder.restro_type_value = (TextView) convertView.findViewById(R.id.type_restro);
            listViewHolder.call = (TextView) convertView.findViewById(R.id.call);

            listViewHolder.call.setTypeface(fontAwesomeFont);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        // The display size is read on every bind; only the height (y) picks the bucket below.
        Point p = GetScreenSize((Activity) mcontext);
        int x = p.x;
        int y = p.y;
        Log.d("Screen Size", "x= " + x + " and y= " + y);
        RelativeLayout.LayoutParams layoutParams;
        // Maps the screen height to a fixed height in pixels for full-width RelativeLayout params,
        // e.g. y = 1280 falls in (1080, 1500] and gets 400, while y = 2000 falls through to 600.
        if (y <= 500) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 120);
        } else if (y > 500 && y <= 800) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 250);
        } else if (y > 800 && y <= 960) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 300);
        } else if (y > 960 && y <= 1080) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 350);
        } else if (y > 1080 && y <= 1500) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 400);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 600);
        }
        listViewHolder.hotelName.setText(listStorage.get(position).getHotelName());
        listViewHolder.ratingBar.setRating(listStorage.get(position).getHotel_star());
        listViewHolder.status_open_close.setText(listStorage.get(position).getDelievryStatus());
        listViewHolder.delivery_fee.setText(" " + listStorage.get(position).getDelievryFee());
        listViewHolder.delivery_time.setText(listStorage.get(position).getDelievryTime());
        listViewHolder.min_order.setText(" " + listStorage.get(position).getMinimumOrderCost() + "");
        listViewHolder.no_of_rating.setText(listStorage.get(position).getHotelReview());
        listViewHolder.open_or_close_code.setText(listStorage.get(position).getOpen_close_code());
        listViewHolder.restro_type_value.setText(listStorage.get(position).getRestro_type());
        // Code "0" shows the status in drakRed and any other code in atmText; a null code would
        // throw NullPointerException here.
        if (listStorage.get(position).getOpen_close_code().equals("0")) {
            listViewHolder.status_open_close.setTextColor(mcontext.getResources().getColor(R.color.drakRed));
        } else {
            listViewHolder.status_open_close.setTextColor(mcontext.getResources().getColor(R.color.atmText));
        }
        // The match is case-insensitive, so "veg" and "VEG" also get atmText; every other type,
        // including an empty one, gets drakRed on both the glyph and the label.
        if (listStorage.get(position).getRestro_type().equalsIgnoreCase("Veg")) {
            listViewHolder.restro_type_font.setTextColor(mcontext.getResources().getColor(R.color.atmText));
            listViewHolder.restro_type_value.setTextColor(mcontext.getResources().getColor(R.color.atmText));
        } else {
            listViewHolder.restro_type_font.setTextColor(mcontext.getResources().getColor(R.color.drakRed));
            listViewHolder.restro_type_value.setTextColor(mcontext.getResources().getColor(R.color.drakRed));
        }
        // The listener is set again on every bind, so a recycled row always acts on the position
        // it currently shows.
        convertView.findViewById(R.id.hotelGridView_hotelimageview)

                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static status is set before the branch, so it holds the tapped row's
                        // code whether the dialog or direct navigation follows.
                        NavigationMainActivity.Restaurent_open_close_status = listStorage.get(position).getOpen_close_code();
                        if (NavigationMainActivity.Restaurent_open_close_status.equals("0")) {
                            createAndShowAlertDialog(listStorage.get(position).getId(), listStorage.get(position).getOpen_close_code(), listStorage.get(position).getHotelName());
                        } else {
                            SharedPreferences sharedPreferences = mcontext.getSharedPreferences("Restro_id", Context.MODE_PRIVATE);
                            // Each key uses its own edit() and apply(), so the two values are
                            // written as separate edits.
                            sharedPreferences.edit().putString("Rest_id", "" + listStorage.get(position).getId()).apply();
                            sharedPreferences.edit().putString("Rest_name", "" + listStorage.get(position).getHotelName()).apply();
                            Fragment fr = new RestaurentProfileFragment("RestaurentProfileFragment");
                            FragmentManager fragmentManager = _fragmentManager;
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container, fr);
                            fragmentTransaction.commit();
                        }
                    }
                });
        listViewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCallPermission(position);
            }
        });
        return convertView;
    }
    /**
     * On API 22 and lower (while askForcall is false) it calls DBHelper.call with the row's phone1
     * directly. Otherwise it checks CALL_PHONE: if granted it calls, and if not it either shows a
     * rationale dialog whose yes button requests with code 2, or requests at once with code 1. No
     * call is placed in the request branches.
     */
    public void checkCallPermission(int currentpos) {
        DBHelper db=new DBHelper(mcontext);
        try {
            // For example, on API 22 with askForcall false the number is dialled without any
            // runtime check; on API 23 the else branch runs.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1&&askForcall==false) {
                db.call(listStorage.get(currentpos).getPhone1());
            } else {
                int permission2 = PermissionChecker.checkSelfPermission(mcontext, Manifest.permission.CALL_PHONE);
                if (permission2 != PackageManager.PERMISSION_GRANTED) {

                    // This returns true once the user has denied the permission before, so the
                    // explanation dialog is shown only on such later attempts.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mcontext, Manifest.permission.CALL_PHONE)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mcontext);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setMessage("Permission is requierd for this action!");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) mcontext, new String[]{Manifest.permission.CALL_PHONE}, 2);
                            }
                        });
                        // The no button does nothing, and the dialog closes without requesting.
                        alertBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog alert11 = alertBuilder.create();
                        alert11.show();
                    } else {
                        ActivityCompat.requestPermissions((Activity) mcontext, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    db.call(listStorage.get(currentpos).getPhone1());
                }
            }
        }
        catch (Exception e){
            // retry once through the runtime permission path; a second failure is dropped
            if (!askForcall) {
                askForcall=true;
                checkCallPermission(currentpos);
            }
        }
    }
    /**
     * Fills a new Point with the default display's width (x) and height (y) in pixels.
     */
    public Point GetScreenSize(Activity activity) {
        Point size = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageView hotelImage;
        TextView hotelName, rp, status_open_close, rp1, open_or_close_code, no_of_rating, restro_type_value, restro_type_font, call;
        ProperRatingBar ratingBar;
        TextView min_order, delivery_fee, delivery_time;
    }

    /**
     * Shown only for a restaurant whose code is "0". The positive button, labelled cancel, only
     * dismisses. The negative button, labelled continue, stores the id and name, sets the static
     * status to the passed code, and opens the profile fragment.
     */
    private void createAndShowAlertDialog(final String r_id, final String open_close_code, final String hotal_name) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);

        builder.setTitle(mcontext.getResources().getString(R.string.warning_text));
        builder.setMessage(hotal_name + " " + mcontext.getResources().getString(R.string.is_not_open));

        builder.setIcon(R.drawable.logo1);
        // Because it is not cancelable, back and outside taps do not close it, and the user must
        // pick one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ragister_user_cancelButton_text
                , new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.continue_text
                , new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SharedPreferences sharedPreferences = mcontext.getSharedPreferences("Restro_id", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("Rest_id", "" + r_id).apply();
                sharedPreferences.edit().putString("Rest_name", "" + hotal_name).apply();
                NavigationMainActivity.Restaurent_open_close_status = open_close_code;
                Fragment fr = new RestaurentProfileFragment("RestaurentProfileFragment");
                FragmentManager fragmentManager = _fragmentManager;
                FragmentTransaction fragmentTranslat = fragmentManager.beginTransaction();
                fragmentTranslat.replace(R.id.container, fr);
                fragmentTranslat.commit();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Sends a favourite request in the background and shows the server's RESPONSE_MSG as a toast
     * when it finishes.
     */
    class Fav_webService extends AsyncTask<String, String, Void> {
        String status, msg;
        /**
         * This holder and the View passed to the constructor are stored, but they are not read by
         * the methods below.
         */
        ViewHolder listVH = new ViewHolder();
        View v;

        Fav_webService(View v) {
            this.v = v;
        }

        protected void onPreExecute() {
        }

        protected Void doInBackground(String... prm) {
            String get_url = WebServiceUrl.getFavriots();
            // The first parameter is sent as u_id and the second as r_id, and rp_id is fixed at 0;
            // fewer than two parameters throws ArrayIndexOutOfBoundsException.
            String s2 = GetJSON.getJSON(get_url + "&u_id=" + prm[0] + "&r_id=" + prm[1] + "&rp_id=" + 0, 15000);
            System.out.print(s2);
            // If the response is null or fails to parse, status and msg stay null.
            if (s2 != null) {
                try {
                    JSONArray jsonA = new JSONArray(s2);
                    System.out.println("Response " + jsonA);
                    JSONObject jsonO = jsonA.getJSONObject(0);
                    status = jsonO.getString("RESPONSE");
                    msg = jsonO.getString("RESPONSE_MSG");
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            return null;

        }

        /**
         * Runs on the UI thread after doInBackground; any exception from showing the toast is
         * swallowed.
         */
        protected void onPostExecute(Void result) {
            try {
                Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }

        }
    }


}
