/*
 * Fetches the product list for the stored user id from WebServiceUrl.getFav_product_list(), shows
 * it in a grid, and offers a floating layout that opens the cart. onCreateView wires the views,
 * reads the language and user id from shared preferences and, when the device is online, starts
 * LoginCradantial on a background thread. That task flattens each product into a list of strings
 * in catGroup and stores its options in R_product under the product id. Its onPostExecute then
 * turns the rows into item objects and passes them, with R_product and the floating views, to
 * FavProductlListMenuAdapter. Fav_webService is a separate task that sends one request built from
 * three ids and shows the server's message.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavProductsFragment extends Fragment {
    /**
     * Sets the shared static NavigationMainActivity.strs as soon as the fragment is created; the
     * no-argument constructor leaves it unchanged.
     */
    public FavProductsFragment(String hotelList) {
        NavigationMainActivity.strs = hotelList;
    }
    LinearLayout exp_linear;
    GridView gridView;
    ProgressBar progressBar;
    String city_id, rest_id, lang_id, u_id, code;
    RelativeLayout fablayout;
    TextView floting_text,cart_font_icon;
    SharedPreferences sharedPreferences, sharedPreferences2, spf_user;
    int ftq;
    DBHelper dbHelper;
    /**
     * Rebuilt in onPostExecute, so it holds the product ids of the latest response in the same
     * order as the grid items.
     */
    List<String> itemsId = new ArrayList<>();
    /**
     * Maps a product id to its option rows, each [id, name, price, image]. Only products whose
     * JSON has an Options array get a key, and a repeated product id keeps only the last options
     * read.
     */
    HashMap<String, List<List<String>>> R_product = new HashMap<String, List<List<String>>>();

    public FavProductsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fav_products, container, false);
        dbHelper = new DBHelper(getActivity());
        progressBar = (ProgressBar) v.findViewById(R.id.l_progressBar);
        floting_text = (TextView) v.findViewById(R.id.floating_text);
        cart_font_icon=(TextView)v.findViewById(R.id.cart_font_icon);
        applyFontToMenuItem(cart_font_icon);
        fablayout = (RelativeLayout) v.findViewById(R.id.fablayout);
        // The floating cart layout starts hidden. Besides the click listener below, its only other
        // use here is being passed to the adapter in onPostExecute.
        fablayout.setVisibility(View.GONE);

        lang_id = getActivity().getSharedPreferences("language",Context.MODE_PRIVATE).getString("lang_id", "");
        spf_user = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        u_id = spf_user.getString("u_id", "");

        // When offline no task runs, so the grid never receives an adapter and only the toast
        // appears.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            new LoginCradantial().execute();
        } else {
            String msg = getResources().getString(R.string.natwork_problem);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }

        gridView = (GridView) v.findViewById(R.id.Fav_productview_gridview);
        // Spacing is overridden only when both stored sizes are nonzero; otherwise the spacing
        // from the layout file stays.
        if(NavigationMainActivity.screen_size_horizontal!=0 && NavigationMainActivity.screen_size_vertical!=0){
            gridView.setHorizontalSpacing(NavigationMainActivity.screen_size_horizontal);
            gridView.setVerticalSpacing(NavigationMainActivity.screen_size_vertical);
        }
        fablayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the shared container and adds the swap to the back stack, so pressing
                // back returns to this grid.
                Fragment frag = new CartFragment("CartFragment_favProduct");
                FragmentTransaction transactionCart = getActivity().getSupportFragmentManager().beginTransaction();
                transactionCart.replace(R.id.container, frag).addToBackStack(null);
                transactionCart.commit();
            }
        });
        return v;
    }
    /**
     * Rebuilds the TextView text as a SpannableString with one CustomTypeface span over every
     * character, so the Font Awesome glyphs in the text draw with the asset font. The font file is
     * loaded from assets on every call.
     */
    private void applyFontToMenuItem(TextView mi) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getText());
        mNewTitle.setSpan(new CustomTypeface("1.5f", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setText(mNewTitle);
    }
    class Fav_webService extends AsyncTask<String, String, Void> {
        String status, msg;
        View v;

        Fav_webService(View v) {
            this.v = v;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            String getProfileUrl = WebServiceUrl.getFavriots();
            // params[0] is the user id, params[1] goes into rp_id and params[2] into r_id, so a
            // caller must pass at least three values in that order.
            String str = GetJSON.getJSON(getProfileUrl + "&u_id=" + params[0] + "&r_id=" + params[2] + "&rp_id=" + params[1], 15000);
            System.out.print(str);

            if (str != null) {
                try {
                    //following is our main json array which includes other json objects and arrays.
                    JSONArray jsonArr = new JSONArray(str);
                    System.out.println("Response " + jsonArr);

                    JSONObject jsb = jsonArr.getJSONObject(0);
                    status = jsb.getString("RESPONSE");
                    msg = jsb.getString("RESPONSE_MSG");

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
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            } catch (Exception k) {

            }
        }
    }

    /**
     * A task instance can run only once, so onCreateView creates a new one each time. Its catGroup
     * list therefore starts empty for every load.
     */
    public class LoginCradantial extends AsyncTask<String, String, Void> {
        String status, msg;
        LinearLayout exp_linear1;
        List<List<String>> catGroup = new ArrayList<List<String>>();

        public LoginCradantial() {
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            String getProfileUrl = WebServiceUrl.getFav_product_list();
            // u_id is appended directly to the base URL, with no separator or key added here.
            String str = GetJSON.getJSON(getProfileUrl + u_id, 15000);
            System.out.print(str);

            if (str != null) {
                try {
                    //following is our main json array which includes other json objects and arrays.
                    JSONArray jsonArr = new JSONArray(str);
                    JSONObject jsb = jsonArr.getJSONObject(0);
                    status = jsb.getString("RESPONSE");
                    // RESPONSE_MSG is read twice: as a string for the toast shown when status is
                    // "false", and below as the product array. If it is a plain message,
                    // getJSONArray throws, and catGroup stays empty while status and msg are
                    // already set.
                    msg = jsb.getString("RESPONSE_MSG");

                    JSONArray jsonArray = jsb.getJSONArray("RESPONSE_MSG");
                    Log.d("Arraylenth=", "" + jsonArray.length());
                    System.out.println("Response " + jsonArr);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        List<String> restfoodList = new ArrayList<String>();
                        JSONObject Rporduct = jsonObject.getJSONObject("Rporduct");
                        JSONObject Restaurant = Rporduct.getJSONObject("Restaurant");
                        String id=Rporduct.getString("id");
                        // Row layout by index: 0 id, 1 name, 2 image, 3 price, 4 prepration_time,
                        // 5 restaurant_id, 6 status, 7 restaurant name, 8 restaurant
                        // profile_image, 9 category_id, 10 language_id.
                        restfoodList.add(0, Rporduct.getString("id"));
                        restfoodList.add(1, Rporduct.getString("name"));
                        restfoodList.add(2, Rporduct.getString("image"));
                        restfoodList.add(3, Rporduct.getString("price"));
                        restfoodList.add(4, Rporduct.getString("prepration_time"));
                        restfoodList.add(5, Rporduct.getString("restaurant_id"));
                        restfoodList.add(6, Rporduct.getString("status"));

                        restfoodList.add(7, Restaurant.getString("name"));
                        restfoodList.add(8, Restaurant.getString("profile_image"));
                        restfoodList.add(9,Rporduct.getString("category_id"));
                        restfoodList.add(10,Rporduct.getString("language_id"));

                        catGroup.add(restfoodList);
                        // Options is optional per product, so only products that carry it get an
                        // entry in R_product.
                        if(Rporduct.has("Options")){
                            JSONArray Options= Rporduct.getJSONArray("Options");
                            List<List<String>> product_temp = new ArrayList<List<String>>();
                            for (int j = 0; j < Options.length(); j++) {
                                List<String> categoriList = new ArrayList<String>();
                                JSONObject category = Options.getJSONObject(j);
                                categoriList.add(0,category.getString("id"));
                                categoriList.add(1,category.getString("name"));
                                categoriList.add(2,category.getString("price"));
                                categoriList.add(3,category.getString("image"));
                                product_temp.add(categoriList);
                            }
                            R_product.put(id, product_temp);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                System.out.print("Response :  Hello there is no data");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                progressBar.setVisibility(View.GONE);
                // If the request returned null, status is still null and this call throws. The
                // catch below absorbs it, so the grid gets no adapter and no toast appears.
                if(status .equals("false")){
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                }else {
                    List<RestaurentFoodListSubListItemObject> item1 = new ArrayList<>();

                    // A fresh list, so ids from an earlier load never mix with this one.
                    itemsId= new ArrayList<>();
                    Log.d("List data",""+catGroup);
                    for (int k=0;k<catGroup.size();k++) {
                        // Arguments are taken by row index in the order 2, 1, 3, 0, 7, 6, 5, 9,
                        // 10. For a row starting ["12", "Pizza", "p.jpg", "9.50", ...], the
                        // constructor receives image "p.jpg", name "Pizza", price "9.50", id "12",
                        // then the restaurant name, status, restaurant id, category id and
                        // language id.
                        item1.add(new RestaurentFoodListSubListItemObject(catGroup.get(k).get(2),
                                catGroup.get(k).get(1),catGroup.get(k).get(3),
                                catGroup.get(k).get(0),catGroup.get(k).get(7),
                                catGroup.get(k).get(6),catGroup.get(k).get(5),
                                catGroup.get(k).get(9),catGroup.get(k).get(10))
                        );
                        itemsId.add(catGroup.get(k).get(0));
                    }

                    FavProductlListMenuAdapter customAdapter = new FavProductlListMenuAdapter(getActivity(),item1,u_id, R_product, fablayout,floting_text ,progressBar,getActivity().getSupportFragmentManager());
                    gridView.setAdapter(customAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
