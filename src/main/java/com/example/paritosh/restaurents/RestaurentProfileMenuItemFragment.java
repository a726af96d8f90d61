/*
 * Shows one restaurant's menu as a single list of categories, with a floating cart button that
 * opens CartFragment. onCreateView reads the user, restaurant and language ids from stored
 * preferences. If online, it starts LoginCradantial, which fetches the category groups, merges
 * every group's categories into one list and hands it to RestaurentProfileMenuItemFragmentAdapter.
 * Each onResume runs FabQuantityText, which asks the server for the cart quantity and shows or
 * hides the cart button. Both tasks and the session-restore step read and write the static
 * restaurant, session and language fields of NavigationMainActivity, which act as shared session
 * state.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class RestaurentProfileMenuItemFragment extends Fragment {

    DBHelper dbHelper;
    ListView listView;
    ProgressBar progressBar;
    ImageView rest_Cover_pic, rest_profile_pic;
    TextView rest_profile_name, rest_profile_type;
    String u_id, id, rest_name, lang_id, code;
    Bundle b;
    FragmentTransaction fragmentTransaction;
    List<String> group = new ArrayList<String>();
    HashMap<String, List<List<String>>> category = new HashMap<String, List<List<String>>>();
    List<List<String>> catGroup;
    List<List<String>> categories;
    private int lastExpandedPosition = -1;
    LinearLayout linear_layout, linear_layout1;
    /**
     * totalquantity here is hidden inside FabQuantityText by that class's own field of the same
     * name, so that task never writes this one.
     */
    String privious_restro_id = "",totalquantity;
    RelativeLayout fablayout;
    TextView fab_cart_icon, floting_text;
    /**
     * Set by FabQuantityText only when the count is not "0", then passed to the adapter when the
     * list is built. On a new instance it can still be 0 at that point.
     */
    int flotingQuantities;

    /**
     * The framework recreates fragments through this public no-argument constructor. The page
     * reads its restaurant id from the stored preferences, not from a constructor argument.
     */
    public RestaurentProfileMenuItemFragment() {
    }

    /**
     * The argument is not stored, so this builds the same state as the no-argument constructor.
     */
    public RestaurentProfileMenuItemFragment(String restaurentCategoryGroupListFragment) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_restaurent_profile_menu_item, container,
                false);

        dbHelper = new DBHelper(getActivity());

        linear_layout = (LinearLayout) view.findViewById(R.id.linear_layout);
        linear_layout1 = (LinearLayout) view.findViewById(R.id.linear_layout1);
        SharedPreferences Preferences = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        u_id = Preferences.getString("u_id", "");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Restro_id", Context.MODE_PRIVATE);
        id = sharedPreferences.getString("Rest_id", "");
        rest_name = sharedPreferences.getString("Rest_name", "");
        // An empty stored id falls back to the restaurant id already held in
        // NavigationMainActivity.
        if (id.equals("")) {
            id = NavigationMainActivity.restaurent_id;
        }

        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        lang_id = sharedPreferences1.getString("lang_id", "");
        catGroup = new ArrayList<List<String>>();
        categories = new ArrayList<List<String>>();

        progressBar = (ProgressBar) view.findViewById(R.id.R_progressBar);
        progressBar.setVisibility(View.VISIBLE);

        listView = (ListView) view.findViewById(R.id.Restaurent_item_profile_list1);
        SharedPreferences Preferences1 = getActivity().getSharedPreferences("privious_rest_id", Context.MODE_PRIVATE);
        privious_restro_id = Preferences1.getString("privious_rest_id", "");
        // The session id is captured here, before the restore block below may change
        // NavigationMainActivity.session_id, so the adapter receives this earlier value.
        code = NavigationMainActivity.session_id;

        floting_text = (TextView) view.findViewById(R.id.floating_text);
        fablayout = (RelativeLayout) view.findViewById(R.id.fablayout);
        fab_cart_icon = (TextView) view.findViewById(R.id.cart_font_icon);
        applyFontToMenuItem(fab_cart_icon);
        fablayout.setVisibility(View.GONE);

        fablayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartFragment hoFragment = new CartFragment("CartFragment");
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, hoFragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        // When offline, no task runs: the progress bar is hidden here and the list stays empty.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            // The id becomes params[0] and is appended straight onto the category-group URL.
            new LoginCradantial().execute(id);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();

        }

        // If any part of the session is missing, restore it from the cart or fall back to current values
        if (NavigationMainActivity.restaurent_id.equals("") || NavigationMainActivity.language_id.equals("") || NavigationMainActivity.session_id.equals("")) {
            // Columns 1, 2 and 3 of the first cart row are read as restaurant, session and
            // language id, in that order.
            Cursor c = dbHelper.getRowFromCart(id);
            if (c.getCount() > 0) {
                c.moveToFirst();
                NavigationMainActivity.restaurent_id = c.getString(1);
                NavigationMainActivity.session_id = c.getString(2);
                NavigationMainActivity.language_id = c.getString(3);
            } else {
                // With no cart row for this restaurant, the ids read at the top of this method
                // become the session values.
                NavigationMainActivity.restaurent_id = id;
                NavigationMainActivity.language_id = lang_id;
                NavigationMainActivity.session_id = code;
            }
            c.close();

        } else {
            // When all three session values are present, only the restaurant id is replaced, so
            // the session and language carry over from the earlier page.
            NavigationMainActivity.restaurent_id = id;
        }
        return view;
    }

    @Override
    public void onResume() {
        // onCreateView has already set the static restaurant id, so the count is for the
        // restaurant shown on this page. The task runs again on every return to the page, so the
        // button reflects changes made in the cart.
        new FabQuantityText().execute(NavigationMainActivity.restaurent_id);
        super.onResume();
    }

    /**
     * Applies the font-awesome typeface to the view's whole text as a span, so the glyph
     * characters in the text render as an icon.
     */
    private void applyFontToMenuItem(TextView mi) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getText());
        // The span runs from 0 to the full length with inclusive edges, so text added at either
        // end keeps the icon font.
        mNewTitle.setSpan(new CustomTypeface("1.5f", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setText(mNewTitle);
    }


    /**
     * Fetches the number of items in the cart for one restaurant, session and service, and drives
     * the cart button's visibility and label.
     */
    public class FabQuantityText extends AsyncTask<String, String, Void> {
        String status, totalquantity;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {

            String quant_url = WebServiceUrl.getCart_product_quantity();
            // The URL is the base address, then the restaurant id, then sid and service_id, with
            // 15000 as the timeout argument to GetJSON.
            String quantjson = GetJSON.getJSON(quant_url + params[0] + "&sid=" + NavigationMainActivity.session_id + "&service_id=" + NavigationMainActivity.selected_service_id, 15000);
            System.out.print(quantjson);
            if (quantjson != null) {

                try {
                    JSONArray jsonArray = new JSONArray(quantjson);
                    System.out.println("Response " + jsonArray);
                    // Only the first element of the response array is read. RESPONSE_MSG carries
                    // the quantity as a string.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    status = jsonObject.getString("RESPONSE");
                    totalquantity = jsonObject.getString("RESPONSE_MSG");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // If the fetch or parse failed, totalquantity is null. equals then throws, the
                // empty catch swallows it, and the button keeps its previous state. For "3",
                // flotingQuantities becomes 3, the label reads 3 and the button shows. A
                // non-numeric value fails in parseInt before the label is set.
                if (totalquantity.equals("0")) {
                    fablayout.setVisibility(View.GONE);

                } else {
                    flotingQuantities = Integer.parseInt(totalquantity);
                    floting_text.setText(totalquantity);
                    fablayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Downloads the restaurant's category groups in the chosen language and service, then fills
     * the list or shows the empty layout.
     */
    public class LoginCradantial extends AsyncTask<String, String, Void> {
        String status;
        List<List<String>> categoriListtemp = new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {

            String quantUrl = WebServiceUrl.getRestaurent_food_categoryGroups();
            String quantjson = GetJSON.getJSON(quantUrl + params[0] + "&lan_id=" + lang_id + "&serviceid=" + NavigationMainActivity.selected_service_id, 15000);
            System.out.print(quantjson);

            if (quantjson != null) {

                try {
                    JSONArray jsonArray = new JSONArray(quantjson);
                    System.out.println("Response " + jsonArray);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // status is set before the groups are parsed. If a later key is missing, the
                    // JSONException stops the loop with status already "true", so the categories
                    // read so far are still shown.
                    status = jsonObject.getString("RESPONSE");
                    if (jsonObject.getString("RESPONSE").equalsIgnoreCase("true")) {
                        JSONArray recipes = jsonObject.getJSONArray("RESPONSE_MSG");

                        // Groups are flattened. For example, two groups holding 3 and 2 categories
                        // add 2 rows to catGroup and 5 rows to categoriListtemp, each row being
                        // [id, name, image]. Which group a category came from is not kept.
                        for (int j = 0; j < recipes.length(); j++) {
                            List<String> restfoodList = new ArrayList<String>();
                            JSONObject recipesObject = recipes.getJSONObject(j);

                            // A group without a Category array throws here and ends parsing of all
                            // later groups.
                            JSONArray catgry = recipesObject.getJSONArray("Category");

                            restfoodList.add(recipesObject.getString("id"));
                            restfoodList.add(recipesObject.getString("name"));
                            restfoodList.add(recipesObject.getString("image"));
                            catGroup.add(restfoodList);
                            for (int i = 0; i < catgry.length(); i++) {
                                List<String> categoriList = new ArrayList<String>();
                                JSONObject catgryObject = catgry.getJSONObject(i);
                                categoriList.add(catgryObject.getString("id"));
                                categoriList.add(catgryObject.getString("name"));
                                categoriList.add(catgryObject.getString("image"));
                                categoriListtemp.add(categoriList);

                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                System.out.print("Response : Hello there is no data");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The empty catch also absorbs failures when the fragment is no longer attached and
            // getActivity() returns null.
            try {
                progressBar.setVisibility(View.GONE);
                // If the fetch failed, status is null and the empty-state layout is shown.
                if ("true".equalsIgnoreCase(status)) {
                    // The adapter gets the cart button views, the quantity and the database helper
                    // along with the flattened list, so it can update the cart badge itself.
                    RestaurentProfileMenuItemFragmentAdapter customAdapter = new RestaurentProfileMenuItemFragmentAdapter(getActivity(),
                            categoriListtemp, lang_id, id, u_id, code, floting_text, flotingQuantities, fablayout, progressBar, dbHelper, getActivity().getSupportFragmentManager());
                    listView.setAdapter(customAdapter);

                } else {
                    // Any status other than "true" hides the list container and shows the
                    // alternate layout. This includes null, when the request returned nothing.
                    linear_layout.setVisibility(View.GONE);
                    linear_layout1.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    }


}
