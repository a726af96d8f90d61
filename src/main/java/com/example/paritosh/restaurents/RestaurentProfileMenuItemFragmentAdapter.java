/*
 * Shows a restaurant's menu as a list of categories, each row with the category's image and name.
 * Tapping a row unfolds it and starts a LoginCradantial task, which fetches that category's
 * products from a web service and adds one product view per product into the row's container.
 * Product option lists are gathered into the adapter's R_product map and copied into
 * NavigationMainActivity's static fields when a product is tapped, just before ItemActivity
 * starts. A FabQuantityText task refreshes the floating cart badge at construction and after each
 * successful product load, and a Fav_webService task sends favourite toggles. All three tasks
 * share the single progress bar and report back only in onPostExecute.
 */
package com.example.paritosh.restaurents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurentProfileMenuItemFragmentAdapter extends BaseAdapter {
    private LayoutInflater layoutinflater;
    public Context mcontext;
    /**
     * Each inner list describes one category: index 0 is the category id sent to the product
     * service, 1 is the name shown and 2 is the image URL.
     */
    List<List<String>> categoriListtemp = new ArrayList<List<String>>();
    String lang_id, u_id, rest_id, code;
    ProgressBar progressBar;
    //  fab
    RelativeLayout fabLaout;
    TextView flotingText;
    /**
     * Set from the constructor argument and overwritten by FabQuantityText with the parsed cart
     * total, while ftq keeps the constructor value.
     */
    int flotingQuantities;
    DBHelper dbHelper;
    SharedPreferences restid_with_sesid_sharedPreference;
    private String url_cate;
    FragmentManager _fragmentManager;
    private View row;
    String id2 ;
    int ftq;
    /**
     * Maps a product id to that product's option rows (id, name, price, image). It belongs to the
     * adapter, not to a task, so entries from every category loaded so far build up here, and a
     * repeated product id replaces the earlier entry.
     */
    HashMap<String, List<List<String>>> R_product = new HashMap<String, List<List<String>>>();

    public RestaurentProfileMenuItemFragmentAdapter(Context context, List<List<String>> listView, String id,
                                                    String id1, String getuser_id, String codee, TextView text,
                                                    int flotingQnt,
                                                    RelativeLayout floting_rl, ProgressBar progress_bar,
                                                    DBHelper db, FragmentManager fm) {

        // The context must be a NavigationMainActivity, or this cast throws ClassCastException.
        // getView later also relies on it being an Activity.
        mcontext = (NavigationMainActivity) context;
        categoriListtemp = listView;
        lang_id = id;
        fabLaout = floting_rl;
        flotingText = text;
        u_id = getuser_id;
        code = codee;
        progressBar = progress_bar;
        flotingQuantities = flotingQnt;
        rest_id = id1;
        this.notifyDataSetChanged();
        _fragmentManager = fm;
        ftq = flotingQnt;
        dbHelper = db;
        restid_with_sesid_sharedPreference = mcontext.getSharedPreferences("restid_with_sesid",
                Context.MODE_PRIVATE);
        // The badge is first filled for NavigationMainActivity.restaurent_id, not for the rest_id
        // argument kept for product requests.
        new FabQuantityText().execute(NavigationMainActivity.restaurent_id);
    }

    @Override
    public int getCount() {
        // One row per category. getItem and getItemId carry no data, so rows are bound only by
        // position.
        return categoriListtemp.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder1 holder = null;
        if (row == null) {
            final LayoutInflater inflater = ((Activity) mcontext).getLayoutInflater();
            // Inflating with a null parent means the row's root layout parameters from XML are not
            // applied against the list.
            row = inflater.inflate(R.layout.row_restaurent_profile_menu_item_list_view, null);
            holder = new ViewHolder1(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder1) row.getTag();
            // A recycled row still holds the product views of the category it showed before. They
            // are cleared and folded away before the row is bound to a new position.
            holder.exp_linear.removeAllViews();
            holder.exp_linear.setVisibility(View.GONE);
            Log.d("my", "row is taken from the holder");
        }
        // Holds the image URL of the row bound most recently, not of the clicked row.
        url_cate = categoriListtemp.get(position).get(2);
        // The placeholder shows while loading and the same default picture replaces a failed load,
        // so a recycled row never keeps the previous category's image.
        Picasso.with(mcontext).load(categoriListtemp.get(position).get(2))
                .placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(holder.foodImage);
        holder.foodname.setText(categoriListtemp.get(position).get(1));
        final int position1 = position;
        final ViewHolder1 finalHolder = holder;
        holder.childviewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A folded category unfolds and loads its products; an unfolded one folds away.
                if (finalHolder.exp_linear.getVisibility() != View.VISIBLE) {
                    finalHolder.exp_linear.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    finalHolder.exp_linear.removeAllViews();
                    // The task reads params in this order: params[0] the restaurant id, params[1]
                    // the language id and params[2] the category id from index 0 of the row's
                    // list. The category image URL goes with it for products without their own
                    // image.
                    new LoginCradantial(finalHolder.exp_linear, categoriListtemp.get(position1).get(2)).execute(rest_id, lang_id, categoriListtemp.get(position1).get(0));

                } else {
                    finalHolder.exp_linear.setVisibility(View.GONE);
                }
            }
        });

        return row;
    }

    public class ViewHolder1 {
        TextView foodname;
        ImageView foodImage;
        TextView food_short_description;
        LinearLayout exp_linear;
        GridView view_grid;
        RelativeLayout childviewLayout;

        public ViewHolder1(View v) {
            this.foodname = (TextView) v.findViewById(R.id.texttext);
            this.foodImage = (ImageView) v.findViewById(R.id.imageView2);
            this.exp_linear = (LinearLayout) v.findViewById(R.id.subexp_layout);
            this.childviewLayout = (RelativeLayout) v.findViewById(R.id.exp_child_LinearView);
            this.food_short_description = (TextView) v.findViewById(R.id.description);
        }
    }

    /**
     * Each call loads the font from assets again and wraps the view's current text in a span over
     * its whole length. It must therefore run after the glyph text is set, and text set later
     * loses the span.
     */
    private void applyFontToMenuItem(TextView mi) {
        Typeface font = Typeface.createFromAsset(mcontext.getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getText());
        mNewTitle.setSpan(new CustomTypeface("1.5f", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setText(mNewTitle);
    }

    /**
     * Fetches one category's products in the background, then builds their views on the UI thread
     * into the container it was given. Clicking the same row again while a task runs can start a
     * second task into the same container.
     */
    public class LoginCradantial extends AsyncTask<String, String, Void> {
        //  Variable for categories
        String status, msg;
        /**
         * Each product row holds id, name, image URL, price, preparation time, favourite flag,
         * details and food icon URL at indexes 0 to 7.
         */
        List<List<String>> catGroup = new ArrayList<List<String>>();
        /**
         * Kept in step with catGroup: exactly one entry is added per product, null when the icon
         * could not be fetched, so bitmaps.get(k) always belongs to catGroup.get(k).
         */
        List<Bitmap> bitmaps = new ArrayList<>();

        LinearLayout exp_linear1;
        // The image URL of the category whose products this task loads.
        String cate_image;

        public LoginCradantial(LinearLayout exp_linear, String cate_image) {
            exp_linear1 = exp_linear;
            this.cate_image = cate_image;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread just before the download starts, so the container is empty
            // even if views were added after the click cleared it.
            exp_linear1.removeAllViews();
        }

        @Override
        protected Void doInBackground(String... params) {
            String webServicegetCategory = WebServiceUrl.getRestaurent_food_category_product();
            // For example, with restaurant "5", language "2" and category "9", the request is the
            // service base followed by "5&lan_id=2&category_id=9&u_id=…&service_id=…". The
            // restaurant id is appended bare, so the base URL must end with its parameter name.
            String json1 = GetJSON.getJSON(webServicegetCategory + params[0] + "&lan_id=" + params[1] +
                    "&category_id=" + params[2] + "&u_id=" + u_id + "&service_id=" +
                    NavigationMainActivity.selected_service_id, 15000);
            System.out.print(json1);
            if (json1 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(json1);
                    // Only the first array element is read. Its RESPONSE must be the text "true"
                    // for products to be parsed, and in that case RESPONSE_MSG is read again below
                    // as the product array.
                    status = jsonArray.getJSONObject(0).getString("RESPONSE");
                    msg = jsonArray.getJSONObject(0).getString("RESPONSE_MSG");
                    if (status.equals("true")) {
                        JSONArray arr1 = jsonArray.getJSONObject(0).getJSONArray("RESPONSE_MSG");
                        Log.d("Arraylenth=", "" + arr1.length());
                        System.out.println("Response " + jsonArray);
                        for (int i = 0; i < arr1.length(); i++) {
                            JSONObject jsonObject = arr1.getJSONObject(i);
                            List<String> restfoodList = new ArrayList<String>();
                            restfoodList.add(jsonObject.getString("id"));
                            restfoodList.add(jsonObject.getString("name"));
                            String id = jsonObject.getString("id");
                            restfoodList.add(jsonObject.getString("image"));
                            restfoodList.add(jsonObject.getString("price"));
                            restfoodList.add(jsonObject.getString("prepration_time"));
                            restfoodList.add(jsonObject.getString("fav_status"));
                            restfoodList.add(jsonObject.getString("details"));
                            //      food_icon
                            restfoodList.add(jsonObject.getString("food_icon"));

                            //adding images of food icon
                            try {
                                // The icon is downloaded here, on the background thread, one
                                // blocking request per product. decodeStream can also yield null
                                // for data it cannot decode, and that null is stored the same way
                                // as a failed request.
                                URL urlimg = new URL(jsonObject.getString("food_icon"));
                                HttpURLConnection connection = (HttpURLConnection) urlimg
                                        .openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream in = connection.getInputStream();

                                Bitmap myBitmap = BitmapFactory.decodeStream(in);
                                in.close();
                                connection.disconnect();
                                bitmaps.add(myBitmap);
                            } catch (MalformedURLException e) {
                                bitmaps.add(null);
                                e.printStackTrace();
                            } catch (IOException e) {
                                bitmaps.add(null);
                                e.printStackTrace();
                            }
                            // The product is added only after its bitmap slot is filled, which
                            // keeps the two lists aligned.
                            catGroup.add(restfoodList);

                            List<List<String>> product_temp = new ArrayList<List<String>>();
                            // Products without an Rprdoctoption array get no R_product entry at
                            // all, rather than an empty list.
                            if (!jsonObject.has("Rprdoctoption")) {
                                product_temp.clear();
                            } else {
                                JSONArray R_production = jsonObject.getJSONArray("Rprdoctoption");
                                for (int j = 0; j < R_production.length(); j++) {
                                    List<String> categoriList = new ArrayList<String>();
                                    JSONObject category = R_production.getJSONObject(j);
                                    categoriList.add(category.getString("id"));
                                    categoriList.add(category.getString("name"));
                                    categoriList.add(category.getString("price"));
                                    categoriList.add(category.getString("image"));
                                    product_temp.add(categoriList);
                                }
                                R_product.put(id, product_temp);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no response, the status and message are set so that onPostExecute shows
                // this message as a toast. A JSON parse failure sets nothing, and status stays
                // null.
                status = "false";
                msg = " data not available";
                System.out.print("Response :  Hello there is no data");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // The bar is hidden first so it goes away on every path. If status is null, the
                // equals call below throws and the outer catch ends the method without adding
                // views or a toast.
                progressBar.setVisibility(View.GONE);
                List<String> catGout = new ArrayList<String>();
                if (status.equals("true")) {
                    if (catGroup.size() > 0) {
                        for (int k = 0; k < catGroup.size(); k++) {
                            // Inflated against exp_linear1 without attaching, so the container's
                            // layout parameters apply. The view is attached at the end of the
                            // loop, after all its listeners are set.
                            ViewGroup perent = (ViewGroup) LayoutInflater.from(mcontext).
                                    inflate(R.layout.row_restaurent_profile_sub_food_product_view,
                                            exp_linear1, false);
                            RelativeLayout exp_child_LinearView_ = (RelativeLayout) perent.
                                    findViewById(R.id.exp_child_LinearView_);
                            TextView foodname = (TextView) perent.
                                    findViewById(R.id.fragment_foodlist_subfood_list_view_foodNameTextView);
                            ImageView foodImage1 = (ImageView) perent.
                                    findViewById(R.id.imageView2);
                            TextView foodPrice = (TextView) perent.
                                    findViewById(R.id.fragment_foodlist_subfood_list_view_foodPriceRateTextView);
                            final CheckBox fav = (CheckBox) perent.
                                    findViewById(R.id.product_fav_image1);
                            TextView food_description = (TextView) perent.
                                    findViewById(R.id.product_description);
                            TextView add_option_icon = (TextView) perent.
                                    findViewById(R.id.add_option_font);
                            LinearLayout container_type = (LinearLayout) perent.
                                    findViewById(R.id.container_type);
                            // The glyph's text comes from the layout, so the icon font is applied
                            // to it as inflated.
                            applyFontToMenuItem(add_option_icon);


                            foodname.setText(catGroup.get(k).get(1));
                            // Language id "1" puts the currency first and every other id puts it
                            // last. With price "120", that gives currency + " 120" or "120 " +
                            // currency.
                            if (lang_id.equals("1")) {
                                foodPrice.setText(mcontext.getResources().getString(R.string.currency) +
                                        " " + catGroup.get(k).get(3));
                            } else {
                                foodPrice.setText(catGroup.get(k).get(3) + " " +
                                        mcontext.getResources().getString(R.string.currency));
                            }
                            // The icon view is added only when a bitmap was decoded, so a failed
                            // icon leaves container_type empty.
                            if (bitmaps.get(k) != null) {
                                ImageView imageView = (ImageView) LayoutInflater
                                        .from(mcontext)
                                        .inflate(R.layout.row_imageview,
                                                container_type, false);
                                imageView.setImageBitmap(bitmaps.get(k));
                                container_type.addView(imageView);
                            }

                            food_description.setText(catGroup.get(k).get(6));
                            // An empty product image falls back to the image of the product's
                            // category.
                            if (catGroup.get(k).get(2).equals("")) {
                                Picasso.with(mcontext).load(cate_image).error(R.drawable.default_pic).into(foodImage1);

                            } else
                                Picasso.with(mcontext).load(catGroup.get(k).get(2)).error(R.drawable.default_pic).into(foodImage1);
                            final int finalK = k;
                            // An empty user id hides the favourite box. Otherwise it starts
                            // checked only when the favourite flag at index 5 is exactly "1".
                            if (u_id.equals("")) {
                                fav.setVisibility(View.GONE);
                            } else {
                                if (catGroup.get(k).get(5).equals("1")) {
                                    fav.setChecked(true);

                                } else {
                                    fav.setChecked(false);

                                }
                                // The CheckBox toggles itself on click. The task only sends the
                                // user id, product id and restaurant id and shows the server's
                                // message, and the box's state is not changed by the response.
                                fav.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        //  user login
                                        new Fav_webService(fav).execute(u_id, catGroup.get(finalK).get(0), rest_id);
                                    }
                                });
                            }

                            exp_child_LinearView_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i;
                                    // Both static holders are cleared before filling, so
                                    // ItemActivity sees the option lists gathered so far and only
                                    // the tapped product's fields, in the index order of catGroup.
                                    NavigationMainActivity.R_product.clear();
                                    NavigationMainActivity.R_productList1.clear();

                                    NavigationMainActivity.R_product.putAll(R_product);
                                    NavigationMainActivity.R_productList1.addAll(catGroup.get(finalK));
                                    i = new Intent(mcontext, ItemActivity.class);
                                    mcontext.startActivity(i);

                                }
                            });
                            exp_linear1.addView(perent);
                        }
                    }
                    // Runs only when status is "true", even when no products came back, so the
                    // badge is refreshed after each successful load.
                    new FabQuantityText().execute(NavigationMainActivity.restaurent_id);
                } else {
                    Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Bitmap UrltoBitmap(String image) {
            return null;
        }
    }

    public class FabQuantityText extends AsyncTask<String, String, Void> {
        /**
         * Both stay null when the request or parsing fails, and onPostExecute then leaves the
         * badge as it was.
         */
        String totalquantity, status;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... strings) {
            String webServicegetProductQuantiry = WebServiceUrl.getCart_product_quantity();
            // The cart count is asked for by restaurant id together with the static session and
            // service ids from NavigationMainActivity.
            String json1 = GetJSON.getJSON(webServicegetProductQuantiry + strings[0] + "&sid=" +
                    NavigationMainActivity.session_id + "&service_id=" +
                    NavigationMainActivity.selected_service_id, 15000);
            System.out.print(json1);
            if (json1 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(json1);
                    System.out.println("Response " + jsonArray);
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
        protected void onPostExecute(Void aVoid) {
            try {
                // A total of "0" hides the badge. Any other value must parse as an int, or the
                // NumberFormatException is swallowed before the text is set and the badge keeps
                // its last state. A null total is swallowed the same way.
                if (totalquantity.equals("0")) {
                    fabLaout.setVisibility(View.GONE);
                } else {

                    flotingQuantities = Integer.parseInt(totalquantity);

                    flotingText.setText(totalquantity);
                    fabLaout.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
            }
        }
    }

    //  Favriot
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
        protected Void doInBackground(String... param) {

            String json = "", webServiceLogin = "";
            webServiceLogin = WebServiceUrl.getFavriots();

            // The params arrive as user id, product id, restaurant id, while the URL puts r_id
            // from params[2] before rp_id from params[1].
            json = GetJSON.getJSON(webServiceLogin + "&u_id=" + param[0] + "&r_id=" + param[2] + "&rp_id=" + param[1], 15000);
            System.out.print(json);

            if (json != null) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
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
        protected void onPostExecute(Void aVoid) {
            try {
                // The progress bar shown by the checkbox click is hidden here, and the server's
                // RESPONSE_MSG is shown as the only feedback.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

            }
        }
    }
}
