// Stand-in for the food-orders web service (and Google's geocoding service), which can't be reached
// here: the reference data read from stubs/webservice-data.json, the in-memory state seeded from it,
// and the answer of every endpoint, computed from both.
package stubs.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    // ---- data file model (field names as in webservice-data.json) ----
    static final class Data {
        String currency;
        List<Lang> languages;
        List<Named> cities, cuisines, facilities, sort_options, filter_options;
        List<Service> services;
        List<PayOption> payment_options;
        List<Tax> taxes;
        List<Restaurant> restaurants;
        List<OfferTab> offers;
        List<User> users;
        List<Review> reviews;
        List<Order> orders;
        List<Postcode> postcodes;
    }
    static final class Lang { String id, name, code; }
    static class Named { String id, name; Map<String, String> names; }
    static final class Service extends Named {
        String details, checkout_as_guest, is_payment_gateway_available, total_member_allowed, is_home_delivery;
    }
    static final class PayOption { String id, name, is_payment_gateway; }
    static final class Tax { String id, name, rate; double value; }
    static final class Restaurant {
        String id, name, city_id, area, address, restro_type, open, phone, delivery_time;
        double lat, lng, min_order, delivery_charge;
        int star, images;
        List<String> cuisines, services, payment_options, facilities, default_taxes, holidays;
        Map<String, List<String>> hours;
        List<AddOnCategory> addon_categories;
        List<Group> menu;
    }
    static final class AddOnCategory { String id, title; int max_selection; List<AddOn> addons; }
    static final class AddOn { String id, title; double price; }
    static final class Group { String id, name; List<Category> categories; }
    static final class Category { String id, name; Boolean image; List<Product> products; }
    static final class Product {
        String id, name, details;
        double price;
        int prep;
        boolean veg;
        List<String> taxes, addons;
        List<Option> options;
    }
    static final class Option { String id, name; double price; }
    static final class OfferTab { String tab; List<OfferCategory> categories; }
    static final class OfferCategory { String name; List<Offer> offers; }
    static final class Offer {
        String id, restaurant_id, service_id, title, coupon_code, offer_type, status, discount_type, discount_value,
                max_discount, min_order, start_date, end_date, usage_limit, details;
    }
    static final class User { String id, name, mobile, email, password, address, fcm_token; boolean guest; }
    static final class Review { String user_id, restaurant_id, review, created; int score; }
    static final class Order {
        String order_no, user_id, restaurant_id, service_id, payment_option_id, status, date, name, email, mobile,
                address, city, state, zipcode, total_member, special_request;
        double total;
    }
    static final class Postcode { String postcode, city, state, address; }

    // ---- state only ----
    static final class Cart { String id, session, restaurantId, serviceId; final List<Line> lines = new ArrayList<>(); }
    static final class Line { String id, productId, optionId; int qty; Map<String, Integer> addons = new LinkedHashMap<>(); }

    /** A refusal: answered as RESPONSE "false" with this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) { super(message, null, false, false); }
    }

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    private final Data d;
    private final String imgBase;
    private final Map<String, Restaurant> restaurants = new LinkedHashMap<>();
    private final Map<String, Product> products = new HashMap<>();
    private final Map<String, Restaurant> productRestaurant = new HashMap<>();
    private final Map<String, Category> productCategory = new HashMap<>();
    private final Map<String, Category> categories = new HashMap<>();
    private final Map<String, Option> options = new HashMap<>();
    private final Map<String, Service> services = new LinkedHashMap<>();
    private final Map<String, PayOption> payOptions = new HashMap<>();
    private final Map<String, Tax> taxes = new HashMap<>();
    private final Map<String, Named> facilities = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Cart> carts = new ArrayList<>();
    private final List<Order> orders;
    private final List<Review> reviews;
    private final Set<String> favRestaurants = new LinkedHashSet<>(), favProducts = new LinkedHashSet<>();
    private int nextUser = 1, nextCart = 1, nextLine = 1, nextOrder = 1001;

    Store(File dataFile, String imgBase) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile.toPath())) {
            d = new Gson().fromJson(r, Data.class);
        }
        this.imgBase = imgBase;
        for (Service s : nz(d.services)) services.put(s.id, s);
        for (PayOption p : nz(d.payment_options)) payOptions.put(p.id, p);
        for (Tax t : nz(d.taxes)) taxes.put(t.id, t);
        for (Named f : nz(d.facilities)) facilities.put(f.id, f);
        for (Restaurant r : nz(d.restaurants)) {
            restaurants.put(r.id, r);
            for (Group g : nz(r.menu)) for (Category c : nz(g.categories)) {
                categories.put(c.id, c);
                for (Product p : nz(c.products)) {
                    products.put(p.id, p);
                    productRestaurant.put(p.id, r);
                    productCategory.put(p.id, c);
                    for (Option o : nz(p.options)) options.put(o.id, o);
                }
            }
        }
        for (User u : nz(d.users)) {
            users.put(u.id, u);
            nextUser = Math.max(nextUser, intOr(u.id, 0) + 1);
        }
        orders = new ArrayList<>(nz(d.orders));
        for (Order o : orders) nextOrder = Math.max(nextOrder, intOr(o.order_no.replaceAll("\\D", ""), 0) + 1);
        reviews = new ArrayList<>(nz(d.reviews));
    }

    /** Answers one endpoint (path name without slashes); null when the name is unknown. */
    JsonElement call(String name, Map<String, String> p) {
        try {
            return dispatch(name, p);
        } catch (Fail f) {
            return fail(f.getMessage());
        }
    }

    private JsonElement dispatch(String name, Map<String, String> p) {
        String lang = lang(p);
        switch (name) {
            case "android_all_language": return languages();
            case "android_city": return cities(lang);
            case "android_login": return login(p);
            case "android_register_customer": return register(p);
            case "android_forgot_password": return forgotPassword(p);
            case "android_change_password": return changePassword(p);
            case "android_guest_customer": return guest(p);
            case "android_customer_contact_details": return ok(userJson(user(s(p, "uid", "u_id", "user_id"))));
            case "android_edit_profile": return editProfile(p);
            case "android_default_services": return defaultServices(lang);
            case "android_discount_coupons": return ok(offers());
            case "android_Cuisines": return cuisines(lang);
            case "android_Restro_byServices": return restaurantsByService(p);
            case "android_restaurant_with_Latitute_longitute": return nearby(p);
            case "android_serch_restaurant": return search(p, lang);
            case "android_restaurant_info": return restaurantInfo(restaurant(s(p, "rid", "res_id", "restro_id")), lang);
            case "android_category_groups": return categoryGroups(p);
            case "android_category_product": return categoryProducts(p);
            case "android_add_on": return addOns(p);
            case "android_add_to_cart": return addToCart(p);
            case "android_new_addOn": return setAddOns(p);
            case "android_delete_from_cart": return removeOne(p);
            case "android_remove_cart_detail": return removeLine(p);
            case "android_delete_cart": return deleteCart(p);
            case "android_view_cart": return viewCart(p, lang);
            case "android_get_product_qty": return badge(p);
            case "android_cart_product_quantity_details": return productQuantity(p);
            case "android_checkout": return checkout(p, lang);
            case "android_order_details": return orderDetails(p);
            case "android_user_orders_details": return userOrders(p, lang);
            case "android_review": return writeReview(p);
            case "android_user_reviews_details": return userReviews(p);
            case "android_fav": return toggleFavourite(p);
            case "android_favourite_rproduct": return favouriteProducts(p, lang);
            case "android_favourite_restaurant": return favouriteRestaurants(p);
            default: return null;
        }
    }

    // ---- start-up, account ----

    private JsonElement languages() {
        JsonArray a = new JsonArray();
        for (Lang l : nz(d.languages)) a.add(o("id", l.id, "name", l.name, "code", l.code, "flag", img("flag_" + l.code)));
        return ok(a);
    }

    private JsonElement cities(String lang) {
        JsonArray a = new JsonArray();
        for (Named c : nz(d.cities)) a.add(o("id", c.id, "cityname", tr(c, lang)));
        JsonArray outer = new JsonArray();
        outer.add(a);
        return outer;
    }

    private JsonElement login(Map<String, String> p) {
        String name = s(p, "username", "email"), pass = s(p, "password");
        for (User u : users.values()) {
            if (!u.guest && u.email.equalsIgnoreCase(name) && u.password.equals(pass)) {
                if (!s(p, "fcm_token").isEmpty()) u.fcm_token = s(p, "fcm_token");
                return ok(userJson(u));
            }
        }
        throw new Fail("Invalid username or password");
    }

    private JsonElement register(Map<String, String> p) {
        String name = s(p, "name"), mobile = s(p, "mobile"), email = s(p, "email"), pass = s(p, "password");
        if (name.isEmpty() || mobile.isEmpty() || email.isEmpty() || pass.isEmpty()) throw new Fail("Please fill in all the fields");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Please enter a valid e-mail address");
        if (pass.length() < 6) throw new Fail("The password must have at least 6 characters");
        if (registered(email) != null) throw new Fail("This e-mail address is already registered");
        User u = newUser(name, mobile, email, false);
        u.password = pass;
        return ok("Registration successful, please login");
    }

    private JsonElement forgotPassword(Map<String, String> p) {
        if (registered(s(p, "email")) == null) throw new Fail("No account found for this e-mail address");
        return ok("A new password has been sent to your e-mail");
    }

    private JsonElement changePassword(Map<String, String> p) {
        User u = registered(s(p, "uname", "username", "email"));
        if (u == null || !u.password.equals(s(p, "oldpass"))) throw new Fail("The old password is incorrect");
        String pass = s(p, "pass");
        if (pass.length() < 6) throw new Fail("The new password must have at least 6 characters");
        if (!pass.equals(s(p, "con_pass"))) throw new Fail("The passwords do not match");
        u.password = pass;
        return ok("Password changed");
    }

    private JsonElement guest(Map<String, String> p) {
        String name = s(p, "name"), mobile = s(p, "mobile"), email = s(p, "email");
        if (name.isEmpty() || mobile.isEmpty() || email.isEmpty()) throw new Fail("Please enter name, mobile and e-mail");
        User u = newUser(name, mobile, email, true);
        return ok(o("id", u.id, "name", u.name, "mobile", u.mobile, "email", u.email));
    }

    private JsonElement editProfile(Map<String, String> p) {
        User u = user(s(p, "uid", "u_id", "user_id"));
        String email = s(p, "email");
        if (!email.isEmpty()) {
            User other = registered(email);
            if (other != null && other != u) throw new Fail("This e-mail address is already registered");
            u.email = email;
        }
        if (!s(p, "name").isEmpty()) u.name = s(p, "name");
        if (!s(p, "mobile").isEmpty()) u.mobile = s(p, "mobile");
        if (p.containsKey("address")) u.address = s(p, "address");
        return ok(userJson(u));
    }

    private User newUser(String name, String mobile, String email, boolean guest) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.name = name;
        u.mobile = mobile;
        u.email = email;
        u.address = "";
        u.password = "";
        u.guest = guest;
        users.put(u.id, u);
        return u;
    }

    private User registered(String email) {
        for (User u : users.values()) if (!u.guest && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new Fail(id.isEmpty() ? "Please login first" : "Unknown user");
        return u;
    }

    private JsonObject userJson(User u) {
        return o("id", u.id, "name", u.name, "mobile", u.mobile, "email", u.email, "address", u.address,
                "icon", img("user" + u.id), "username", u.email);
    }

    // ---- home, services, offers, restaurant lists ----

    private JsonElement defaultServices(String lang) {
        JsonArray a = new JsonArray();
        for (Service s : services.values()) {
            a.add(o("id", s.id, "name", tr(s, lang), "details", s.details, "image", "", "checkout_as_guest", s.checkout_as_guest,
                    "is_payment_gateway_available", s.is_payment_gateway_available,
                    "total_member_allowed", s.total_member_allowed, "is_home_delivery", s.is_home_delivery));
        }
        return ok(a);
    }

    /** Tabs > categories > offers; every offer has the same 15 keys in this order (the app reads them by position). */
    private JsonObject offers() {
        JsonObject tabs = new JsonObject();
        for (OfferTab t : nz(d.offers)) {
            JsonObject cats = new JsonObject();
            for (OfferCategory c : nz(t.categories)) {
                JsonArray a = new JsonArray();
                for (Offer f : nz(c.offers)) {
                    if (!restaurants.containsKey(f.restaurant_id)) continue;
                    a.add(o("id", f.id, "restaurant_id", f.restaurant_id, "service_id", f.service_id, "title", f.title,
                            "coupon_code", f.coupon_code, "offer_type", f.offer_type, "status", f.status,
                            "discount_type", f.discount_type, "discount_value", f.discount_value, "max_discount", f.max_discount,
                            "min_order", f.min_order, "start_date", f.start_date, "end_date", f.end_date,
                            "usage_limit", f.usage_limit, "details", f.details));
                }
                if (a.size() > 0) cats.add(c.name, a);
            }
            if (cats.size() > 0) tabs.add(t.tab, cats);
        }
        return tabs;
    }

    private boolean hasOffer(Restaurant r) {
        for (OfferTab t : nz(d.offers)) for (OfferCategory c : nz(t.categories)) for (Offer f : nz(c.offers))
            if (r.id.equals(f.restaurant_id) && "1".equals(f.status)) return true;
        return false;
    }

    private JsonElement cuisines(String lang) {
        JsonArray a = new JsonArray();
        for (Named c : nz(d.cuisines)) a.add(o("id", c.id, "name", tr(c, lang), "image", img("cuisine" + c.id)));
        return ok(a);
    }

    private JsonElement restaurantsByService(Map<String, String> p) {
        if (!p.containsKey("cuisine_id")) { // the filter screen asks without cuisine_id: [[sort options],[filter options]]
            JsonArray both = new JsonArray();
            for (List<Named> list : List.of(nz(d.sort_options), nz(d.filter_options))) {
                JsonArray a = new JsonArray();
                for (Named n : list) a.add(o("id", n.id, "name", n.name, "status", "1"));
                both.add(a);
            }
            return ok(both);
        }
        String service = s(p, "services_id", "service_id"), cuisine = s(p, "cuisine_id");
        List<Restaurant> found = new ArrayList<>();
        for (Restaurant r : restaurants.values()) {
            if (offers(r, service) && (cuisine.isEmpty() || nz(r.cuisines).contains(cuisine))) found.add(r);
        }
        return restaurantList(found);
    }

    private JsonElement search(Map<String, String> p, String lang) {
        String service = s(p, "services_id", "service_id"), city = s(p, "city_id");
        String key = s(p, "keyword", "search", "name", "area").replace('+', ' ').toLowerCase(Locale.ROOT);
        List<Restaurant> found = new ArrayList<>();
        for (Restaurant r : restaurants.values()) {
            String cityName = "";
            for (Named c : nz(d.cities)) if (c.id.equals(r.city_id)) cityName = c.name + " " + tr(c, lang);
            String text = (r.name + " " + r.area + " " + r.address + " " + cityName).toLowerCase(Locale.ROOT);
            if (offers(r, service) && (city.isEmpty() || city.equals(r.city_id)) && text.contains(key)) found.add(r);
        }
        return restaurantList(found);
    }

    private JsonElement nearby(Map<String, String> p) {
        double lat, lng;
        try {
            lat = Double.parseDouble(s(p, "latitude"));
            lng = Double.parseDouble(s(p, "longitude"));
        } catch (NumberFormatException e) {
            throw new Fail("Your location is not available");
        }
        double radius = doubleOr(s(p, "radius"), 0);
        String service = s(p, "service_id", "services_id");
        List<Restaurant> found = new ArrayList<>();
        Map<Restaurant, Double> dist = new HashMap<>();
        for (Restaurant r : restaurants.values()) {
            double km = haversine(lat, lng, r.lat, r.lng);
            if (offers(r, service) && (radius <= 0 || km <= radius)) {
                found.add(r);
                dist.put(r, km);
            }
        }
        if (found.isEmpty()) throw new Fail("No restaurant found");
        found.sort((a, b) -> Double.compare(dist.get(a), dist.get(b)));
        JsonArray a = new JsonArray();
        for (Restaurant r : found) {
            a.add(o("id", r.id, "name", r.name, "latitude", String.valueOf(r.lat), "longitude", String.valueOf(r.lng),
                    "restro_type", r.restro_type, "address", r.address, "restro_open_Close_Status", openFlag(r),
                    "restroStatus", openText(r), "distance", money(dist.get(r))));
        }
        return ok(o("Restaurant", a));
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private JsonElement restaurantList(List<Restaurant> list) {
        if (list.isEmpty()) throw new Fail("No restaurant found");
        JsonArray a = new JsonArray();
        for (Restaurant r : list) {
            a.add(o("id", r.id, "profile_image", img("restaurant" + r.id), "name", r.name, "star", String.valueOf(r.star),
                    "restroStatus", openText(r), "Delevery_time", r.delivery_time, "min_order", num(r.min_order),
                    "Delevery_charge", num(r.delivery_charge), "Offer_status", hasOffer(r) ? "1" : "0",
                    "restro_open_Close_Status", openFlag(r), "restro_type", r.restro_type, "phone1", r.phone));
        }
        return ok(a);
    }

    private static boolean offers(Restaurant r, String service) {
        return service.isEmpty() || nz(r.services).contains(service);
    }

    private static String openFlag(Restaurant r) { return "0".equals(r.open) ? "0" : "1"; }

    private static String openText(Restaurant r) { return "0".equals(r.open) ? "Closed" : "Open"; }

    /** Simple HTML page for search_view/1/. */
    String searchPage() {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Restaurants</title>"
                + "</head><body><h1>Restaurants</h1><ul>");
        for (Restaurant r : restaurants.values()) {
            b.append("<li>").append(html(r.name)).append(" - ").append(html(r.address)).append(" (")
                    .append(openText(r)).append(")</li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    private static String html(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---- restaurant screen, menu, add-ons ----

    private Restaurant restaurant(String id) {
        Restaurant r = restaurants.get(id);
        if (r == null) throw new Fail("Restaurant not found");
        return r;
    }

    private JsonElement restaurantInfo(Restaurant r, String lang) {
        JsonObject m = new JsonObject();
        m.add("Restaurant", o("id", r.id, "name", r.name, "restro_type", r.restro_type, "mobile", r.phone,
                "latitude", String.valueOf(r.lat), "longitude", String.valueOf(r.lng), "profile_image", img("restaurant" + r.id),
                "banner_image", img("banner" + r.id), "star", r.star, "address", r.address));
        JsonArray images = new JsonArray();
        for (int i = 1; i <= r.images; i++) images.add(o("image", img("restaurant" + r.id + "_" + i)));
        m.add("Image", images);
        JsonArray pay = new JsonArray();
        for (String id : nz(r.payment_options)) {
            PayOption po = payOptions.get(id);
            if (po != null) pay.add(o("id", po.id, "name", po.name, "image", img("payment" + po.id), "is_payment_gateway", po.is_payment_gateway));
        }
        m.add("PaymentOption", pay);
        JsonArray rev = new JsonArray();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Review v = reviews.get(i);
            User u = users.get(v.user_id);
            if (!r.id.equals(v.restaurant_id)) continue;
            rev.add(o("user", u == null ? "Guest" : u.name, "image", img("user" + v.user_id), "review", v.review,
                    "created", v.created, "review_score", String.valueOf(v.score)));
        }
        m.add("Review", rev);
        JsonArray svc = new JsonArray(), hours = new JsonArray();
        for (String id : nz(r.services)) {
            Service s = services.get(id);
            if (s == null) continue;
            svc.add(o("id", s.id, "image", img("service" + s.id), "details", s.details, "name", tr(s, lang)));
            List<String> slots = r.hours == null ? null : r.hours.get(id);
            if (slots == null && r.hours != null && !r.hours.isEmpty()) slots = r.hours.values().iterator().next();
            JsonArray week = new JsonArray();
            for (String day : DAYS) {
                boolean holiday = nz(r.holidays).contains(day);
                JsonArray ts = new JsonArray();
                for (String slot : holiday || slots == null ? List.of("00:00-00:00") : slots) {
                    String[] t = slot.split("-");
                    ts.add(o("opening_time", t[0], "closing_time", t.length > 1 ? t[1] : t[0]));
                }
                week.add(o("Day", o("name", day, "holiday_status", holiday ? "1" : "0"), "TimeSlot", ts));
            }
            hours.add(o("Service", o("id", s.id), "WorkingHour", week));
        }
        m.add("Service", svc);
        JsonArray fac = new JsonArray();
        for (String id : nz(r.facilities)) {
            Named f = facilities.get(id);
            if (f != null) fac.add(o("id", f.id, "name", f.name, "icon", img("facility" + f.id)));
        }
        m.add("Restaurant_Facilty", fac);
        m.add("Workinghours", hours);
        return ok(m);
    }

    private JsonElement categoryGroups(Map<String, String> p) {
        Restaurant r = restaurants.get(s(p, "restroid", "rid", "restro_id"));
        if (r == null || nz(r.menu).isEmpty()) throw new Fail("No menu found");
        JsonArray a = new JsonArray();
        for (Group g : r.menu) {
            JsonArray cats = new JsonArray();
            for (Category c : nz(g.categories)) cats.add(o("id", c.id, "name", c.name, "image", categoryImage(c)));
            a.add(o("id", g.id, "name", g.name, "image", "", "Category", cats));
        }
        return ok(a);
    }

    private String categoryImage(Category c) { return Boolean.FALSE.equals(c.image) ? "" : img("category" + c.id); }

    private JsonElement categoryProducts(Map<String, String> p) {
        Category c = categories.get(s(p, "category_id"));
        String rid = s(p, "restro_id", "rid");
        if (c == null || nz(c.products).isEmpty() || (!rid.isEmpty() && !rid.equals(productRestaurant.get(c.products.get(0).id).id))) {
            throw new Fail("No products found");
        }
        String uid = s(p, "u_id", "uid");
        JsonArray a = new JsonArray();
        for (Product pr : c.products) {
            JsonObject j = o("id", pr.id, "name", pr.name, "image", img("product" + pr.id), "price", num(pr.price),
                    "prepration_time", String.valueOf(pr.prep), "fav_status", favProducts.contains(uid + "|" + pr.id) ? "1" : "0",
                    "details", pr.details, "food_icon", img(pr.veg ? "veg" : "nonveg"));
            if (!nz(pr.options).isEmpty()) j.add("Rprdoctoption", optionsJson(pr));
            a.add(j);
        }
        return ok(a);
    }

    private JsonArray optionsJson(Product pr) {
        JsonArray a = new JsonArray();
        for (Option op : nz(pr.options)) a.add(o("id", op.id, "name", op.name, "price", num(op.price), "image", img("option" + op.id)));
        return a;
    }

    private JsonElement addOns(Map<String, String> p) {
        Product pr = products.get(s(p, "rp_id"));
        if (pr == null) throw new Fail("No add-ons for this product");
        JsonArray a = new JsonArray();
        for (AddOnCategory c : addOnCategories(pr)) {
            JsonArray items = new JsonArray();
            for (AddOn ad : nz(c.addons)) items.add(o("id", ad.id, "title", ad.title, "price", num(ad.price)));
            a.add(o("Category", o("title", c.title, "max_selection", String.valueOf(c.max_selection)), "AddOn", items));
        }
        if (a.size() == 0) throw new Fail("No add-ons for this product");
        return ok(a);
    }

    private List<AddOnCategory> addOnCategories(Product pr) {
        List<AddOnCategory> list = new ArrayList<>();
        for (AddOnCategory c : nz(productRestaurant.get(pr.id).addon_categories)) if (nz(pr.addons).contains(c.id)) list.add(c);
        return list;
    }

    // ---- cart ----

    private Product product(String id) {
        Product pr = products.get(id);
        if (pr == null) throw new Fail("Product not found");
        return pr;
    }

    /** Option id of a request: "0" for none; must belong to the product, required when the product has options. */
    private String optionId(Product pr, String rpo) {
        if (rpo.isEmpty() || rpo.equals("0")) {
            if (!nz(pr.options).isEmpty()) throw new Fail("Please choose an option");
            return "0";
        }
        for (Option op : nz(pr.options)) if (op.id.equals(rpo)) return rpo;
        throw new Fail("Invalid option for this product");
    }

    /** Parses "id:qty~id:qty" against the product's add-on categories and their max_selection. */
    private Map<String, Integer> parseAddOns(Product pr, String text) {
        Map<String, Integer> chosen = new LinkedHashMap<>();
        Map<String, AddOnCategory> owner = new HashMap<>();
        for (AddOnCategory c : addOnCategories(pr)) for (AddOn a : nz(c.addons)) owner.put(a.id, c);
        for (String part : text.split("~")) {
            if (part.isBlank()) continue;
            String[] kv = part.split(":");
            String id = kv[0].trim();
            int q = kv.length > 1 ? intOr(kv[1].trim(), -1) : 1;
            if (!owner.containsKey(id) || q < 0) throw new Fail("Invalid add-on for this product");
            if (q > 0) chosen.merge(id, q, Integer::sum);
        }
        for (AddOnCategory c : addOnCategories(pr)) {
            int n = 0;
            for (AddOn a : nz(c.addons)) if (chosen.containsKey(a.id)) n++;
            if (n > c.max_selection) throw new Fail("You can choose at most " + c.max_selection + " from " + c.title);
        }
        return chosen;
    }

    private Cart findCart(String session, String rid) {
        for (Cart c : carts) if (c.session.equals(session) && c.restaurantId.equals(rid)) return c;
        return null;
    }

    /** The session's cart for rid, or its latest cart when rid is empty. */
    private Cart sessionCart(String session, String rid) {
        if (!rid.isEmpty()) return findCart(session, rid);
        for (int i = carts.size() - 1; i >= 0; i--) if (carts.get(i).session.equals(session)) return carts.get(i);
        return null;
    }

    private Line line(Cart c, String pid, String oid) {
        if (c != null) for (Line l : c.lines) if (l.productId.equals(pid) && l.optionId.equals(oid)) return l;
        return null;
    }

    private Line lineFor(Map<String, String> p, Product pr, String oid) {
        Restaurant r = productRestaurant.get(pr.id);
        String service = s(p, "service_id", "services_id");
        if (!offers(r, service)) throw new Fail(r.name + " does not offer this service");
        String session = s(p, "ses_id", "sid", "sess_id");
        Cart c = findCart(session, r.id);
        if (c == null) {
            c = new Cart();
            c.id = String.valueOf(nextCart++);
            c.session = session;
            c.restaurantId = r.id;
            carts.add(c);
        }
        if (!service.isEmpty() || c.serviceId == null) c.serviceId = service.isEmpty() ? nz(r.services).get(0) : service;
        Line l = line(c, pr.id, oid);
        if (l == null) {
            l = new Line();
            l.id = String.valueOf(nextLine++);
            l.productId = pr.id;
            l.optionId = oid;
            c.lines.add(l);
        }
        return l;
    }

    private JsonElement addToCart(Map<String, String> p) {
        Product pr = product(s(p, "rp_id"));
        String oid = optionId(pr, s(p, "rpo_id"));
        String addon = s(p, "addon");
        Map<String, Integer> chosen = addon.isEmpty() ? null : parseAddOns(pr, addon);
        Line l = lineFor(p, pr, oid);
        l.qty++;
        if (chosen != null) l.addons = chosen;
        return ok("Item added to cart");
    }

    private JsonElement setAddOns(Map<String, String> p) {
        Product pr = product(s(p, "rp_id"));
        String oid = optionId(pr, s(p, "rpo_id"));
        Map<String, Integer> chosen = parseAddOns(pr, s(p, "addon"));
        Line l = lineFor(p, pr, oid);
        if (l.qty == 0) l.qty = 1;
        l.addons = chosen;
        return ok(chosen.isEmpty() ? "Extras removed" : "Extras added");
    }

    private JsonElement removeOne(Map<String, String> p) {
        Product pr = product(s(p, "rp_id"));
        String rpo = s(p, "rpo_id");
        Cart c = findCart(s(p, "ses_id", "sid", "sess_id"), productRestaurant.get(pr.id).id);
        Line l = line(c, pr.id, rpo.isEmpty() ? "0" : rpo);
        if (l == null) throw new Fail("This item is not in your cart");
        if (--l.qty <= 0) c.lines.remove(l);
        if (c.lines.isEmpty()) carts.remove(c);
        return ok("Item removed");
    }

    private JsonElement removeLine(Map<String, String> p) {
        String cd = s(p, "cd_id"), session = s(p, "ses_id");
        Cart owner = null;
        Line found = null;
        for (Cart c : carts) for (Line l : c.lines) {
            if (l.id.equals(cd) && (found == null || c.session.equals(session))) { owner = c; found = l; }
        }
        if (found == null) throw new Fail("This item is not in your cart");
        owner.lines.remove(found);
        if (owner.lines.isEmpty()) carts.remove(owner);
        return ok("Removed from cart");
    }

    private JsonElement deleteCart(Map<String, String> p) {
        String id = s(p, "cart_id");
        if (!carts.removeIf(c -> c.id.equals(id))) throw new Fail("Cart not found");
        return ok("Cart deleted");
    }

    private JsonElement badge(Map<String, String> p) {
        Cart c = findCart(s(p, "sid", "ses_id", "sess_id"), s(p, "rid", "res_id"));
        int n = 0;
        if (c != null) for (Line l : c.lines) n += l.qty;
        return ok(String.valueOf(n));
    }

    private JsonElement productQuantity(Map<String, String> p) {
        String pid = s(p, "rproduct_id", "rp_id"), oid = s(p, "rproduct_opt_id", "rpo_id");
        Restaurant r = productRestaurant.get(pid);
        String rid = r != null ? r.id : s(p, "restro_id");
        Line l = line(findCart(s(p, "sess_id", "ses_id", "sid"), rid), pid, oid.isEmpty() ? "0" : oid);
        return ok(o("Quantity", l == null ? 0 : l.qty));
    }

    /** Everything the cart view and checkout compute from a cart. */
    private static final class Calc {
        final JsonArray lines = new JsonArray(), defaults = new JsonArray();
        double items, sub, grand;
        int qty, prep;
    }

    private Calc calc(Cart c) {
        Calc k = new Calc();
        Restaurant r = restaurants.get(c.restaurantId);
        for (Line l : c.lines) {
            Product pr = products.get(l.productId);
            Option op = options.get(l.optionId);
            double unit = op != null ? op.price : pr.price, total = unit * l.qty;
            JsonArray adds = new JsonArray();
            for (Map.Entry<String, Integer> e : l.addons.entrySet()) {
                for (AddOnCategory ac : addOnCategories(pr)) for (AddOn a : nz(ac.addons)) {
                    if (!a.id.equals(e.getKey())) continue;
                    double t = a.price * e.getValue();
                    total += t;
                    adds.add(o("name", a.title, "quantity", String.valueOf(e.getValue()), "price", money(a.price), "total_price", money(t)));
                }
            }
            total = round(total);
            JsonArray ptax = new JsonArray();
            double taxSum = 0;
            for (String tid : nz(pr.taxes)) {
                Tax t = taxes.get(tid);
                if (t == null) continue;
                double amount = round("%".equals(t.rate) ? total * t.value / 100 : t.value * l.qty);
                taxSum += amount;
                ptax.add(taxJson(t.name, t.value, "%".equals(t.rate) ? "%" : d.currency, amount));
            }
            JsonObject j = o("id", l.id, "cart_id", c.id, "rproduct_id", l.productId, "rproduct_option_id", l.optionId,
                    "product_name", pr.name);
            if (op != null) j.addProperty("product_option_name", op.name);
            j.addProperty("quantity", String.valueOf(l.qty));
            j.addProperty("price", money(unit));
            j.addProperty("price_value", money(total));
            j.add("ProductTaxation", ptax);
            j.add("Addon", adds);
            k.lines.add(j);
            k.items += total;
            k.sub += total + taxSum;
            k.qty += l.qty;
            k.prep = Math.max(k.prep, pr.prep);
        }
        k.items = round(k.items);
        k.sub = round(k.sub);
        k.grand = k.sub;
        for (String tid : nz(r.default_taxes)) {
            Tax t = taxes.get(tid);
            if (t == null) continue;
            double amount = round("%".equals(t.rate) ? k.sub * t.value / 100 : t.value);
            k.grand += amount;
            k.defaults.add(taxJson(t.name, t.value, "%".equals(t.rate) ? "%" : d.currency, amount));
        }
        Service s = services.get(c.serviceId);
        if (s != null && "1".equals(s.is_home_delivery) && r.delivery_charge > 0) {
            k.grand += r.delivery_charge;
            k.defaults.add(taxJson("Delivery charge", r.delivery_charge, d.currency, r.delivery_charge));
        }
        k.grand = round(k.grand);
        return k;
    }

    private static JsonObject taxJson(String name, double value, String rate, double amount) {
        return o("tax_name", name, "tax_value", num(value), "tax_rate", rate, "tax", money(amount));
    }

    private JsonElement viewCart(Map<String, String> p, String lang) {
        Cart c = sessionCart(s(p, "ses_id", "sid", "sess_id"), s(p, "res_id", "rid", "restro_id"));
        if (c == null || c.lines.isEmpty()) throw new Fail("Your cart is empty");
        Restaurant r = restaurants.get(c.restaurantId);
        Calc k = calc(c);
        JsonObject cart = o("id", c.id, "restaurant_id", r.id, "total_quantity", String.valueOf(k.qty),
                "total_price", money(k.items) + " " + d.currency, "total_amount", money(k.items), "restaurant_name", r.name,
                "sub_total_amount", money(k.sub), "grand_total_amount", money(k.grand), "prepration_time", String.valueOf(k.prep),
                "restro_type", r.restro_type, "star", String.valueOf(r.star), "mobile", r.phone,
                "banner_image", img("banner" + r.id), "profile_image", img("restaurant" + r.id), "services_id", c.serviceId,
                "order_delivery_time", LocalDateTime.now().plusMinutes(k.prep).format(MINUTE));
        return ok(o("Cart", cart, "CartDetail", k.lines, "DefaultTaxation", k.defaults));
    }

    // ---- checkout and orders ----

    private JsonElement checkout(Map<String, String> p, String lang) {
        Cart c = sessionCart(s(p, "ses_id", "sid", "sess_id"), s(p, "res_id"));
        if (c == null || c.lines.isEmpty()) throw new Fail("Your cart is empty");
        Restaurant r = restaurants.get(c.restaurantId);
        String uid = s(p, "u_id", "uid", "user_id");
        if (uid.isEmpty()) throw new Fail("Please login or continue as guest");
        User u = user(uid);
        if ("0".equals(r.open)) throw new Fail(r.name + " is closed now, please order later");
        Service s = services.get(s(p, "r_service_id", "service_id").isEmpty() ? c.serviceId : s(p, "r_service_id", "service_id"));
        if (s == null || !nz(r.services).contains(s.id)) throw new Fail(r.name + " does not offer this service");
        if (u.guest && !"1".equals(s.checkout_as_guest)) throw new Fail("Please login to order for " + tr(s, lang));
        Calc k = calc(c);
        if (k.items < r.min_order) throw new Fail("The minimum order is " + num(r.min_order) + " " + d.currency);
        String payId = s(p, "payment_options_id");
        if (payId.isEmpty() && "0".equals(s.is_payment_gateway_available)) { // no payment choice shown for this service
            for (String id : nz(r.payment_options)) if (payId.isEmpty() && "0".equals(payOptions.get(id).is_payment_gateway)) payId = id;
        }
        if (!nz(r.payment_options).contains(payId)) throw new Fail("Please choose a payment option");
        LocalDateTime when = orderTime(s(p, "order_date"), s(p, "order_time"));
        String members = s(p, "total_member");
        if ("1".equals(s.total_member_allowed) && intOr(members, 0) < 1) throw new Fail("Please enter the number of members");
        if ("1".equals(s.is_home_delivery) && s(p, "u_add").isEmpty()) throw new Fail("Please enter the delivery address");

        Order o = new Order();
        o.order_no = "ORD" + nextOrder++;
        o.user_id = u.id;
        o.restaurant_id = r.id;
        o.service_id = s.id;
        o.payment_option_id = payId;
        o.status = "Pending";
        o.date = when.format(MINUTE);
        o.name = s(p, "u_name").isEmpty() ? u.name : s(p, "u_name");
        o.email = s(p, "u_email").isEmpty() ? u.email : s(p, "u_email");
        o.mobile = s(p, "u_mobile").isEmpty() ? u.mobile : s(p, "u_mobile");
        o.address = s(p, "u_add");
        o.city = s(p, "u_city");
        o.state = s(p, "u_state");
        o.zipcode = s(p, "u_zipcode");
        o.total_member = members;
        o.special_request = s(p, "special_request");
        o.total = k.grand;
        orders.add(o);
        carts.remove(c);
        return ok(o("order_no", o.order_no, "profileImage", img("restaurant" + r.id), "mobile", o.mobile, "email", o.email,
                "name", o.name, "prepration_time", String.valueOf(k.prep), "restaurant", r.name,
                "total_amount", money(o.total) + " " + d.currency, "restaurant_address", r.address,
                "payment_option", payOptions.get(payId).name, "Service_name", tr(s, lang)));
    }

    private static final Pattern YMD = Pattern.compile("(\\d{4})[-/.](\\d{1,2})[-/.](\\d{1,2})");
    private static final Pattern DMY = Pattern.compile("(\\d{1,2})[-/.](\\d{1,2})[-/.](\\d{4})");
    private static final Pattern HM = Pattern.compile("(\\d{1,2}):(\\d{2})(?::\\d{2})?\\s*([AaPp])?\\.?[Mm]?\\.?");

    /** Accepts yyyy-MM-dd or dd-MM-yyyy, and H:mm or hh:mm AM/PM. */
    private static LocalDateTime orderTime(String date, String time) {
        Matcher a = YMD.matcher(date.trim()), b = DMY.matcher(date.trim()), t = HM.matcher(time.trim());
        try {
            int y, m, dd;
            if (a.matches()) { y = Integer.parseInt(a.group(1)); m = Integer.parseInt(a.group(2)); dd = Integer.parseInt(a.group(3)); }
            else if (b.matches()) { y = Integer.parseInt(b.group(3)); m = Integer.parseInt(b.group(2)); dd = Integer.parseInt(b.group(1)); }
            else throw new Fail("Invalid order date");
            if (!t.matches()) throw new Fail("Invalid order time");
            int h = Integer.parseInt(t.group(1)), min = Integer.parseInt(t.group(2));
            if (t.group(3) != null && h <= 12) h = h % 12 + (t.group(3).equalsIgnoreCase("p") ? 12 : 0);
            return LocalDateTime.of(y, m, dd, h, min);
        } catch (java.time.DateTimeException e) {
            throw new Fail("Invalid order date or time");
        }
    }

    private Order order(String number) {
        String n = number.trim();
        for (Order o : orders) if (o.order_no.equalsIgnoreCase(n) || o.order_no.equals("ORD" + n)) return o;
        throw new Fail("Invalid order number");
    }

    private JsonElement orderDetails(Map<String, String> p) {
        Order o = order(s(p, "orderid", "order_no", "order_id"));
        Restaurant r = restaurants.get(o.restaurant_id);
        return ok(o("Order", o("order_no", o.order_no, "name", r == null ? "" : r.name, "status", o.status, "date", o.date,
                "total_amount", money(o.total) + " " + d.currency)));
    }

    private JsonElement userOrders(Map<String, String> p, String lang) {
        String uid = s(p, "uid", "u_id", "user_id");
        JsonArray a = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.user_id.equals(uid)) continue;
            Service s = services.get(o.service_id);
            PayOption po = payOptions.get(o.payment_option_id);
            Restaurant r = restaurants.get(o.restaurant_id);
            a.add(o("id", o.order_no, "status", o.status, "total_amount", money(o.total) + " " + d.currency, "date", o.date,
                    "Service", s == null ? "" : tr(s, lang), "Payment Options", po == null ? "" : po.name,
                    "restaurant", r == null ? "" : r.name));
        }
        if (a.size() == 0) throw new Fail("No orders found");
        return ok(o("Order", a));
    }

    // ---- reviews and favourites ----

    private JsonElement writeReview(Map<String, String> p) {
        User u = user(s(p, "user_id", "u_id", "uid"));
        Restaurant r = restaurant(s(p, "res_id", "rid"));
        String text = s(p, "review");
        if (text.isEmpty()) throw new Fail("Please write a review");
        double score = doubleOr(s(p, "rscore", "review_score"), -1);
        if (score < 0 || score > 5) throw new Fail("Please give a rating from 0 to 5");
        Review v = new Review();
        v.user_id = u.id;
        v.restaurant_id = r.id;
        v.review = text;
        v.score = (int) Math.round(score);
        v.created = LocalDate.now().toString();
        reviews.add(v);
        return ok("Thank you for your review");
    }

    private JsonElement userReviews(Map<String, String> p) {
        String uid = s(p, "uid", "u_id", "user_id");
        JsonArray a = new JsonArray();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            Review v = reviews.get(i);
            Restaurant r = restaurants.get(v.restaurant_id);
            if (!v.user_id.equals(uid) || r == null) continue;
            a.add(o("restaurant", r.name, "review_type", "Restaurant", "review", v.review, "date", v.created,
                    "review_score", String.valueOf(v.score), "profileImage", img("restaurant" + r.id)));
        }
        if (a.size() == 0) throw new Fail("No reviews found");
        return ok(o("Review", a));
    }

    private JsonElement toggleFavourite(Map<String, String> p) {
        User u = user(s(p, "u_id", "uid", "user_id"));
        if (u.guest) throw new Fail("Please login first");
        String rp = s(p, "rp_id");
        String key;
        Set<String> set;
        if (rp.isEmpty() || rp.equals("0")) {
            key = u.id + "|" + restaurant(s(p, "r_id", "rid")).id;
            set = favRestaurants;
        } else {
            key = u.id + "|" + product(rp).id;
            set = favProducts;
        }
        if (set.remove(key)) return ok("Removed from favourites");
        set.add(key);
        return ok("Added to favourites");
    }

    private JsonElement favouriteProducts(Map<String, String> p, String lang) {
        String uid = s(p, "u_id", "uid", "user_id");
        JsonArray a = new JsonArray();
        for (String key : favProducts) {
            String[] k = key.split("\\|", 2);
            if (!k[0].equals(uid)) continue;
            Product pr = products.get(k[1]);
            Restaurant r = productRestaurant.get(pr.id);
            JsonObject j = o("id", pr.id, "name", pr.name, "image", img("product" + pr.id), "price", num(pr.price),
                    "prepration_time", String.valueOf(pr.prep), "restaurant_id", r.id, "status", "1",
                    "category_id", productCategory.get(pr.id).id, "language_id", lang,
                    "Restaurant", o("name", r.name, "profile_image", img("restaurant" + r.id)));
            if (!nz(pr.options).isEmpty()) j.add("Options", optionsJson(pr));
            a.add(o("Rporduct", j));
        }
        if (a.size() == 0) throw new Fail("No favourite products yet");
        return ok(a);
    }

    private JsonElement favouriteRestaurants(Map<String, String> p) {
        String uid = s(p, "u_id", "uid", "user_id"), service = s(p, "ser_id", "service_id", "services_id");
        List<Restaurant> list = new ArrayList<>();
        for (String key : favRestaurants) {
            String[] k = key.split("\\|", 2);
            Restaurant r = restaurants.get(k[1]);
            if (k[0].equals(uid) && offers(r, service)) list.add(r);
        }
        if (list.isEmpty()) throw new Fail("No favourite restaurants yet");
        return restaurantList(list);
    }

    // ---- Google geocoding stand-in ----

    JsonObject geocode(String address) {
        String a = address == null ? "" : address.replace('+', ' ').trim();
        JsonArray results = new JsonArray();
        for (Postcode pc : nz(d.postcodes)) {
            // Only an exact postcode (spaces ignored) or an exact city name matches, and only the
            // first match is returned, whereas Google's geocoder resolves free-form addresses and
            // can return several results.
            if (results.size() == 0 && (pc.postcode.equals(a.replace(" ", "")) || pc.city.equalsIgnoreCase(a))) {
                JsonArray comps = new JsonArray();
                comps.add(o("long_name", pc.postcode, "short_name", pc.postcode, "types", strings("postal_code")));
                comps.add(o("long_name", pc.city, "short_name", pc.city, "types", strings("administrative_area_level_2", "political")));
                comps.add(o("long_name", pc.state, "short_name", pc.state, "types", strings("administrative_area_level_1", "political")));
                // The country component is the same for every result here, instead of coming from
                // the matched place.
                comps.add(o("long_name", "India", "short_name", "IN", "types", strings("country", "political")));
                results.add(o("address_components", comps, "formatted_address", pc.address));
            }
        }
        return o("status", results.size() > 0 ? "OK" : "ZERO_RESULTS", "results", results);
    }

    // ---- helpers ----

    private String lang(Map<String, String> p) {
        String l = s(p, "lan_id", "lang_id", "language_id");
        for (Lang x : nz(d.languages)) if (x.id.equals(l)) return l;
        return "1";
    }

    private static String tr(Named n, String lang) {
        String t = n.names == null ? null : n.names.get(lang);
        return t == null ? n.name : t;
    }

    private String img(String name) { return imgBase + name + ".png"; }

    /** First non-empty value among the keys ("" when none). */
    static String s(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.isBlank()) return v.trim();
        }
        return "";
    }

    static <T> List<T> nz(List<T> l) { return l == null ? Collections.emptyList() : l; }

    private static int intOr(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    private static double doubleOr(String s, double dflt) {
        try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    private static double round(double v) { return Math.round(v * 100) / 100.0; }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    /** A plain number: "220" for whole values, "2.5" otherwise. */
    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    /** A JSON object from key/value pairs, in this order; numbers stay numbers, everything else becomes text. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) j.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) j.addProperty((String) kv[i], (Number) v);
            else j.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return j;
    }

    static JsonArray ok(Object msg) { return envelope("true", msg); }

    static JsonArray fail(String msg) { return envelope("false", msg); }

    private static JsonArray envelope(String response, Object msg) {
        JsonArray a = new JsonArray();
        a.add(o("RESPONSE", response, "RESPONSE_MSG", msg));
        return a;
    }
}
