/*
 * Backs a favourites list with one row per favourite product, and each row can also start cart and
 * favourite requests to a web service. getView fills a row from a
 * RestaurentFoodListSubListItemObject and starts a FabQuantityText request for that row's
 * restaurant, which updates the floating cart badge. Tapping the heart sends Fav_webService, which
 * rebuilds the favourites fragment. Tapping the image copies the product into static fields of
 * NavigationMainActivity and opens ItemActivity. CustonDialogFirst shows a product's options;
 * adding one records the cart's restaurant, session and language in DBHelper and
 * NavigationMainActivity, then runs DialogCradantial1 and refreshes the badge.
 */
package com.example.paritosh.restaurents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each AsyncTask below reads and writes the adapter's fields, such as totalquantity,
 * flotingQuantities and the badge views, so their results all land in one shared state.
 */
public class FavProductlListMenuAdapter extends BaseAdapter {


    SharedPreferences spf;
    SharedPreferences spf1;
    /**
     * Holds the last cart count parsed from the server. It stays 0 until a response other than "0"
     * has been parsed.
     */
    int flotingQuantities;

    private List<RestaurentFoodListSubListItemObject> listStorage1;
    private LayoutInflater layoutinflater;
    /**
     * Written by every FabQuantityText task. A task whose request returns null leaves the value
     * set by an earlier task.
     */
    String totalquantity;
    public Context mcontext;
    /**
     * Maps a product id to its option rows. CustonDialogFirst reads each row by index: 0 is the
     * option id, 1 the title, 2 the price and 3 the image URL.
     */
    HashMap<String, List<List<String>>> R_product;
    RelativeLayout _fablayout;
    TextView _floting_text;
    ProgressBar _progressBar;
    String id1;
    FragmentManager _fragmentManager;
    /**
     * Reassigned on every getView call, so it refers to the holder of the row bound most recently.
     */
    ViewHolder listViewHolder;
    /**
     * Set in FabQuantityText.onPreExecute to the count before each refresh.
     */
    int ftq = 0;


    public FavProductlListMenuAdapter(Context context, List<RestaurentFoodListSubListItemObject> customizedListView, String u_id, HashMap<String, List<List<String>>> R_pro, RelativeLayout fablayout, TextView text, ProgressBar progressBar, FragmentManager fragmentManager) {
        // The context must be a NavigationMainActivity or this cast throws ClassCastException.
        // Later code also casts it to Activity to read the screen size.
        mcontext = (NavigationMainActivity) context;
        layoutinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage1 = customizedListView;
        R_product = R_pro;
        _fablayout = fablayout;
        _floting_text = text;
        _progressBar = progressBar;
        id1 = u_id;
        _fragmentManager = fragmentManager;
        dbHelper = new DBHelper(mcontext);
        // Taken once, when the adapter is built. A new cart row stores this value even if
        // NavigationMainActivity.session_id changes later.
        ses_id = NavigationMainActivity.session_id;

        // lang_id is empty if no language has been stored yet.
        spf1 = mcontext.getSharedPreferences("language", Context.MODE_PRIVATE);
        lang_id = spf1.getString("lang_id", "");
    }


    @Override
    public int getCount() {
        return listStorage1.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the list element, so callers get an Integer
        // index back.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    DBHelper dbHelper;
    String ses_id;
    String lang_id;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: the views are looked up only when a row is first inflated, and
        // recycled rows read them back from the tag.
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = layoutinflater.inflate(R.layout.fav_fragment_foodlist_subfood_list, parent, false);

            listViewHolder.food_image = (ImageView) convertView.findViewById(R.id.fragment_foodlist_subfood_list_view_foodImageIcon);
            listViewHolder.fav_icon = (CheckBox) convertView.findViewById(R.id.product_fav_image1);
            listViewHolder.food_name = (TextView) convertView.findViewById(R.id.fragment_foodlist_subfood_list_view_foodNameTextView);
            listViewHolder.hotelName = (TextView) convertView.findViewById(R.id.fragment_fav_foodlist_subfood_list_view_RestNameTextView);
            listViewHolder.price = (TextView) convertView.findViewById(R.id.fragment_foodlist_subfood_list_view_foodPriceRateTextView);

            convertView.setTag(listViewHolder);


        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        // The screen size is only logged here; binding does not use it.
        Point size = GetScreenSize((Activity) mcontext);

        int x = size.x;
        int y = size.y;
        Log.d("Screen Size", "x= " + x + " and y= " + y);

        Picasso.with(mcontext).load(listStorage1.get(position).getFoodIconUrl()).fit().error(R.drawable.default_pic).into(listViewHolder.food_image);
        listViewHolder.food_name.setText(listStorage1.get(position).getFoodName());
        listViewHolder.hotelName.setText(listStorage1.get(position).getPreparation_time());
        listViewHolder.price.setText(listStorage1.get(position).getFoodprice());

        // Only the exact string "1" counts as a favourite. Any other value, including "0",
        // unchecks the box, so a recycled row never keeps the previous row's state.
        if (listStorage1.get(position).getFav_status().equals("1")) {
            listViewHolder.fav_icon.setChecked(true);
        } else {
            listViewHolder.fav_icon.setChecked(false);
        }

        listViewHolder.fav_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument order matters: user id, product id, restaurant id. Fav_webService
                // sends the second as rp_id and the third as r_id.
                new Fav_webService(listViewHolder.fav_icon).execute(id1, listStorage1.get(position).getP_id(), listStorage1.get(position).getRest_id());
            }
        });


//        Calling Asynchronous
        new FabQuantityText().execute(listStorage1.get(position).getRest_id());


        listViewHolder.food_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing both static collections first stops a product opened earlier from
                // leaking into the one opened now.
                NavigationMainActivity.R_product.clear();
                NavigationMainActivity.R_productList1.clear();
                NavigationMainActivity.R_product.putAll(R_product);

                // Both an empty URL and the literal text "null" become "". For example, "null"
                // from a server field is stored as "".
                if (listStorage1.get(position).getFoodIconUrl().isEmpty() || listStorage1.get(position).getFoodIconUrl().equals("") || listStorage1.get(position).getFoodIconUrl().equals("null")) {
                    listStorage1.get(position).setFoodIconUrl("");
                }


                // The list is positional, so the order of these add calls fixes the indices: 0
                // product id, 1 name, 2 icon URL, 3 price, 4 description, 5 restaurant id, 6
                // restaurant name.
                NavigationMainActivity.R_productList1.add(listStorage1.get(position).getP_id());
                NavigationMainActivity.R_productList1.add(listStorage1.get(position).getFoodName());
                NavigationMainActivity.R_productList1.add(listStorage1.get(position).getFoodIconUrl());
                NavigationMainActivity.R_productList1.add(listStorage1.get(position).getFoodprice());
                NavigationMainActivity.R_productList1.add(listStorage1.get(position).getFoodDescription());
                NavigationMainActivity.R_productList1.add(listStorage1.get(position).getRest_id());
                NavigationMainActivity.restaurent_id = listStorage1.get(position).getRest_id();
                NavigationMainActivity.restaurent_name = listStorage1.get(position).getRest_name();
                NavigationMainActivity.language_id = listStorage1.get(position).getLang_id();
                NavigationMainActivity.R_productList1.add(listStorage1.get(position).getRest_name());
                // Only products that have an entry in the option map add their option rows to
                // R_product_list_List.
                if (R_product.size() > 0 && R_product.containsKey(listStorage1.get(position).getP_id())) {
                    NavigationMainActivity.R_product_list_List.addAll(R_product.get(listStorage1.get(position).getP_id()));
                }
                Intent i = new Intent(mcontext, ItemActivity.class);
                mcontext.startActivity(i);

            }
        });

        return convertView;
    }


    /**
     * Fills a Point with the default display's width in x and height in y, in pixels.
     */
    public Point GetScreenSize(Activity activity) {
        Point size = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    /*First Dialog */
    public void CustonDialogFirst(final int position) {

        // The lookup uses the product id. Its option rows decide whether the dialog shows option
        // rows with add buttons or a single image.
        List<List<String>> R_productOptionList = R_product.get(listStorage1.get(position).getP_id());
        final String pId = listStorage1.get(position).getP_id();

        final Dialog dialog = new Dialog(mcontext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_first);
        // With outside touches ignored, the dialog closes only through the remove icon or after an
        // add tap.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView dialog_remove_icon = (TextView) dialog.findViewById(R.id.FIRST_custome_dialog_remove_icon);
        dialog_remove_icon.setTextSize(NavigationMainActivity.text_size_remove_dialog_icon);
        //Applying font here
        applyFontToMenuItem(dialog_remove_icon);


        dialog_remove_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        ImageView headerImage = (ImageView) dialog.findViewById(R.id.FIRST_custome_dialog_Image_product);
        headerImage.setMinimumHeight(NavigationMainActivity.dialog_header_image_height);
        headerImage.setMaxHeight(NavigationMainActivity.dialog_header_image_height);

        TextView productName = (TextView) dialog.findViewById(R.id.FIRST_custome_dialog_TextView_productName);
        productName.setText(listStorage1.get(position).getFoodName());
        LinearLayout addToCart = (LinearLayout) dialog.findViewById(R.id.first_cart_l1);

        // Inflates one row per option and appends it at the end of the container, so the rows
        // appear in list order.
        if (R_productOptionList.size() > 0) {
            for (int i = 0; i < R_productOptionList.size(); i++) {

                ViewGroup perent = (ViewGroup) LayoutInflater.from(mcontext).inflate(R.layout.s1, addToCart, false);
                final TextView title = (TextView) perent.findViewById(R.id.pce);
                final TextView price = (TextView) perent.findViewById(R.id.pce_price);
                TextView add = (TextView) perent.findViewById(R.id.addTocart_textView);
                applyFontToMenuItem(add);
                final String pOP_id = R_productOptionList.get(i).get(0);
                title.setText(R_productOptionList.get(i).get(1));
                price.setText(R_productOptionList.get(i).get(2));

                // Every option loads into the same header image. Picasso drops the earlier pending
                // request for the same target, so the header shows the last option's image.
                Picasso.with(mcontext).load(R_productOptionList.get(i).get(3)).error(R.drawable.default_pic).into(headerImage);
                addToCart.addView(perent, addToCart.getChildCount());
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ConnectionDetector.isConnectingToInternet(mcontext)) {
                            // The cart's restaurant, session and language are taken from a stored
                            // cart row when one exists for this restaurant. Columns 1, 2 and 3
                            // hold those three ids.
                            Cursor c = dbHelper.getRowFromCart(listStorage1.get(position).getRest_id());
                            if (c.getCount() > 0) {
                                c.moveToFirst();

                                NavigationMainActivity.restaurent_id = c.getString(1);
                                NavigationMainActivity.session_id = c.getString(2);
                                NavigationMainActivity.language_id = c.getString(3);


                            } else {
                                // With no stored row, a new cart row is saved for this restaurant
                                // using the session and language ids captured in the constructor.
                                dbHelper.setCartInfo(listStorage1.get(position).getRest_id(), ses_id, lang_id);
                                NavigationMainActivity.restaurent_id = listStorage1.get(position).getRest_id();
                                NavigationMainActivity.session_id = ses_id;
                                NavigationMainActivity.language_id = lang_id;

                            }
                            // The cursor is closed before the request starts. The request then
                            // reads the NavigationMainActivity fields that were just set.
                            c.close();
                            new DialogCradantial1(position).execute(pId, pOP_id);

                        } else {
                            Toast.makeText(mcontext, mcontext.getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both branches, so the dialog closes even when the connection
                        // check fails and only the toast is shown.
                        dialog.dismiss();
                    }
                });


            }
        } else {
            // A product without options gets a single layout showing its own image in place of
            // option rows.
            ViewGroup perent = (ViewGroup) LayoutInflater.from(mcontext).inflate(R.layout.s2, addToCart, false);
            ImageView productImage = (ImageView) perent.findViewById(R.id.s2_imageView);
            TextView add = (TextView) perent.findViewById(R.id.addTocart_textView);
            applyFontToMenuItem(add);
            Picasso.with(mcontext).load(listStorage1.get(position).getFoodIconUrl()).error(R.drawable.default_pic).into(productImage);
            addToCart.addView(perent, addToCart.getChildCount());
        }


        dialog.show();
    }


    private void applyFontToMenuItem(TextView mi) {
        // Reads the icon font from assets again on each call.
        Typeface font = Typeface.createFromAsset(mcontext.getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getText());
        // The span covers the text from 0 to its length, and INCLUSIVE_INCLUSIVE extends it to
        // text inserted at either end.
        mNewTitle.setSpan(new CustomTypeface("1.5f", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setText(mNewTitle);
    }

    /**
     * Refreshes the floating cart badge for one restaurant. getView starts one of these for every
     * row it binds, and a successful add to cart starts another.
     */
    public class FabQuantityText extends AsyncTask<String, String, Void> {

        String status;

        protected void onPreExecute() {

            // Copies the previous count before the refresh replaces it.
            ftq = flotingQuantities;
        }

        @Override
        protected Void doInBackground(String... params) {

            String webUrl = WebServiceUrl.getCart_product_quantity();

            // The restaurant id goes straight after the base URL with no separator, followed by
            // the session and service ids from NavigationMainActivity.
            String response = GetJSON.getJSON(webUrl + params[0] + "&sid=" + NavigationMainActivity.session_id + "&service_id=" + NavigationMainActivity.selected_service_id, 15000);

            System.out.print(response);

            if (response != null) {
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    System.out.println("Response " + jsonArray);

                    // The service replies with a JSON array; only its first object is read, with
                    // RESPONSE and RESPONSE_MSG. A parse failure is printed and leaves the fields
                    // unchanged.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                    status = jsonObject1.getString("RESPONSE");

                    totalquantity = jsonObject1.getString("RESPONSE_MSG");


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // A count of "0" hides the badge. Otherwise "3", for example, sets
                // flotingQuantities to 3, shows "3" and makes the badge visible. A null count
                // throws NullPointerException, and a non-numeric count makes parseInt throw before
                // setText. Both are caught, so the badge stays as it was.
                if (totalquantity.equals("0")) {

                    _fablayout.setVisibility(View.GONE);
                } else {
                    flotingQuantities = Integer.parseInt(totalquantity);
                    _floting_text.setText(totalquantity);

                    _fablayout.setVisibility(View.VISIBLE);

                }


            } catch (Exception e) {

            }
        }
    }

    /**
     * Sends the chosen product and option to the add-to-cart service while the progress bar shows.
     * The position is stored so the badge can be refreshed afterwards for the same restaurant.
     */
    public class DialogCradantial1 extends AsyncTask<String, String, Void> {

        String status;
        String response_msg;
        int position;

        public DialogCradantial1(int position) {
            this.position = position;
        }

        protected void onPreExecute() {
            _progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            String webUrl = WebServiceUrl.getAdd_to_cart();
            // params[0] is the product id and params[1] the option id, in the order
            // CustonDialogFirst passes them. The session and language ids are read when the task
            // runs.
            String response = GetJSON.getJSON(webUrl + "&rp_id=" + params[0] + "&rpo_id=" + params[1] + "&ses_id=" + NavigationMainActivity.session_id + "&lan_id=" + NavigationMainActivity.language_id, 15000);
            System.out.print(response);


            if (response != null) {
                try {
                    JSONArray resposeJsonArray = new JSONArray(response);
                    JSONObject ob = resposeJsonArray.getJSONObject(0);
                    status = ob.getString("RESPONSE");
                    response_msg = ob.getString("RESPONSE_MSG");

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
                _progressBar.setVisibility(View.GONE);
                // Only the exact status "true" counts as success and refreshes the badge. Any
                // other status shows the server message. With no response, status stays null, the
                // check throws, and the catch drops it after the progress bar has been hidden.
                if ( status.equals("true")) {

                    new FabQuantityText().execute(listStorage1.get(position).getRest_id());
                } else {
                    Toast.makeText(mcontext, response_msg, Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {

            }

        }
    }


    /**
     * Caches the five views of one row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView hotelName;
        public CheckBox fav_icon;
        public TextView food_name;
        public ImageView food_image;
        public TextView price;
    }

    /**
     * Toggles a product's favourite state on the server. The request takes the user, restaurant
     * and product ids.
     */
    class Fav_webService extends AsyncTask<String, String, Void> {
        ViewHolder listViewHolder = new ViewHolder();
        View v;
        String status;
        String msg;

        Fav_webService(View view) {
            v = view;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... parms) {
            String webUrl = WebServiceUrl.getFavriots();

            String response = GetJSON.getJSON(webUrl + "&u_id=" + parms[0] + "&r_id=" + parms[2] + "&rp_id=" + parms[1], 15000);
            System.out.print(response);


            if (response != null) {
                try {

                    JSONArray jsonArray = new JSONArray(response);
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
            try {

                Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();

                // The favourites fragment is replaced whatever the status, so the list reloads
                // from the server after every toggle.
                Fragment fr = new FavProductsFragment("FavProductsFragment");
                FragmentTransaction fragmentTransaction = _fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, fr);
                fragmentTransaction.commit();


            } catch (Exception e) {

            }
        }
    }

}
