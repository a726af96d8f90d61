/*
 * Hosts the app's single fragment container together with the toolbar, the navigation drawer and a
 * language flag. On creation it reads the selected language from DBHelper and passes its code to
 * the application object. It then derives dialog sizing values from the screen size and picks the
 * first fragment from the "page_name" extra and from whether DBHelper holds login rows. Many
 * public static fields act as state that outlives one instance and is shared with other classes.
 * strs, the current page name, steers onResume and the back button, and each branch there replaces
 * the container with a parent page. Choosing a language, logging out and finishing an order
 * restart this activity, so onCreate runs again from the database and preferences.
 */
package com.example.paritosh.restaurents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Single activity behind most screens; it is its own drawer listener, and most of its fields are
 * static so later instances and other classes see the same values.
 */
public class NavigationMainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Static so the cart paths and back handling can hide or show it; each onCreate reassigns it
     * to the new layout's toolbar.
     */
    static Toolbar toolbar;
    CoordinatorLayout coordinatorLayout;

    /**
     * The Application object cast to RestaurentApplication; onCreate hands it the language code
     * through languageChange.
     */
    protected RestaurentApplication app;
    /**
     * Shows the selected language code and opens the language chooser on tap; most pages hide it
     * and the home page shows it.
     */
    public static TextView flagg;
    public static ImageView cart;

    NavigationView navigationView;
    DrawerLayout drawer;
    /**
     * Name of the current page, starting as "home"; onResume and onBackPressed branch on it, and
     * onCreate falls back to it when the intent has no extras.
     */
    public static String strs = "home";
    /**
     * session_id is read from the "random_Code" preferences only while it is empty, so a value set
     * earlier in the same process is kept across recreations.
     */
    static String prv_lang_id = "";
    static String default_service_id = "";
    static String restaurent_id = "";
    public static String restaurent_name = "";
    static String language_id = "";
    static String session_id = "";
    /**
     * Sizing values set by the screen buckets in onCreate; a screen that matches no bucket keeps
     * whatever the static fields already held, 0 on first run.
     */
    static int screen_size_horizontal = 0, screen_size_vertical = 0;
    static float text_size_remove_dialog_icon = 0;
    static int dialog_header_image_height = 0;

    public static String selected_service_id = "", selected_service_name = "";

    public static String checkout_as_guest = "", is_payment_gateway_available = "";
    public static String is_home_delivery = "", total_member_allowed = "";

    /**
     * onCreate checks cuisine_page_name after all other page choices, and a value of
     * "From_Cuisines" or "From_Filter" overrides them with the hotel list.
     */
    public static String cuisine_id = "", cuisine_page_name = "";
    public static String Restaurent_open_close_status="";

    public static String filter_sort_by_id = "", filter_filter_by_id="";
    String address;
     /**
      * Both maps, and the two lists below, are replaced by empty ones in every onCreate, so
      * contents from a previous instance are dropped.
      */
     public static HashMap<String, List<List<String>>> filter_by_list_hashMap,R_product;
    public static List<List<String>> R_product_list_List;
    public static List<String> R_productList1;


    ImageView lang_flag,homeLogo;

    /**
     * Set by the first back press on the home page and cleared by a delayed task 3 seconds later;
     * a second press while it is true finishes the activity.
     */
    boolean exit = false;
    MenuItem flag;
    Dialog dialog1;


    String pagename;

    /**
     * Number of rows in the login table; any positive count is treated as a logged-in user.
     */
    int loginSize;
    SharedPreferences language_id_shared;
    List<List<String>> languagesList;


    String login = "Login";
    String logout = "Logout";

    /**
     * SDK level and release string; the screen buckets use them to pick the sign of the horizontal
     * offset on older devices.
     */
    int version = Build.VERSION.SDK_INT;
    String versionRelease = Build.VERSION.RELEASE;

    /**
     * The four guest checkout values are reset to "" on logout.
     */
    public static boolean have_fill_checkout_guest_data = false;
    public static String guest_checkout_id = "", guest_checkout_email = "", guest_checkout_mobile = "", guest_checkout_name = "";

    /**
     * Database helper created in onCreate; it supplies languages, login rows and the last cart
     * row, and it is cleared on logout.
     */
    DBHelper instance;
    MenuItem lang;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_main);
        // Fresh containers on each creation, so static state from a destroyed instance is not
        // reused.
        filter_by_list_hashMap=new HashMap<>();
        R_product=new HashMap<>();
        R_productList1 = new ArrayList<>();
        R_product_list_List=new ArrayList<>();

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.cordinateLayout);

        // Pixel size of the usable display area, which picks a sizing bucket further down.
        Point p = GetScreenSize(this);
        int x = p.x;
        int y = p.y;

        app = (RestaurentApplication)getApplication();
        SharedPreferences shared_random_code = getApplicationContext().getSharedPreferences("random_Code", MODE_PRIVATE);
        // Only an empty id is loaded, and a missing "rndm_no" key leaves it "".
        if (session_id.equals("")){
            session_id = shared_random_code.getString("rndm_no", "");
        }

        // setStatusBarColor exists from API 21 on. The window must draw system bar backgrounds and
        // not be translucent for the colour to show.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = this.getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));// finally change the color
        }

        language_id_shared = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);

        languagesList = new ArrayList<List<String>>();
        //to get bundle from intent
        Intent intent = getIntent();
        // When extras exist, pagename is whatever "page_name" holds; without extras it copies the
        // static strs, so a restart with a plain intent resumes by the last page name.
        if (intent.getExtras() != null)
        {
            pagename = intent.getStringExtra("page_name");
        } else
        {
            pagename = strs;
        }

        instance = new DBHelper(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        flagg = (TextView) findViewById(R.id.flag);
        flagg.setVisibility(View.GONE);
        homeLogo = (ImageView) findViewById(R.id.homelogo);

        lang_flag = (ImageView) findViewById(R.id.lang_flag);
        cart = (ImageView) findViewById(R.id.cart);
        lang_flag.setVisibility(View.GONE);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        String lang_id = "";
        String lang_code = "";
        Cursor c = instance.getSelectedLanguageDetail();
        // The loop keeps only the last row's id and code. With no rows, lang_id and lang_code stay
        // "" and app.languageChange receives "".
        if (c.getCount() > 0)
        {
            c.moveToFirst();
            do {

                lang_id = c.getString(0);
                lang_code = c.getString(3);

            } while (c.moveToNext());
            // The code "en" is shown as "eng" and any other code is shown unchanged, for example
            // "fr" stays "fr".
            if (lang_code.equalsIgnoreCase("en")) {
                flagg.setText(lang_code + "g");
            }
            else {
                flagg.setText(lang_code);
            }
            // The chosen language row's id is persisted under "lang_id" in the "language"
            // preferences.
            language_id_shared.edit().putString("lang_id", lang_id).apply();
        }



        // The buckets are tested in order, so the first one takes every width above 500 with
        // height at most 1000. A 720x960 screen therefore lands here rather than in the 720
        // bucket, and a 1080x1920 screen gets 15, 15, 35 and 400.
        if (x > 500 && y <= 1000) {
            // On SDK 19 or lower with any release string other than "4.4.4", the horizontal offset
            // becomes -10 when lang_id is "3"; all other cases use 10.
            if (version <= 19 && !versionRelease.equals("4.4.4")) {
                if (lang_id.equals("3")){
                    screen_size_horizontal = -10;
                }else {
                    screen_size_horizontal = 10;
                }
            }else {
                screen_size_horizontal = 10;
            }
            screen_size_vertical = 10;
            text_size_remove_dialog_icon = 30;
            dialog_header_image_height = 250;
        }
        else if (x == 720 && y <= 1280) {

            if (version <= 19 && !versionRelease.equals("4.4.4")) {
                if (lang_id.equals("3")){
                    screen_size_horizontal = -10;
                }else {
                    screen_size_horizontal = 10;
                }
            }else {
                screen_size_horizontal = 10;
            }
            screen_size_vertical = 10;
            text_size_remove_dialog_icon = 35;
            dialog_header_image_height = 300;
        }
        else if (x == 1080 && y <= 1920) {
            screen_size_horizontal = 15;
            screen_size_vertical = 15;
            text_size_remove_dialog_icon = 35;
            dialog_header_image_height = 400;
        }
        else if(x == 480 && y <= 854){
            if (version <= 19 && !versionRelease.equals("4.4.4")) {
                if (lang_id.equals("3")){
                    screen_size_horizontal = -10;
                }else {
                    screen_size_horizontal = 10;
                }
            }else {
                screen_size_horizontal = 10;
            }
            screen_size_vertical = 10;
            text_size_remove_dialog_icon = 25;
            dialog_header_image_height = 200;
        }

        // Receives the code of the last language row, or "" when the table is empty.
        app.languageChange(lang_code);

        flagg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                LanguageChoose();
            }
        });

        // Tapping the logo shows the flag and pushes HomeServices onto the back stack, wherever
        // the user is.
        homeLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                flagg.setVisibility(View.VISIBLE);
                HomeServices hoFragment = new HomeServices("HomeServices");

                FragmentManager fmngr = getSupportFragmentManager();
                FragmentTransaction ffragmentTransaction = fmngr.beginTransaction();
                ffragmentTransaction.replace(R.id.container,hoFragment).addToBackStack(null);
                ffragmentTransaction.commit();

            }
        });


        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The font is applied to every top-level item and to the items of their direct submenus,
        // one level deep.
        Menu m = navigationView.getMenu();
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu!=null && subMenu.size() >0 ) {
                for (int j=0; j <subMenu.size();j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }

            //apply the font to the top-level item as well
            applyFontToMenuItem(mi);
        }

         loginSize = instance.getLoginInfo().getCount();
        // Logged in: the Login item is hidden and pagename picks the first fragment. An exception
        // thrown inside the try is printed and leaves the container unchanged.
        if (loginSize > 0)
        {
            navigationView.getMenu().findItem(R.id.nav_Login).setVisible(false);
                try {
                    if (pagename.equals("Cart_to_login")) {
                        toolbar.setVisibility(View.GONE);
                        CartFragment fr = new CartFragment("CartFragment");
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction =
                                fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container, fr).addToBackStack(null);
                        fragmentTransaction.commit();

                    } else if (pagename.equals("CartFragment") || pagename.equals("Review_to_login")) {
                        flagg.setVisibility(View.GONE);
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, new RestaurentProfileFragment("RestaurentProfileFragment")).commit();
                    } else if (pagename.equals("CitySelected")) {
                        flagg.setVisibility(View.GONE);
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, new HotelListFragment("HotelListFragment")).commit();
                    }  else if (pagename.equals("Payment_getway")) {
                        flagg.setVisibility(View.GONE);
                        // Eleven string extras are copied into the OrderSuccess arguments under
                        // the same keys; an extra missing from the intent is stored as null.
                        Bundle args = new Bundle();
                        args.putString("Rest_image",intent.getStringExtra("Rest_image"));
                        args.putString("order no",intent.getStringExtra("order no"));
                        args.putString("mobile",intent.getStringExtra("mobile"));
                        args.putString("email",intent.getStringExtra("email"));
                        args.putString("name",intent.getStringExtra("name"));
                        args.putString("preparation_time",intent.getStringExtra("preparation_time"));
                        args.putString("Rest_name",intent.getStringExtra("Rest_name"));
                        args.putString("TotalAmount",intent.getStringExtra("TotalAmount"));
                        args.putString("Rest_address",intent.getStringExtra("Rest_address"));
                        args.putString("Payment_type",intent.getStringExtra("Payment_type"));
                        args.putString("Service_name",intent.getStringExtra("Service_name"));
                        OrderSuccess hoFragment = new OrderSuccess("OrderSuccess");
                        hoFragment.setArguments(args);
                        FragmentManager fmngr = getSupportFragmentManager();
                        FragmentTransaction ffragmentTransaction = fmngr.beginTransaction();
                        ffragmentTransaction.replace(R.id.container,hoFragment).addToBackStack(null);
                        ffragmentTransaction.commit();

                    }  else if (savedInstanceState == null) {
                        flagg.setVisibility(View.VISIBLE);
                        HomeServices hoFragment = new HomeServices("HomeServices");

                        FragmentManager fmngr = getSupportFragmentManager();
                        FragmentTransaction ffragmentTransaction = fmngr.beginTransaction();
                        ffragmentTransaction.replace(R.id.container, hoFragment).addToBackStack(null);
                        ffragmentTransaction.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else
        {
            // Logged out: items that need an account are hidden, and Login stays visible.
            navigationView.getMenu().findItem(R.id.nav_Logout).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_profile).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_myorder).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_myReview).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_changePass).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_fav).setVisible(false);

            if (pagename.equals("Cart_to_login")) {
                toolbar.setVisibility(View.GONE);
                CartFragment fr = new CartFragment("CartFragment");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, fr).addToBackStack(null);
                fragmentTransaction.commit();

            } else if (pagename.equals("CartFragment")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new RestaurentProfileFragment("RestaurentProfileFragment")).commit();
            } else if (pagename.equals("CitySelected")) {
                flagg.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new HotelListFragment("HotelListFragment")).commit();
            } else if (pagename.equals("Payment_getway")) {
                flagg.setVisibility(View.GONE);
                Bundle args = new Bundle();
                args.putString("Rest_image",intent.getStringExtra("Rest_image"));
                args.putString("order no",intent.getStringExtra("order no"));
                args.putString("mobile",intent.getStringExtra("mobile"));
                args.putString("email",intent.getStringExtra("email"));
                args.putString("name",intent.getStringExtra("name"));
                args.putString("preparation_time",intent.getStringExtra("preparation_time"));
                args.putString("Rest_name",intent.getStringExtra("Rest_name"));
                args.putString("TotalAmount",intent.getStringExtra("TotalAmount"));
                args.putString("Rest_address",intent.getStringExtra("Rest_address"));
                args.putString("Payment_type",intent.getStringExtra("Payment_type"));
                args.putString("Service_name",intent.getStringExtra("Service_name"));
                OrderSuccess hoFragment = new OrderSuccess("OrderSuccess");
                hoFragment.setArguments(args);
                FragmentManager fmngr = getSupportFragmentManager();
                FragmentTransaction ffragmentTransaction = fmngr.beginTransaction();
                ffragmentTransaction.replace(R.id.container,hoFragment).addToBackStack(null);
                ffragmentTransaction.commit();

            } else if (savedInstanceState == null) {
                flagg.setVisibility(View.VISIBLE);
                HomeServices hoFragment = new HomeServices("HomeServices");

                FragmentManager fmngr = getSupportFragmentManager();
                FragmentTransaction ffragmentTransaction = fmngr.beginTransaction();
                ffragmentTransaction.replace(R.id.container, hoFragment).addToBackStack(null);
                ffragmentTransaction.commit();
            }
        }

        // Runs after the branches above. On a fresh start with "Item_activity_to_cart",
        // HomeServices is committed first and this cart fragment then replaces it, so both sit on
        // the back stack.
        if (pagename.equals("Item_activity_to_cart")) {
            flagg.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            CartFragment fr = new CartFragment("CartFragment_from_item_activity");
            FragmentManager fmngr = getSupportFragmentManager();
            FragmentTransaction ffragmentTransaction = fmngr.beginTransaction();
            ffragmentTransaction.replace(R.id.container, fr).addToBackStack(null);
            ffragmentTransaction.commit();
        }

        navigationView.setNavigationItemSelectedListener(this);

        // Both values lead to the same hotel list. This replace has no back stack entry and
        // overrides any fragment chosen above. The static field is not reset here, so it still
        // applies on the next creation.
        if (cuisine_page_name.equals("From_Cuisines")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, new HotelListFragment("HotelListFragment")).commit();
        } else if (cuisine_page_name.equals("From_Filter")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, new HotelListFragment("HotelListFragment")).commit();
        }

    }


    //===============HERE ALL ANDROID LIFECYCLE
    //ON RESUME
    @Override
    protected void onResume() {
        // Runs after onCreate on every start and whenever the activity returns to the foreground,
        // so these checks repeat on each resume.
        super.onResume();

        // While strs is "Item_activity_to_cart", each resume pushes a new cart fragment, hides the
        // flag and hides the toolbar.
        if (strs.equals("Item_activity_to_cart")) {
            flagg.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            CartFragment cart = new CartFragment("CartFragment_from_item_activity");
            FragmentManager fmngr = getSupportFragmentManager();
            FragmentTransaction ffragmentTransaction = fmngr.beginTransaction();

            ffragmentTransaction.replace(R.id.container, cart).addToBackStack(null);
            ffragmentTransaction.commit();
        } else if (FilterActivity.pag_str.equals("Map Activity")) {

            FilterActivity.pag_str = "";
            getSharedPreferences("Restro_id", MODE_PRIVATE).edit().putString("Rest_id", restaurent_id).apply();
            Fragment fr = new RestaurentProfileFragment("RestaurentProfileFragment");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ffragmentTransaction = fragmentManager.beginTransaction();
            ffragmentTransaction.replace(R.id.container,fr);
            ffragmentTransaction.commit();
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * The action bar menu comes from navigation_main; returning true displays it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_main, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // No item is handled here; selection goes to the default handling.
        return super.onOptionsItemSelected(item);

    }

    /**
     * The action bar is shown before anything else, which undoes pages that hid the toolbar. An
     * open drawer is closed first; otherwise strs picks a parent page.
     */
    @Override
    public void onBackPressed() {
        getSupportActionBar().show();




        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else if (strs.equals("HomeServices")) {
            // Double press to leave: a first press at 0 s and a second at 2 s finishes; a second
            // press at 4 s comes after the reset and shows the toast again.
            if (exit) {
                Log.d("exit","finish");
                finish();
            } else {
                Toast.makeText(this, getResources().getString(R.string.Navigation_main_Press_Back_again_to_Exit), Toast.LENGTH_SHORT).show();
                exit = true;
                Log.d("exit","true");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("exit","false");
                        exit=false;
                    }
                }, 3 * 1000);
            }

        } else if (strs.equals("CheckOut_page_from_cart")) {
            toolbar.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new CartFragment("CartFragment")).commit();

        } else if (strs.equals("Review_to_login")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new RestaurentProfileFragment("RestaurentProfileFragment")).commit();

        } else

        if (strs.equalsIgnoreCase("RestaurentProfileFragment")) {
            flagg.setVisibility(View.VISIBLE);
            navigationView.setCheckedItem(R.id.nav_home);
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new HotelListFragment("HotelListFragment")).commit();

        } else if (strs.equals("CartFragment")) {

            getSupportFragmentManager().beginTransaction().replace(R.id.container, new RestaurentProfileFragment("RestaurentProfileFragment")).commit();


        } else if (strs.equals("ForgetFragment") || strs.equals("RegisterFragment")) {

            getSupportFragmentManager().beginTransaction().replace(R.id.container, new LoginFragment("LoginFragment")).commit();

        } else if (strs.equals("CartFragment_favProduct")) {

            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FavProductsFragment("FavProductsFragment")).commit();


        } else if (strs.equalsIgnoreCase("CartFragment_from_item_activity")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new RestaurentProfileFragment("RestaurentProfileFragment")).commit();

        } else if (strs.equalsIgnoreCase("HotelListFragment") || strs.equalsIgnoreCase("CartFragment_home") ||
                strs.equalsIgnoreCase("Service_to_login") || strs.equalsIgnoreCase("Service_to_MyOrders")) {
            flagg.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new HomeServices("HomeServices")).commit();

        } else if (strs.equalsIgnoreCase("OrderSuccess")) {

                // A plain restart of the activity happens at once. After 100 ms a second start
                // with NEW_TASK, CLEAR_TOP and CLEAR_TASK clears the task, so only a fresh
                // instance remains.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Intent intent = new Intent(getApplicationContext(), NavigationMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        startActivity(intent);
                    }
                }, 100);
                final Intent intent = new Intent(getApplicationContext(), NavigationMainActivity.class);
                startActivity(intent);

        } else {
            // Any page name not listed above falls back to the hotel list, hides the flag and
            // checks the home item.
            flagg.setVisibility(View.GONE);
            navigationView.setCheckedItem(R.id.nav_home);
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new HotelListFragment("HotelListFragment")).commit();
        }
    }


    /**
     * The flag is hidden for every item and shown again only for home. Home and order status
     * replace the container without a back stack entry; the other fragment items push one.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        flagg.setVisibility(View.GONE);
        if (id == R.id.nav_home)
        {
            flagg.setVisibility(View.VISIBLE);
            Bundle b=new Bundle();
            // The address field goes to HomeServices as "address1"; nothing in this class assigns
            // it, so it holds null here unless set elsewhere.
            b.putString("address1",address);
            Fragment fragment = new HomeServices("HomeServices");
            fragment.setArguments(b);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container,fragment );
            fragmentTransaction.commit();
        }
        else if (id == R.id.nav_profile)
        {
            Profile profile = new Profile("Profile");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, profile).addToBackStack(null);
            fragmentTransaction.commit();

        }
        else if (id == R.id.nav_Login)
        {
            // From the home page the login fragment is tagged "Service_to_login", which
            // onBackPressed maps back to HomeServices; from other pages it is tagged
            // "LoginFragment".
            if(strs.equals("HomeServices")) {
               LoginFragment profile = new LoginFragment("Service_to_login");
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, profile).addToBackStack(null);
                fragmentTransaction.commit();
            }
            else {
                LoginFragment profile = new LoginFragment("LoginFragment");
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, profile).addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
        else if (id == R.id.nav_Logout)
        {
            createAndShowAlertDialog();
        }
        else if (id == R.id.nav_cart)
        {
            // If any of the three ids is empty, all three are overwritten from the last inserted
            // row: column 1 gives the restaurant, column 3 the language and column 2 the session.
            // With no row they stay as they were.
            if (restaurent_id.equals("") || language_id.equals("") || session_id.equals("")) {

                Cursor c = instance.getLastInsertedRow();


                if (c.getCount() > 0) {
                    c.moveToFirst();
                    restaurent_id = c.getString(1);
                    language_id = c.getString(3);
                    session_id = c.getString(2);

                }
            }
            toolbar.setVisibility(View.GONE);
            CartFragment cart = new CartFragment("CartFragment_home");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.container, cart).addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if (id == R.id.nav_orderStatus)
        {
            OrderStatus orderStatus = new OrderStatus("OrderStatus");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, orderStatus);
            fragmentTransaction.commit();
        }
        else if (id == R.id.nav_changePass)
        {
            ChangePassword profile = new ChangePassword("ChangePassword");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, profile).addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if (id == R.id.nav_myReview)
        {
            MyReviews profile = new MyReviews("MyReviews");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, profile).addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if (id == R.id.nav_myorder)
        {
            MyOrders profile = new MyOrders("MyOrders");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, profile).addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.nav_fav)
        {
            MyFavrioutes fav = new MyFavrioutes("MyFavrioutes");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fav).addToBackStack(null);
            fragmentTransaction.commit();
        } else if (id == R.id.nav_contacts)
        {
            // Without READ_CONTACTS this only asks for it; the next tap opens the contacts.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Request code 3 identifies this request; this class does not override the
                // permission result callback.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS}, 3);
            } else {
                startActivity(new Intent(this, ContactActivity.class));
            }
        }

        // Looks up the same drawer view that onCreate stored. Returning true marks the tapped item
        // as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }



    /**
     * The positive button only dismisses, and the negative button performs the logout.
     */
    private void createAndShowAlertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.Logout_popup_tetx);
        builder.setIcon(R.drawable.logo1);


        builder.setPositiveButton(R.string.ragister_user_cancelButton_text, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.Logout_popup_LogoutText, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {

                // Logout empties the database through clearDatabse, resets the guest fields and
                // switches the menu to logged-out items. It then removes the saved keys and
                // restarts this activity; the new onCreate reads the now empty login table again.
                instance.clearDatabse();

                guest_checkout_id = "";
                guest_checkout_email = "";
                guest_checkout_mobile = "";
                guest_checkout_name = "";

                navigationView.getMenu().findItem(R.id.nav_Logout).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_Login).setVisible(true);
                navigationView.getMenu().findItem(R.id.nav_profile).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_myorder).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_myReview).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_changePass).setVisible(false);

                // Each apply edits a separate preference file, so every key is removed on its own.
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Restro_id",MODE_PRIVATE);
                sharedPreferences.edit().remove("Rest_id").apply();
                sharedPreferences.edit().remove("Rest_name").apply();

                SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                sharedPreferences1.edit().remove("area_location").apply();

                SharedPreferences sharedPreferences3 = getApplicationContext().getSharedPreferences("Preparation_time", MODE_PRIVATE);
                sharedPreferences3.edit().remove("prepation_time").apply();

                SharedPreferences sharedPreferences4 = getApplicationContext().getSharedPreferences("total_Price", MODE_PRIVATE);
                sharedPreferences4.edit().remove("total_amount").apply();

                SharedPreferences sharedPreferences5 = getApplicationContext().getSharedPreferences("order_no", MODE_PRIVATE);
                sharedPreferences5.edit().remove("OrderNo").apply();

                SharedPreferences sharedPreferences6 = getApplicationContext().getSharedPreferences("total_quantity", MODE_PRIVATE);
                sharedPreferences6.edit().remove("total_quantity").apply();

                SharedPreferences spf_user = getApplicationContext().getSharedPreferences("User_id", MODE_PRIVATE);
                spf_user.edit().remove("u_id").apply();


                final Intent intent = new Intent(getApplicationContext(), NavigationMainActivity.class);
                // CLEAR_TOP together with finish() leaves one fresh instance; dismissing
                // afterwards closes the dialog of the finishing activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * Loads the font asset on each call. It wraps the whole title in a CustomTypeface span built
     * with "1.5f" and that font, and INCLUSIVE_INCLUSIVE lets the span cover text inserted at
     * either end.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());


        mNewTitle.setSpan(new CustomTypeface("1.5f", font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }




    /**
     * Shows a plain dialog with the language_select layout and keeps it in dialog1.
     */
    public void languageDialog(){

        dialog1= new Dialog(this);
        dialog1.setTitle("Select language");
        dialog1.setContentView(R.layout.language_select);
        dialog1.show();

    }


    /**
     * Changes the locale of this context's resources and restarts the activity with CLEAR_TOP, so
     * the new instance loads strings in that locale.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(getApplicationContext(), NavigationMainActivity.class);
        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(refresh);
    }

    /**
     * Builds the language chooser from DBHelper rows. Column 1 is the shown name, and column 4
     * equal to "1" marks the active language, which becomes the preselected choice.
     */
    private void LanguageChoose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        Cursor c = instance.getLanguage();
        List<List<String>> languages = new ArrayList<List<String>>();

        if (c.getCount() > 0) {
            List<String> lstl = new ArrayList<String>();
            c.moveToFirst();
            String act_status_name = null;

            do {

                List<String> temp = new ArrayList<>();
                temp.add(c.getString(0));
                temp.add(c.getString(1));
                temp.add(c.getString(2));
                temp.add(c.getString(3));
                temp.add(c.getString(4));

                languages.add(temp);

                // When several rows have status "1", the last one is preselected.
                String lang_Name = c.getString(1);
                String lang_status = c.getString(4);
                if (lang_status.equals("1")) {
                    act_status_name = lang_Name;
                }
                lstl.add(c.getString(1));
            }
            while (c.moveToNext());


            builder.setTitle(getResources().getString(R.string.choose_language));

            for (int i = 0; i < lstl.size(); i++) {

                final String[] language = new String[lstl.size()];
                lstl.toArray(language);
                List<String> list = Arrays.asList(language);
                // indexOf gives -1 when no row is active, and the list then opens with nothing
                // checked. For names [A, B] with B active, index is 1.
                int index = list.indexOf(act_status_name);
                builder.setSingleChoiceItems(language, index, new DialogInterface.OnClickListener()

                {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The status is updated by language name, so two rows with the same name
                        // cannot be told apart here.
                        instance.updateLanguageStatus(language[which]);
                        dialog.dismiss();

                        // The activity restarts at once. After 100 ms it restarts again with flags
                        // that clear the task, so the new onCreate reads the updated language.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final Intent intent = new Intent(getApplicationContext(), NavigationMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }, 100);
                        final Intent intent = new Intent(getApplicationContext(), NavigationMainActivity.class);
                        startActivity(intent);

                    }
                });
            }
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // An empty language table shows an error toast instead of a dialog.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.language_error), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Display.getSize returns the usable area in pixels, which can leave out system decorations
     * such as a navigation bar. The height tests in onCreate use "at most", which tolerates this.
     */
    public Point GetScreenSize(Activity activity)
    {
        Point size = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        return size;
    }



/**
 * Shows a light alert dialog from the notification layout with the given title, message and URL
 * text. The image is downloaded and decoded before the dialog is built.
 */
public void notification(String title,String message,String image,String url){
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    LayoutInflater inflater = getLayoutInflater();
    View convertView = inflater.inflate(R.layout.notification, null);
    alertDialog.setView(convertView);


    Bitmap myBitmap = null;
    // The download runs on the calling thread and blocks until it ends. A malformed URL or an I/O
    // error is printed and leaves myBitmap null.
    try {
        URL imageurl = new URL(image);
        HttpURLConnection connection = (HttpURLConnection) imageurl.openConnection();
        connection.setDoInput(true);
        connection.connect();
        InputStream in = connection.getInputStream();
        // decodeStream returns null when the data cannot be decoded, which is handled like a
        // failed download.
        myBitmap = BitmapFactory.decodeStream(in);

    } catch (MalformedURLException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    }
    TextView title1 = (TextView) convertView.findViewById(R.id.title);

    TextView message1 = (TextView) convertView.findViewById(R.id.message);
    TextView url1 = (TextView) convertView.findViewById(R.id.url);
    ImageView set_image = (ImageView) convertView.findViewById(R.id.set_image);

    // Without a bitmap, the image view keeps whatever the layout sets.
    if(myBitmap != null) {
        set_image.setImageBitmap(myBitmap);
    }

    title1.setText(title);
    message1.setText(message);
    url1.setText(url);
    // The only button closes the dialog, and no action is taken on the URL.
    alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    });
    alertDialog.show();
}

}
