/*
 * Fills a restaurant list with rows built from HotelListItemObject entries, gives each row a call
 * icon, and narrows the rows by name. The three-argument constructor keeps the caller's list as
 * the shown rows and copies it into a second list that filter() reads as its source, so filtering
 * rewrites the caller's list in place. getView binds each row through a recycled ViewHolder and
 * wires its call icon to checkCallPermission. That method dials at once on older platforms and
 * otherwise goes through the runtime CALL_PHONE permission. Fav_webService sends a request to the
 * favourites URL in the background and toasts the server's message.
 */
package com.example.paritosh.restaurents;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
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

import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotalListAdapter extends BaseAdapter {

    /**
     * Both constructors cast the context to NavigationMainActivity, so any other context throws
     * ClassCastException; later code also casts it to Activity for the display and the permission
     * requests.
     */
    public Context mcontext;
    private LayoutInflater layoutinflater;
    /**
     * Rows currently shown; this is the same list object the caller passed in, not a copy.
     */
    private List<HotelListItemObject> listStorage;
    Typeface fontAwesomeFont;
    private List<HotelListItemObject> listStorage1;
    /**
     * Unfiltered snapshot taken at construction; entries the caller adds to its list afterwards
     * are not seen by filter().
     */
    private List<HotelListItemObject> listStorage_forSearch = null;
    /**
     * A single holder field shared by every getView call, holding only the row being bound at that
     * moment.
     */
    ViewHolder listViewHolder;
    String spf_uid;
    String id1;
    FragmentManager _fragmentManager;
    /**
     * Set by the first exception in checkCallPermission, after which even old platforms take the
     * runtime permission branch.
     */
    boolean askForcall = false;


    public HotalListAdapter(Context context) {

        mcontext = (NavigationMainActivity) context;
        // No restaurants yet: filter() finds nothing until the list's own adapter replaces this one.
        listStorage = new ArrayList<>();
        listStorage_forSearch = new ArrayList<>();
    }

    /**
     * layoutinflater and the icon typeface are set only here; the one-argument constructor leaves
     * both null.
     */
    public HotalListAdapter(Context context, List<HotelListItemObject> listStorage_, FragmentManager fragmentManager) {

        this.mcontext = (NavigationMainActivity) context;
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        this.listStorage = listStorage_;
        listStorage_forSearch = new ArrayList<>();
        listStorage_forSearch.addAll(listStorage);

        _fragmentManager = fragmentManager;

        // The icon TextViews rp, rp1, call and restro_type_font are given this asset font when a
        // row is first inflated.
        fontAwesomeFont = Typeface.createFromAsset(mcontext.getAssets(), "fontawesome-webfont.ttf");
    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the HotelListItemObject at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int x;
        int y;
        // A row layout is inflated and its views looked up only when no recycled row is passed in;
        // otherwise the holder stored in the tag supplies them.
        if (convertView == null) {

            listViewHolder = new ViewHolder();

            convertView = layoutinflater.inflate(R.layout.row_restraurent_list_view, parent, false);

            listViewHolder.hotelImage = (ImageView) convertView.findViewById(R.id.hotelGridView_hotelimageview);
            listViewHolder.hotelName = (TextView) convertView.findViewById(R.id.hotelGridView_hotelNametextview);
            listViewHolder.delivery_fee = (TextView) convertView.findViewById(R.id.delivery_fee_value);
            listViewHolder.status_open_close = (TextView) convertView.findViewById(R.id.status_open_close);
            listViewHolder.min_order = (TextView) convertView.findViewById(R.id.Min_order_value);
            listViewHolder.delivery_time = (TextView) convertView.findViewById(R.id.res_delivery_time);
            listViewHolder.id = (TextView) convertView.findViewById(R.id.res_id);
            listViewHolder.no_of_rating = (TextView) convertView.findViewById(R.id.no_of_rating);
            listViewHolder.ratingBar = (ProperRatingBar) convertView.findViewById(R.id.lowerRatingBar);
            listViewHolder.offer_image = (ImageView) convertView.findViewById(R.id.offer);
            listViewHolder.rp = (TextView) convertView.findViewById(R.id.ruppe_font);
            listViewHolder.rp1 = (TextView) convertView.findViewById(R.id.ruppe_font1);
            listViewHolder.open_or_close_code = (TextView) convertView.findViewById(R.id.res_open_close_status);
            listViewHolder.rp.setTypeface(fontAwesomeFont);
            listViewHolder.rp1.setTypeface(fontAwesomeFont);
            listViewHolder.call = (TextView) convertView.findViewById(R.id.call);
            listViewHolder.call.setTypeface(fontAwesomeFont);

            listViewHolder.restro_type_font = (TextView) convertView.findViewById(R.id.veg_font);
            listViewHolder.restro_type_font.setTypeface(fontAwesomeFont);
            listViewHolder.restro_type_value = (TextView) convertView.findViewById(R.id.type_restro);


            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }


        Point p = GetScreenSize((Activity) mcontext);
        x = p.x;
        y = p.y;
        Log.d("Screen Size", "x= " + x + " and y= " + y);
        if (y <= 500) {
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 120);
        } else if (y > 500 && y <= 800) {
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 250);
        } else if (y > 800 && y <= 960) {
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 300);
        } else if (y > 960 && y <= 1080) {
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 350);
        } else if (y > 1080 && y <= 1500) {
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 400);
        } else {
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 600);
        }

        // Picasso loads the image into the recycled ImageView and shows default_pic if loading
        // fails.
        Picasso.with(mcontext).load(listStorage.get(position).getHotelImage()).error(R.drawable.default_pic).into(listViewHolder.hotelImage);
        listViewHolder.id.setText(listStorage.get(position).getId());
        listViewHolder.hotelName.setText(listStorage.get(position).getHotelName());
        listViewHolder.ratingBar.setRating(listStorage.get(position).getHotel_star());
        listViewHolder.status_open_close.setText(listStorage.get(position).getDelievryStatus());
        listViewHolder.delivery_fee.setText(" " + listStorage.get(position).getDelievryFee());
        listViewHolder.delivery_time.setText(listStorage.get(position).getDelievryTime());
        listViewHolder.min_order.setText(" " + listStorage.get(position).getMinimumOrderCost());
        listViewHolder.no_of_rating.setText(listStorage.get(position).getHotelReview());
        listViewHolder.open_or_close_code.setText(listStorage.get(position).getOpen_close_code());
        listViewHolder.restro_type_value.setText(listStorage.get(position).getRestro_type());


        // getOffer_status() must not be null; the offer image is visible only for "1" and hidden
        // otherwise, as a reused row may still show the badge of the restaurant it showed before.
        if (listStorage.get(position).getOffer_status().equals("1")) {

            listViewHolder.offer_image.setVisibility(View.VISIBLE);
        } else {
            listViewHolder.offer_image.setVisibility(View.GONE);
        }

        // getOpen_close_code() must not be null: the code "0" colours the status text drakRed, and
        // any other code gives atmText.
        if (listStorage.get(position).getOpen_close_code().equals("0")) {
            listViewHolder.status_open_close.setTextColor(mcontext.getResources().getColor(R.color.drakRed));
        } else {
            listViewHolder.status_open_close.setTextColor(mcontext.getResources().getColor(R.color.atmText));
        }


        // "Veg" in any letter case gets atmText; every other type, including an empty string, gets
        // drakRed, and a null type throws.
        if (listStorage.get(position).getRestro_type().equalsIgnoreCase("Veg")) {
            listViewHolder.restro_type_font.setTextColor(mcontext.getResources().getColor(R.color.atmText));

            listViewHolder.restro_type_value.setTextColor(mcontext.getResources().getColor(R.color.atmText));
        } else {
            listViewHolder.restro_type_font.setTextColor(mcontext.getResources().getColor(R.color.drakRed));
            listViewHolder.restro_type_value.setTextColor(mcontext.getResources().getColor(R.color.drakRed));
        }

        // Each bind sets a new listener that replaces the recycled row's old one and captures this
        // row's position.
        listViewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCallPermission(position);
            }
        });


        return convertView;
    }


    /**
     * Dials the first phone number of the row at currentpos through DBHelper.call. On API 22 and
     * below CALL_PHONE is granted at install, so the first try dials at once. From API 23, or once
     * askForcall is set, it checks the permission and dials only if already granted. Otherwise it
     * requests the permission, with request code 2 after the rationale dialog's yes button and
     * code 1 without a dialog. After a request this method returns without dialing.
     */
    public void checkCallPermission(int currentpos) {


        DBHelper db = new DBHelper(mcontext);
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 && askForcall == false) {

                db.call(listStorage.get(currentpos).getPhone1());
            } else {
                int permission2 = PermissionChecker.checkSelfPermission(mcontext, Manifest.permission.CALL_PHONE);
                if (permission2 != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(((Activity) mcontext), Manifest.permission.CALL_PHONE)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mcontext);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setMessage("Permission is requierd for this action!");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                ActivityCompat.requestPermissions(((Activity) mcontext), new String[]{Manifest.permission.CALL_PHONE}, 2);
                            }
                        })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // cancel
                                    }

                                });

                        AlertDialog alert11 = alertBuilder.create();
                        alert11.show();
                    } else {
                        ActivityCompat.requestPermissions(((Activity) mcontext), new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {

                    db.call(listStorage.get(currentpos).getPhone1());
                }
            }
        } catch (Exception e1) {
            // The first exception sets askForcall and retries once through the runtime permission
            // branch; nothing in this class resets it. A later one (e.g. no app can dial) ends here.
            if (!askForcall) {
                askForcall = true;
                checkCallPermission(currentpos);
            }
        }
    }


    /**
     * Static so that it holds no reference to the adapter; each row view keeps one in its tag.
     */
    static class ViewHolder {
        ImageView hotelImage;
        TextView hotelName, delivery_fee, delivery_time, min_order, no_of_rating, call, rp, rp1, status_open_close, open_or_close_code, restro_type_value, restro_type_font;
        ProperRatingBar ratingBar;
        ImageView offer_image;
        TextView id;


    }


    /**
     * Sends a favourites request off the UI thread and shows the reply text on it afterwards.
     */
    class Fav_webService extends AsyncTask<String, String, Void> {

        String status, msg;

        ViewHolder listViewHolder = new ViewHolder();

        View v;

        Fav_webService(View view) {
            v = view;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * params must hold at least two entries: params[0] becomes u_id and params[1] becomes
         * r_id.
         */
        @Override
        protected Void doInBackground(String... params) {

            String url = WebServiceUrl.getFavriots();


            // The appended part begins with "&", so it expects getFavriots() to return a URL that
            // already has a query; for params ("5", "12") the URL ends in
            // "&u_id=5&r_id=12&rp_id=0".
            String s2 = GetJSON.getJSON(url + "&u_id=" + params[0] + "&r_id=" + params[1] + "&rp_id=0", 15000);

            System.out.print(s2);

            // A null reply skips parsing and leaves status and msg null. Only the first object of
            // the returned array is read, and a JSONException on RESPONSE leaves msg unset.
            if (s2 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s2);
                    System.out.println("Response " + jsonArray);
                    JSONObject jsonObj = jsonArray.getJSONObject(0);

                    status = jsonObj.getString("RESPONSE");

                    msg = jsonObj.getString("RESPONSE_MSG");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Any exception raised while showing the toast is ignored.
            try {

                Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();


            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills a Point with the pixel size of the activity's default display; getView calls it for
     * every row it binds.
     */
    public Point GetScreenSize(Activity activity) {
        Point size = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    // Filters the list by hotel name
    public void filter(String charText) {
        // Example: for hotels "Spice Garden" and "Green Leaf", the text "GAR" lowercases to "gar"
        // and keeps only the first, while an empty string restores both; a null charText throws
        // here.
        charText = charText.toLowerCase(Locale.getDefault());
        // Because listStorage is the caller's list, clear() also empties that list before it is
        // refilled from the snapshot.
        listStorage.clear();
        if (charText.length() == 0) {
            listStorage.addAll(listStorage_forSearch);
        } else {
            for (HotelListItemObject wp : this.listStorage_forSearch) {
                if (wp.getHotelName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listStorage.add(wp);
                }
            }
        }
        // Makes the ListView rebind its rows from the refilled listStorage.
        notifyDataSetChanged();
    }


}
