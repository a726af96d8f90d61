/*
 * Shows one menu product with its price, header image and either one quantity row per product
 * option or a single row for the product itself, and keeps those quantities in step with a
 * server-side cart. On create, the activity reads the product from NavigationMainActivity's shared
 * lists and starts AddOn_extra to load add-on categories. When that task finishes, it builds the
 * rows with option_layout_item and starts FabQuantityText to show the cart total. Each row first
 * fetches its current cart quantity with productQuantityText; plus posts an add with
 * DialogCradantial1 and minus sends a delete with DeleteQuantity, and both report back through
 * MyListener before the row's count and total change. All tasks share one progress bar and parse
 * replies whose first JSON object carries RESPONSE and RESPONSE_MSG.
 */
package com.example.paritosh.restaurents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemActivity extends AppCompatActivity {

    /**
     * Add-on categories as [title, max_selection] pairs; index k here matches index k of
     * add_on_item_main_list. Being static, the last loaded lists are shared by every instance and
     * stay until AddOn_extra replaces them in its onPreExecute.
     */
    public static ArrayList<List<String>> add_on_category_main_list;
    /**
     * For each category, its add-ons as [id, title, price] lists. A non-empty list is what lets
     * the plus and minus callbacks show or hide the add-extra link.
     */
    public static ArrayList<List<List<String>>> add_on_item_main_list;
    /**
     * Add-on selections sent with each add-to-cart call, where DialogCradantial1 joins the entries
     * as key:value pairs. A new empty map is made every time onCreate runs.
     */
    public static HashMap<String, String> details_add_on_hashmap1;
    /**
     * Starts as "page", but onCreate overwrites it with an empty string.
     */
    public static String add_on_page = "page";
    TextView fab_cart_icon;
    RelativeLayout fablayout;
    /**
     * Last cart total parsed by FabQuantityText; written only when that total is not "0".
     */
    int flotingQuantities;
    TextView floting_text;
    Typeface fontAwesomeFont;
    EditText item_Price_EditText;
    ProgressBar item_act_progerss_bar;
    ImageView item_image;
    LinearLayout product_options_layout;
    CollapsingToolbarLayout toolbar_layout;
    /**
     * pId1 is the product id used in every request. pop_id and product_name_option are overwritten
     * for each option row, so after option_layout_item they hold the last option's id and name.
     */
    private String pId1, pop_id;
    /**
     * Header image, filled by MyTask on a background thread and applied in its onPostExecute.
     */
    private Drawable yourDrawable;
    /**
     * Options of the current product, each entry being [option id, name, price, image URL]. It
     * stays empty when the product has none, which makes option_layout_item build a single product
     * row.
     */
    List<List<String>> R_productList = null;
    /**
     * Byte count of the multipart body, set just before the POST so the progress listener can turn
     * bytes sent into a percentage.
     */
    long totalSize = 0;
    String sts = "", product_name_option = "";
    /**
     * Cart quantity per row, indexed like R_productList; when there are no options it has one slot
     * for the product itself, with option id "0".
     */
    int[] qttty;
    /**
     * Cleared when AddOn_extra starts and set only after its rows are built without an exception.
     */
    private boolean AddOnTaskComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);


        // Falls back to an empty list when the shared map is empty or has no entry for this
        // product id, so the product is shown without options.
        R_productList = new ArrayList<>();
        if (NavigationMainActivity.R_product.size() > 0 && NavigationMainActivity.R_product.containsKey(NavigationMainActivity.R_productList1.get(0))) {
            R_productList = NavigationMainActivity.R_product.get(NavigationMainActivity.R_productList1.get(0));
        }
        add_on_page = "";

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        item_Price_EditText = (EditText) findViewById(R.id.item_Price_EditText);
        // Removing the key listener and focus makes the price field display-only.
        item_Price_EditText.setKeyListener(null);
        item_Price_EditText.setFocusable(false);
        // In R_productList1, index 0 is the product id, 1 the title, 2 the image URL and 3 the
        // price.
        pId1 = NavigationMainActivity.R_productList1.get(0);
        getSupportActionBar().setTitle(NavigationMainActivity.R_productList1.get(1));
        item_act_progerss_bar = (ProgressBar) findViewById(R.id.item_act_progerss_bar);
        Log.d("image_item_half", NavigationMainActivity.R_productList1.get(2));

        // Call API  & process data
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            // Rows are built only after this task finishes. Its onPostExecute runs on the main
            // thread after onCreate has returned, so fontAwesomeFont and product_options_layout,
            // set further down, are ready by then. Without a connection no rows are built at all.
            new AddOn_extra().execute();
        } else {
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
        }
        try {
            String url = NavigationMainActivity.R_productList1.get(2).toString();
            // A missing image URL, including the literal text "null", is replaced with a fixed
            // default image URL before the download starts.
            if (url == null || url.isEmpty() || url.equals("null"))
                url = "http://royaljawcrusher.com/wp-content/uploads/2015/07/empty-img.png";

            new MyTask().execute(url);
        } catch (Exception e) {

        }

        // MyTask has only just been started here; it sets the background again when its download
        // ends, with the app logo as fallback.
        toolbar_layout.setBackgroundDrawable(yourDrawable);
        // The price text is filled here but stays hidden until option_layout_item finds the
        // product has no options.
        item_Price_EditText.setText("Rs " + NavigationMainActivity.R_productList1.get(3));
        item_Price_EditText.setVisibility(View.GONE);


        details_add_on_hashmap1 = new HashMap<String, String>();
        details_add_on_hashmap1.clear();

        floting_text = (TextView) findViewById(R.id.floating_text);
        fablayout = (RelativeLayout) findViewById(R.id.fablayout);
        fab_cart_icon = (TextView) findViewById(R.id.cart_font_icon);
        product_options_layout = (LinearLayout) findViewById(R.id.product_options_layout);


        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        fab_cart_icon.setTypeface(fontAwesomeFont);


        // The cart button stays hidden until FabQuantityText reports a non-zero total.
        fablayout.setVisibility(View.GONE);
        fablayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records "Item_activity_to_cart" in the shared strs field and closes this screen;
                // nothing else is passed back.
                NavigationMainActivity.strs = "Item_activity_to_cart";
                finish();
            }
        });

    }

    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        // The toolbar up arrow closes the screen; other items go to the default handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The positive button, labelled Skip, posts the add-to-cart request with an empty callback,
     * while the negative button, labelled Yes, opens ItemAddOnActivity with only the product id.
     */
    private void DialogAskingAddExtra(final String p_id, final String po_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ItemActivity.this);
        builder.setTitle("Do you want to add more extra ");
        // Add the buttons
        builder.setPositiveButton("Skip", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                    new DialogCradantial1(new MyListener() {

                        public void callback(boolean hasVariableChanged) {

                        }
                    })
                            .execute(p_id, po_id);
                } else {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {


                Intent i = new Intent(getApplicationContext(), ItemAddOnActivity.class);
                i.putExtra("pid", pId1);
                startActivity(i);
                dialog.dismiss();
            }
        });

        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the connection with a user-agent header and decodes the response stream into a Bitmap,
     * doing the network work on the calling thread.
     */
    Bitmap drawable_from_url(String url) throws MalformedURLException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-agent", "Mozilla/4.0");
        connection.connect();
        InputStream input = connection.getInputStream();
        return BitmapFactory.decodeStream(input);
    }


    /**
     * Builds the quantity rows into product_options_layout. Each initial count comes from a
     * productQuantityText call whose get() waits for the background result, so the rows appear
     * only after every count is fetched. With options, each row has a header that toggles a panel
     * holding plus, minus, total and add-extra controls; without options a single s2 row is used
     * and requests carry option id "0".
     */
    public void option_layout_item() {
        if (R_productList.size() > 0 && R_productList != null) {
            // One slot per option, so finalI below indexes both this array and R_productList.
            qttty = new int[R_productList.size()];
            for (int i = 0; i < R_productList.size(); i++) {
                final String pOP_id = R_productList.get(i).get(0).toString();

                String q = null;
                try {
                    // q is the string returned by doInBackground, which is "0" when the reply is
                    // missing or not successful.
                    q = new productQuantityText().execute(pId1, R_productList.get(i).get(0).toString()).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                qttty[i] = Integer.parseInt(q);

                ViewGroup perent = (ViewGroup) LayoutInflater.from(getApplicationContext()).inflate(R.layout.s1, product_options_layout, false);


                final TextView title = (TextView) perent.findViewById(R.id.pce);
                final TextView price = (TextView) perent.findViewById(R.id.pce_price);
                final ImageView option_image = (ImageView) perent.findViewById(R.id.opt_imageView);

                final RelativeLayout exp_child_LinearView = (RelativeLayout) perent.findViewById(R.id.exp_child_LinearView);
                final TextView add = (TextView) perent.findViewById(R.id.addTocart_textView);
                final LinearLayout Add_item_layout = (LinearLayout) perent.findViewById(R.id.Add_item_layout);
                add.setTypeface(fontAwesomeFont);
                // These fields are overwritten on each pass, so the click handlers use the per-row
                // finals pOP_id and optionName instead.
                pop_id = R_productList.get(i).get(0).toString();
                title.setText(R_productList.get(i).get(1));
                product_name_option = R_productList.get(i).get(1);
                // name of this option, kept for its own add-extra link
                final String optionName = R_productList.get(i).get(1);
                price.setText("Rs. " + R_productList.get(i).get(2));
                // Picasso loads the option image asynchronously and shows item_defaultlistpic if
                // the load fails.
                Picasso.with(getApplicationContext()).load(R_productList.get(i).get(3)).error(R.drawable.item_defaultlistpic).into(option_image);
                // Appending at getChildCount() keeps the rows in R_productList order.
                product_options_layout.addView(perent, product_options_layout.getChildCount());


                // Copies the loop index into a final so the listeners below can reach this row's
                // slot in qttty.
                final int finalI = i;

                // The panel starts collapsed, and the header click below opens it.
                Add_item_layout.setVisibility(View.GONE);
                exp_child_LinearView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the header toggles the quantity panel. Each expand re-reads this
                        // option's quantity into qttty[finalI]. A request that gets no usable reply
                        // keeps the count the row shows; a failed wait sets it to 0.
                        if (Add_item_layout.getVisibility() == View.VISIBLE) {
                            Add_item_layout.setVisibility(View.GONE);
                        } else {
                            Add_item_layout.setVisibility(View.VISIBLE);

                            try {
                                productQuantityText quantity = new productQuantityText();
                                String q = quantity.execute(pId1, pOP_id).get();
                                if (quantity.status != null) {
                                    qttty[finalI] = Integer.parseInt(q);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                qttty[finalI] = 0; // Error
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                                qttty[finalI] = 0; // Error
                            }
                        }


                    }
                });

                ViewGroup perent1 = (ViewGroup) LayoutInflater.from(getApplicationContext()).inflate(R.layout.row_item_activity_add_item_layout_view, Add_item_layout, false);


                final TextView qnty = (TextView) perent1.findViewById(R.id.item_quantityProduct);
                qnty.setText("" + qttty[i]);

                final TextView plus = (TextView) perent1.findViewById(R.id.item_activity_quantityUp);
                plus.setTypeface(fontAwesomeFont);

                final TextView minus = (TextView) perent1.findViewById(R.id.item_activity_quantityBelow);
                minus.setTypeface(fontAwesomeFont);

                final TextView total_item_rate = (TextView) perent1.findViewById(R.id.total_rate_item);

                // Unit price of the option, parsed from its price text; totals are this times the
                // count, e.g. price "120" and count 2 give "Rs. 240.0".
                final double fix_total = Double.valueOf(R_productList.get(finalI).get(2).toString());

                final TextView add_extra_link = (TextView) perent1.findViewById(R.id.add_extra_link);
                add_extra_link.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                // check for default(previous) value to be shown

                if (qttty[finalI] == 0) {
                    // Zero means the option is not in the cart, so the total shows "Rs. 0.0";
                    // otherwise the carried-over count, its total and the add-extra link are
                    // shown.
                    total_item_rate.setText("Rs. " + 0.0);
                } else {
                    qnty.setText("" + qttty[finalI]);

                    total_item_rate.setText("Rs. " + qttty[finalI] * fix_total);
                    add_extra_link.setVisibility(View.VISIBLE);
                }

                add_extra_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), ItemAddOnActivity.class);
                        i.putExtra("pid", pId1);
                        i.putExtra("popid", pOP_id);
                        // Passes this row's own option id and name so the add-on screen works on
                        // the option that was tapped.
                        i.putExtra("option_name", optionName);

                        startActivity(i);
                    }
                });

                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The count changes only after the server accepts the add, so the shown
                        // number tracks the cart; on failure only the toast from DialogCradantial1
                        // appears.
                        new DialogCradantial1(new MyListener() {

                            public void callback(boolean hasVariableChanged) {
                                // hasVariableChanged is true only for a confirmed add. The link
                                // check after it runs in both cases, so a row already above zero
                                // shows the link once add-ons exist.
                                if (hasVariableChanged) {
                                    qttty[finalI] = qttty[finalI] + 1;
                                    qnty.setText("" + qttty[finalI]);
                                    total_item_rate.setText("Rs. " + (fix_total * qttty[finalI]));
                                }
                                // show add extra
                                if (qttty[finalI] > 0 && add_on_item_main_list.size() > 0) {
                                    add_extra_link.setVisibility(View.VISIBLE);
                                }
                            }
                        }).execute(pId1, pOP_id);

                    }
                });
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At zero no request is sent; the row resets its total and warns instead,
                        // so the count never goes below zero.
                        if (qttty[finalI] != 0) {
                            // Decrements only after the server confirms the delete, and hides the
                            // link once the count reaches zero.
                            new DeleteQuantity(new MyListener() {

                                public void callback(boolean hasVariableChanged) {
                                    if (hasVariableChanged) {
                                        qttty[finalI] = qttty[finalI] - 1;
                                        qnty.setText("" + qttty[finalI]);
                                        total_item_rate.setText("Rs. " + (fix_total * qttty[finalI]));
                                    }
                                    if (qttty[finalI] == 0 && add_on_item_main_list.size() > 0) {
                                        add_extra_link.setVisibility(View.GONE);
                                    }

                                }
                            }).execute(pId1, pOP_id);

                        } else {
                            if (add_extra_link.getVisibility() == View.VISIBLE) {
                                add_extra_link.setVisibility(View.GONE);
                            }
                            total_item_rate.setText("Rs. " + 0.0);
                            Toast.makeText(ItemActivity.this.getApplicationContext(), getResources().getString(R.string.minimum_quantity_alert),
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                });


                // The quantity panel goes inside the collapsible layout, so it is visible only
                // while the header is expanded.
                Add_item_layout.addView(perent1);

            }
        } else { // no product options
            // A single slot for the product itself, with option id "0" sent in every request in
            // place of an option.
            qttty = new int[]{0};
            String q = null;
            try {
                q = new productQuantityText().execute(pId1, "0").get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            qttty[0] = Integer.parseInt(q);
            // Shows the product price, because no option row carries one.
            item_Price_EditText.setVisibility(View.VISIBLE);
            ViewGroup perent = (ViewGroup) LayoutInflater.from(getApplicationContext()).inflate(R.layout.s2, product_options_layout, false);


            final TextView qnty = (TextView) perent.findViewById(R.id.item_quantityProduct);
            qnty.setText("" + qttty[0]);

            final TextView plus = (TextView) perent.findViewById(R.id.item_activity_quantityUp);
            plus.setTypeface(fontAwesomeFont);

            final TextView minus = (TextView) perent.findViewById(R.id.item_activity_quantityBelow);
            minus.setTypeface(fontAwesomeFont);

            final TextView total_item_rate = (TextView) perent.findViewById(R.id.total_rate_item);

            // The unit price here is the product price from R_productList1 index 3.
            final double fix_total = Double.valueOf(NavigationMainActivity.R_productList1.get(3).toString());

            final TextView add_extra_link1 = (TextView) perent.findViewById(R.id.add_extra_link);

            // check for default(previous) value to be shown

            if (qttty[0] == 0) {
                total_item_rate.setText("Rs. " + 0.0);
            } else {
                qnty.setText("" + qttty[0]);
                total_item_rate.setText("Rs. " + qttty[0] * fix_total);
                add_extra_link1.setVisibility(View.VISIBLE);
            }

            add_extra_link1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            product_options_layout.addView(perent, product_options_layout.getChildCount());


            add_extra_link1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), ItemAddOnActivity.class);
                    i.putExtra("pid", pId1);
                    // Passes option id "0" and no option name, unlike the option rows.
                    i.putExtra("popid", "0");
                    startActivity(i);
                }
            });

            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same add flow as an option row, but against option id "0".
                    new DialogCradantial1(new MyListener() {

                        public void callback(boolean hasVariableChanged) {
                            if (hasVariableChanged) {
                                qttty[0] = qttty[0] + 1;
                                qnty.setText("" + qttty[0]);
                                total_item_rate.setText("Rs. " + (fix_total * qttty[0]));
                            }
                            // show add extra
                            if (qttty[0] > 0 && add_on_item_main_list.size() > 0) {
                                add_extra_link1.setVisibility(View.VISIBLE);
                            }
                        }
                    }).execute(pId1, "0");

                }
            });


            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same zero guard as the option rows: no delete is sent at zero.
                    if (qttty[0] != 0) {
                        new DeleteQuantity(new MyListener() {

                            public void callback(boolean hasVariableChanged) {
                                if (hasVariableChanged) {
                                    qttty[0] = qttty[0] - 1;
                                    qnty.setText("" + qttty[0]);
                                    total_item_rate.setText("Rs. " + (fix_total * qttty[0]));
                                }
                                if (qttty[0] == 0 && add_on_item_main_list.size() > 0) {
                                    add_extra_link1.setVisibility(View.GONE);
                                }
                            }
                        }).execute(pId1, "0");

                    } else {
                        if (add_extra_link1.getVisibility() == View.VISIBLE) {
                            add_extra_link1.setVisibility(View.GONE);
                        }
                        total_item_rate.setText("Rs. " + 0.0);
                        Toast.makeText(ItemActivity.this.getApplicationContext(), getResources().getString(R.string.minimum_quantity_alert),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }


    }

    /**
     * Fetches the cart quantity of one product or option for the current session and service, with
     * params [product id, option id]. Returns Quantity as text, or "0" when the reply is missing,
     * unparsable or not "true". status stays null when no RESPONSE was read, which lets callers
     * tell a real reply from a failed one.
     */
    public class productQuantityText extends AsyncTask<String, String, String> {

        String status;
        /**
         * Default result, returned unchanged unless a successful reply is parsed.
         */
        String value = "0";

        @Override
        protected void onPreExecute() {
            // The progress bar is shared by all tasks here, so whichever task ends first hides it.
            item_act_progerss_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            String url = WebServiceUrl.getProduct_or_product_op_quantity();
            // Session, language, restaurant and service ids come from NavigationMainActivity's
            // static fields, so they must be set before this runs.
            String s2 = GetJSON.getJSON(url + "&lan_id=" + NavigationMainActivity.language_id + "&restro_id=" + NavigationMainActivity.restaurent_id + "&sess_id=" + NavigationMainActivity.session_id
                    + "&rproduct_id=" + params[0] + "&rproduct_opt_id=" + params[1]+"&service_id="+NavigationMainActivity.selected_service_id, 15000);

            System.out.print(s2);
            if (s2 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s2);
                    System.out.println("Response " + jsonArray);
                    // Only the first object in the reply array is read; for example,
                    // [{"RESPONSE":"true","RESPONSE_MSG":{"Quantity":3}}] gives "3".
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    status = jsonObject1.getString("RESPONSE");
                    // RESPONSE is compared as the string "true"; any other value leaves value at
                    // "0".
                    if (status.equals("true")) {
                        JSONObject jsonobject = jsonObject1.getJSONObject("RESPONSE_MSG");
                        int quantity = jsonobject.getInt("Quantity");
                        value = String.valueOf(quantity);
                    }

                } catch (Exception e) {
                    // Parse errors are only logged, and value keeps whatever it held before the
                    // error.
                    e.printStackTrace();
                }
            }
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            item_act_progerss_bar.setVisibility(View.GONE);

        }

    }

    /**
     * Downloads the header image off the main thread and applies it to the collapsing toolbar.
     */
    private class MyTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            try {
                URL kk = new URL(params[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {


                InputStream URLcontent = (InputStream) new URL(params[0]).getContent();
                // createFromStream returns null for data it cannot decode; that case and any
                // exception both end with the logo fallback in onPostExecute.
                yourDrawable = Drawable.createFromStream(URLcontent, params[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            if (yourDrawable == null) {
                // Falls back to the app logo when the download or the decode gave nothing.
                yourDrawable = getResources().getDrawable(R.drawable.logo1);
            }
            toolbar_layout.setBackgroundDrawable(yourDrawable);
        }
    }

    /**
     * Lets a task report back to the row that started it; the flag is true only when the server's
     * RESPONSE was read as true.
     */
    public interface MyListener {
        void callback(boolean hasVariableChanged);
    }

    /**
     * Removes one unit of a product or option from the session's cart, with params [product id,
     * option id]. The result is reported through ml in onPostExecute, and on success the floating
     * cart total is refreshed.
     */
    public class DeleteQuantity extends AsyncTask<String, String, String> {
        String response_msg;
        /**
         * Defaults to false, so a missing reply reports no change.
         */
        boolean status;
        MyListener ml;

        public DeleteQuantity(MyListener ml) {
            this.ml = ml;
        }

        @Override
        protected void onPreExecute() {
            item_act_progerss_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            String url = WebServiceUrl.getDelete_from_cart();
            String s2 = GetJSON.getJSON(url + "&rp_id=" + params[0] + "&rpo_id=" + params[1] + "&ses_id=" + NavigationMainActivity.session_id + "&lan_id=" + NavigationMainActivity.language_id+"&service_id="+NavigationMainActivity.selected_service_id, 15000);
            System.out.print(s2);
            if (s2 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s2);
                    JSONObject ob = jsonArray.getJSONObject(0);
                    // Here RESPONSE is read as a JSON boolean, and RESPONSE_MSG as the text later
                    // shown in a toast.
                    status = ob.getBoolean("RESPONSE");
                    response_msg = ob.getString("RESPONSE_MSG");
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = false;
                }
            } else {
                System.out.print("Response :  Hello there is no data");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                item_act_progerss_bar.setVisibility(View.GONE);
                // The callback runs before the toast and for both outcomes, so the row can adjust
                // its link even when the delete failed.
                ml.callback(status);
                if (status) {
                    // The cart total is re-fetched only after a successful delete and only while a
                    // connection is available.
                    if (ConnectionDetector.isConnectingToInternet(ItemActivity.this.getApplicationContext())) {
                        new FabQuantityText().execute(NavigationMainActivity.restaurent_id);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                    }
                }
                // The toast shows the server message for success and failure alike.
                Toast.makeText(ItemActivity.this.getApplicationContext(), response_msg,
                        Toast.LENGTH_SHORT).show();

            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Loads the product's add-on categories into the two static lists, then builds the quantity
     * rows and fetches the cart total. The rows depend on these lists, which is why
     * option_layout_item is called from this task's onPostExecute and not from onCreate.
     */
    public class AddOn_extra extends AsyncTask<String, String, Void> {
        String status;
        String totalquantity;
        String msg;

        @Override
        protected void onPreExecute() {
            item_act_progerss_bar.setVisibility(View.VISIBLE);
            AddOnTaskComplete = false;
            // Fresh lists are made on each run, so the callbacks that read their size never find
            // them null.
            add_on_category_main_list = new ArrayList<List<String>>();
            add_on_item_main_list = new ArrayList<List<List<String>>>();
        }

        @Override
        protected Void doInBackground(String... params) {

            String url = WebServiceUrl.getAdd_on_extra();
            // The language id is appended straight onto the base URL with no parameter name, so
            // that URL is expected to end ready to take it; the restaurant and product ids follow
            // as rid and rp_id.
            String s2 = GetJSON.getJSON(url + NavigationMainActivity.language_id + "&rid=" + NavigationMainActivity.restaurent_id + "&rp_id=" + pId1, 15000);
            System.out.print(s2);
            if (s2 != null) {
                try {

                    JSONArray jsonArray = new JSONArray(s2);
                    System.out.println("Response " + jsonArray);
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    status = jsonObject1.getString("RESPONSE");
                    msg = jsonObject1.getString("RESPONSE_MSG");

                    if (status.equals("true")) {
                        // On success RESPONSE_MSG holds an array of categories, each with a
                        // Category object and an AddOn array.
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("RESPONSE_MSG");

                        for (int i=0;i<jsonArray1.length();i++){ // for main category

                        List<String> add_on_category = new ArrayList<>();
                            JSONObject cat = jsonArray1.getJSONObject(i);
                            JSONObject jsb = cat.getJSONObject("Category");
                            JSONArray jsb1 = cat.getJSONArray("AddOn");

                            add_on_category.add(jsb.getString("title"));
                            add_on_category.add(jsb.getString("max_selection"));

                            List<List<String>> items_array_list = new ArrayList<>();
                            for (int j=0;j<jsb1.length();j++){
                                List<String> add_on_item_details = new ArrayList<>();

                                JSONObject js = jsb1.getJSONObject(j);
                                add_on_item_details.add(js.getString("id"));
                                add_on_item_details.add(js.getString("title"));
                                add_on_item_details.add(js.getString("price"));
                                items_array_list.add(add_on_item_details);
                            }
                            // Both lists gain their entries together after a category's add-ons
                            // are read, so they stay the same length; a parse error partway
                            // through keeps only the categories already completed.
                            add_on_category_main_list.add(add_on_category);
                            add_on_item_main_list.add(items_array_list);

                        }
                    }

                } catch (Exception e) {
                    // Failures are only logged; the rows are still built in onPostExecute with
                    // whatever add-ons were parsed.
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            item_act_progerss_bar.setVisibility(View.GONE);
            try {
                // Any exception from building the rows is swallowed; AddOnTaskComplete then stays
                // false and the cart total is not fetched.
                option_layout_item();
                AddOnTaskComplete = true;
                new FabQuantityText().execute(NavigationMainActivity.restaurent_id);
            } catch (Exception e) {
            }

        }

    }

    /**
     * Fetches the number of items in the session's cart for a restaurant, passed as the only
     * param, and shows it on the floating cart button.
     */
    public class FabQuantityText extends AsyncTask<String, String, Void> {

        String status;
        String totalquantity;


        @Override
        protected void onPreExecute() {
            item_act_progerss_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {

            String url = WebServiceUrl.getCart_product_quantity();

            // The restaurant id goes straight after the base URL, which must end with its
            // parameter name; sid and service_id follow.
            String s2 = GetJSON.getJSON(url + params[0] + "&sid=" + NavigationMainActivity.session_id+"&service_id="+NavigationMainActivity.selected_service_id, 15000);

            System.out.print(s2);
            if (s2 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s2);
                    System.out.println("Response " + jsonArray);
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    status = jsonObject1.getString("RESPONSE");
                    // The total is taken from RESPONSE_MSG as text whatever RESPONSE says;
                    // onPostExecute shows it only if it parses as a number.
                    totalquantity = jsonObject1.getString("RESPONSE_MSG");


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            item_act_progerss_bar.setVisibility(View.GONE);
            try {
                // A null total, when there was no reply, throws here, and a non-numeric one throws
                // in parseInt before any view changes; both are caught, so the button keeps its
                // state. For example, "3" sets the label to 3 and shows the button.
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
     * Adds one unit of a product or option to the session's cart with a multipart POST, with
     * params [product id, option id]. Any selected add-ons from details_add_on_hashmap1 go in the
     * addon field, and the result is reported through ml.
     */
    public class DialogCradantial1 extends AsyncTask<String, String, String> {
        boolean status;
        String s2;
        String response_msg;
        MyListener ml;
        /**
         * Joined add-on selections; stays empty when none are chosen.
         */
        String addons = "";

        public DialogCradantial1(MyListener ml) {
            this.ml = ml;
        }

        @Override
        protected void onPreExecute() {

            // Entries join as key:value with "~" between them, and the trailing "~" is removed.
            // Keys 5 and 9 with values 2 and 1 give "5:2~9:1" or "9:1~5:2", since HashMap order is
            // not fixed. This is built on the main thread before the request starts.
            if (details_add_on_hashmap1.size() > 0) {
                for (Map.Entry<String, String> entry : details_add_on_hashmap1.entrySet()) {
                    addons += entry.getKey() + ":" + entry.getValue() + "~";
                }
                addons = addons.substring(0, addons.length() - 1);
            }
        }

        @Override
        protected String doInBackground(String... params) {


            String url = WebServiceUrl.getAdd_to_cart();
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            Log.d("URL", url);
            // The listener turns bytes written into a percentage of totalSize, e.g. 512 of 2048
            // bytes gives 25.
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                    new AndroidMultiPartEntity.ProgressListener() {

                        public void transferred(long num) {
                            publishProgress(String
                                    .valueOf((int) ((num / (float) totalSize) * 100)));
                        }
                    });


            try {
                entity.addPart("rp_id", new StringBody(params[0]));
                entity.addPart("rpo_id", new StringBody(params[1]));
                entity.addPart("ses_id", new StringBody(NavigationMainActivity.session_id));
                entity.addPart("lan_id", new StringBody(NavigationMainActivity.language_id));
                entity.addPart("service_id", new StringBody(NavigationMainActivity.selected_service_id));

                entity.addPart("addon", new StringBody(addons));
                Log.e("params:-", entity.toString());
                // Measured after every part is added and before execute, so the listener divides
                // by the full body size.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                // Only the body of a 200 reply is read; any other code sets an error message and
                // leaves status false.
                int statusCode = response.getStatusLine().getStatusCode();

                // Server response
                if (statusCode == 200) {
                    try {

                        s2 = EntityUtils.toString(r_entity);
                        System.out.print(status);


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    response_msg = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // s2 stays null after a non-200 status or a network error, so parsing is skipped and
            // status stays false.
            if (s2 != null) {
                try {

                    JSONArray jsonArray = new JSONArray(s2);

                    JSONObject ob = jsonArray.getJSONObject(0);
                    // RESPONSE is read as a JSON boolean; a value that is neither a boolean nor
                    // the text "true" or "false" throws and sets status to false.
                    status = ob.getBoolean("RESPONSE");
                    response_msg = ob.getString("RESPONSE_MSG");
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = false;

                }
            } else {
                System.out.print("Response :  Hello there is no data");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The row callback runs first, then the cart total refresh on success, then the
                // server message toast in both cases; exceptions here are swallowed.
                ml.callback(status);
                if (status) {
                    new FabQuantityText().execute(NavigationMainActivity.restaurent_id);
                    Toast.makeText(ItemActivity.this.getApplicationContext(), response_msg,
                            Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(ItemActivity.this.getApplicationContext(), response_msg,
                            Toast.LENGTH_SHORT).show();
                }


            } catch (Exception exp) {


            }
        }
    }
}
