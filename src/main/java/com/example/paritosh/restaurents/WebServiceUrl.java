/*
 * Holds web service endpoints as static strings. Each is built once, when the class initializes,
 * from Base_URL, a path and the way query parameter. Base_URL comes from the webservice.base_url
 * system property, with a built-in default when the property is unset. Callers read an endpoint
 * through its static getter and append their own values. Endpoints that end in a parameter such as
 * &lan_id= or &rid= expect the value to be appended directly. Most endpoints also have a setter
 * that replaces that one string for the rest of the process.
 */
package com.example.paritosh.restaurents;

import android.app.Activity;

/**
 * Every member is static, so all callers in the process share the endpoints, and a setter call is
 * seen by every later getter.
 */
public class WebServiceUrl extends Activity {

    /**
     * Appended as way=a to every endpoint except webview_url. It must stay declared above the URLs
     * that use it, because Java rejects a forward reference by simple name in these initializers.
     */
    private static String way = "a";

    //------Main url for the web services--------
    private static String Base_URL = System.getProperty("webservice.base_url", "https://food-orders.example/webservices/");

    //------Login urls------
    private static String login_url = Base_URL + "android_login/?way="+way;
    private static String ragister_url = Base_URL + "android_register_customer/?way="+way;
    private static String forgetPass_url = Base_URL + "android_forgot_password/?way="+way;

    //------Web View  url------------
    private static String webview_url = Base_URL + "search_view/1/";

    //----------- Welcome Page Urls-----------
    private static String offer_service=Base_URL+"android_discount_coupons/?way="+way+"&lan_id=";
    /**
     * Like offer_service, these end in &lan_id=, so the caller appends a language id; for example,
     * "2" gives ...&lan_id=2.
     */
    private static String Default_Services=Base_URL+"android_default_services/?way="+way+"&lan_id=";
    private static String serviceBasedRestaurant=Base_URL+"android_Restro_byServices/?way="+way+"&lan_id=";
    private static String cuisines=Base_URL+"android_Cuisines/?way="+way+"&lan_id=";

    //-------add on plus cart extra url---------------
    private static String add_on_add_to_cart = Base_URL + "android_new_addOn?way="+way;

    //----------delete cart url---------------
    private static String delete_cart_web = Base_URL + "android_delete_cart/?way="+way+"&cart_id=";

    // Restaurant profile, category group and search urls
    private static String Restaurent_profileview_url = Base_URL + "android_restaurant_info/?way="+way+"&rid=";
	/**
	 * Ends in &restroid=, a different parameter name from the &rid= and &restro_id= on other
	 * restaurant endpoints, so each id must be appended to the URL that matches it.
	 */
	private static String Restaurent_food_categoryGroups=Base_URL+"android_category_groups/?way="+way+"&restroid=";
    private static String search_restro=Base_URL + "android_serch_restaurant/?way="+way;
    
    //-------My orders url-----------
    private static String My_orders=Base_URL+"android_user_orders_details/?way="+way;
    
    //---------My Reviews url---------------
    private static String My_reviews=Base_URL+"android_user_reviews_details/?way="+way;
    
  //-----change pass url-----------
    private static String change_password=Base_URL+"android_change_password?way="+way;
    
  //-----remove cart detail service url-----------
    private static String remove_cart_detail=Base_URL+"android_remove_cart_detail?way="+way;
    
    //------edit user profile----------
    private static String edit_profile = Base_URL + "android_edit_profile?way="+way;
  //-----Re-service urls for Checkout-----------
    private static String checkout_process = Base_URL + "android_checkout/?way="+way;
    
    //------Add User Review-------
    private static String write_review=Base_URL + "android_review/?way="+way;
    
    //---------delete from cart services--------------
    private static String delete_from_cart=Base_URL + "android_delete_from_cart?way="+way;
    
    //-----view cart services--------
    private static String view_cart=Base_URL + "android_view_cart?way="+way;
    
    //-----------Country cities Url------------
    private static String Country_cities = Base_URL + "android_city/?way="+way;

    //-------add to cart url----------------
    private static String add_to_cart = Base_URL + "android_add_to_cart?way="+way;

    // Restaurant category products url
    private static String Restaurent_food_category_product = Base_URL + "android_category_product/?way="+way+"&restro_id=";

    /**
     * Carries only the way parameter; no id is part of the stored string.
     */
    private static String your_order_status=Base_URL + "android_order_details/?way="+way;

    //--------favourites------------------
    private static String favriots= Base_URL + "android_fav/?way="+way;

    //---------------All language url------------------------------
    private static String All_language_list=Base_URL + "android_all_language/?way="+way;

    /**
     * Ends in &rid=, so the restaurant id is appended directly.
     */
    private static String cart_product_quantity = Base_URL + "android_get_product_qty/?way="+way+"&rid=";

    /**
     * Carries only the way parameter and no trailing id.
     */
    private static String product_or_product_op_quantity = Base_URL + "android_cart_product_quantity_details/?way="+way;

    //-----Guest Customer url------
    private static String guest_customer=Base_URL + "android_guest_customer/?way="+way;

    //-----Going through contact detail with a user id------------
    private static String contactdetail_info =Base_URL + "android_customer_contact_details/?way="+way;

    //----------getting restaurent list with latitute and logitude--------
    private static String android_restaurant_with_Latitute_longitute = Base_URL + "android_restaurant_with_Latitute_longitute/?way="+way;

    //-------add on extra------
    private static String add_on_extra=Base_URL + "android_add_on/?way="+way+"&lan_id=";

	/**
	 * Ends in &u_id=, so the user id is appended directly.
	 */
	private static String fav_product_list=Base_URL + "android_favourite_rproduct/?way="+way+"&u_id=";

	private static String fav_restro=Base_URL + "android_favourite_restaurant/?way="+way;

    /**
     * Returns the stored string unchanged, so the caller must add the language id itself.
     */
    public static String getOffer_service() {
        return offer_service;
    }

    /**
     * Replaces the endpoint for the whole process, and later calls to getOffer_service return the
     * new value.
     */
    public static void setOffer_service(String offer_service) {
        WebServiceUrl.offer_service = offer_service;
    }

    public static String getServiceBasedRestaurant() {
        return serviceBasedRestaurant;
    }

    public static void setServiceBasedRestaurant(String serviceBasedRestaurant) {
        WebServiceUrl.serviceBasedRestaurant = serviceBasedRestaurant;
    }

    public static String getCuisines() {
        return cuisines;
    }

    public static void setCuisines(String cuisines) {
        WebServiceUrl.cuisines = cuisines;
    }

    /**
     * Ends in &rid=, for the restaurant id.
     */
    public static String getRestaurent_profileview_url() {
        return Restaurent_profileview_url;
    }

	public static String getFav_product_list() {
		return fav_product_list;
	}

	public static void setFav_product_list(String fav_product_list) {
		WebServiceUrl.fav_product_list = fav_product_list;
	}

    public static String getDefault_Services() {
        return Default_Services;
    }

    /**
     * Assigns by simple name, which resolves to the static field because the parameter differs
     * from it in case.
     */
    public static void setDefault_Services(String default_Services) {
        Default_Services = default_Services;
    }

    public static String getFav_restro() {
		return fav_restro;
	}

	public static void setFav_restro(String fav_restro) {
		WebServiceUrl.fav_restro = fav_restro;
	}

	public static String getCart_product_quantity() {
		return cart_product_quantity;
	}

	public static void setCart_product_quantity(String cart_product_quantity) {
		WebServiceUrl.cart_product_quantity = cart_product_quantity;
	}

	public static String getFavriots() {
		return favriots;
	}

	public static void setFavriots(String favriots) {
		WebServiceUrl.favriots = favriots;
	}

	/**
	 * SplashScreen's AllLanguage task reads this to fetch the language list when no language is
	 * stored yet.
	 */
	public static String getAll_language_list() {
		return All_language_list;
	}

	/**
	 * Like setDefault_Services, assigns the static field by simple name, since the parameter name
	 * differs in case.
	 */
	public static void setAll_language_list(String all_language_list) {
		All_language_list = all_language_list;
	}

	public static String getYour_order_status() {
		return your_order_status;
	}

	public static void setYour_order_status(String your_order_status) {
		WebServiceUrl.your_order_status = your_order_status;
	}

	public static String getMy_orders() {
		return My_orders;
	}

	public static void setMy_orders(String my_orders) {
		My_orders = my_orders;
	}

	public static String getMy_reviews() {
		return My_reviews;
	}

	public static void setMy_reviews(String my_reviews) {
		My_reviews = my_reviews;
	}

	public static String getChange_password() {
		return change_password;
	}

	public static void setChange_password(String change_password) {
		WebServiceUrl.change_password = change_password;
	}

	public static String getSearch_restro() {
		return search_restro;
	}

	public static void setSearch_restro(String search_restro) {
		WebServiceUrl.search_restro = search_restro;
	}

	/**
	 * Checkout endpoint; the stored string holds only the path and way=a.
	 */
	public static String getCheckout_process() {
		return checkout_process;
	}

	public static void setCheckout_process(String checkout_process) {
		WebServiceUrl.checkout_process = checkout_process;
	}

	public static String getEdit_profile() {
		return edit_profile;
	}

	public static void setEdit_profile(String edit_profile) {
		WebServiceUrl.edit_profile = edit_profile;
	}

	public static String getWrite_review() {
		return write_review;
	}

	public static void setWrite_review(String write_review) {
		WebServiceUrl.write_review = write_review;
	}

	public static String getDelete_from_cart() {
		return delete_from_cart;
	}

	public static void setDelete_from_cart(String delete_from_cart) {
		WebServiceUrl.delete_from_cart = delete_from_cart;
	}

	public static String getRemove_cart_detail() {
		return remove_cart_detail;
	}

	public static void setRemove_cart_detail(String remove_cart_detail) {
		WebServiceUrl.remove_cart_detail = remove_cart_detail;
	}

	public static String getView_cart() {
		return view_cart;
	}

	public static void setView_cart(String view_cart) {
		WebServiceUrl.view_cart = view_cart;
	}

	/**
	 * The matching setter, setCountry_cities, is declared further down.
	 */
	public static String getCountry_cities() {
		return Country_cities;
	}

	public static String getAdd_to_cart() {
		return add_to_cart;
	}

	public static void setAdd_to_cart(String add_to_cart) {
		WebServiceUrl.add_to_cart = add_to_cart;
	}

	/**
	 * Ends in &restro_id=, for the restaurant id.
	 */
	public static String getRestaurent_food_category_product() {
		return WebServiceUrl.Restaurent_food_category_product;
	}

	public static void setRestaurent_food_category_product(String restaurent_food_category_product) {
		WebServiceUrl.Restaurent_food_category_product= restaurent_food_category_product;
	}

	public static void setCountry_cities(String country_cities) {
		Country_cities = country_cities;
	}

	public static String getLogin_url() {
		return login_url;
	}
	
	/**
	 * The only endpoint without the way parameter; it ends in search_view/1/ instead.
	 */
	public static String getWebView() {
		return webview_url;
	}

	/**
	 * Replaces the login endpoint only. Base_URL has no setter, so the other URLs keep the base
	 * they were built with.
	 */
	public static void setLogin_url(String login_url) {
		WebServiceUrl.login_url = login_url;
	}

	public static String getRagister_url() {
		return ragister_url;
	}

	public static void setRagister_url(String ragister_url) {
		WebServiceUrl.ragister_url = ragister_url;
	}

	public static String getForgetPass_url() {
		return forgetPass_url;
	}

	public static void setForgetPass_url(String forgetPass_url) {
		WebServiceUrl.forgetPass_url = forgetPass_url;
	}

	public static void setRestaurent_profileview_url(String restaurent_profileview_url) {
		Restaurent_profileview_url = restaurent_profileview_url;
	}

	/**
	 * Ends in &restroid=, so the restaurant id is appended directly.
	 */
	public static String getRestaurent_food_categoryGroups() {
		return Restaurent_food_categoryGroups;
	}

	public static void setRestaurent_food_categoryGroups(String Restaurent_food_categoryGroups) {
	}

	/**
	 * Ends in &lan_id=, and the caller appends the language id.
	 */
	public static String getAdd_on_extra() {
		return add_on_extra;
	}

	public static void setAdd_on_extra(String add_on_extra) {
		WebServiceUrl.add_on_extra = add_on_extra;
	}

	/**
	 * Built as Base_URL + "android_new_addOn?way=a", without the slash before the query that most
	 * paths carry.
	 */
	public static String getAdd_on_add_to_cart() {
		return add_on_add_to_cart;
	}

	public static void setAdd_on_add_to_cart(String add_on_add_to_cart) {
		WebServiceUrl.add_on_add_to_cart = add_on_add_to_cart;
	}

	/**
	 * Ends in &cart_id=, so the cart id is appended directly.
	 */
	public static String getDelete_cart_web() {
		return delete_cart_web;
	}

	public static void setDelete_cart_web(String delete_cart_web) {
		WebServiceUrl.delete_cart_web = delete_cart_web;
	}


	/**
	 * Guest customer endpoint; it holds only the path and way=a.
	 */
	public static String getGuest_customer() {
		return guest_customer;
	}

	public static void setGuest_customer(String guest_customer) {
		WebServiceUrl.guest_customer = guest_customer;
	}

	public static String getProduct_or_product_op_quantity() {
		return product_or_product_op_quantity;
	}

	public static void setProduct_or_product_op_quantity(String product_or_product_op_quantity) {
		WebServiceUrl.product_or_product_op_quantity = product_or_product_op_quantity;
	}

	/**
	 * Contact detail endpoint; no user id is stored in the string itself.
	 */
	public static String getContactdetail_info() {
		return contactdetail_info;
	}

	public static void setContactdetail_info(String contactdetail_info) {
		WebServiceUrl.contactdetail_info = contactdetail_info;
	}

	/**
	 * Carries only the way parameter; nothing else is built into the string.
	 */
	public static String getAndroid_restaurant_with_Latitute_longitute() {
		return android_restaurant_with_Latitute_longitute;
	}

	/**
	 * Replaces this endpoint for every later caller in the process.
	 */
	public static void setAndroid_restaurant_with_Latitute_longitute(String android_restaurant_with_Latitute_longitute) {
		WebServiceUrl.android_restaurant_with_Latitute_longitute = android_restaurant_with_Latitute_longitute;
	}
}
