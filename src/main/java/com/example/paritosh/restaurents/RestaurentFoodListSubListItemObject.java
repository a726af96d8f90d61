/*
 * Holds one food list entry: its name, price, description, image as a URL or drawable ids,
 * category, preparation time, favourite status, and restaurant, product and language ids. Each of
 * the four constructors fills a different set of fields, and any field it skips stays null, or 0
 * for the two int drawable fields. Callers should read only what their constructor set or what
 * they set later. The getters and setters read and write the fields with no checks or conversion.
 */
package com.example.paritosh.restaurents;

public class RestaurentFoodListSubListItemObject {
    private String foodName;
    /**
     * Drawable resource ids. Only the five-argument constructor or the setters give these a value
     * other than 0.
     */
    private int foodImage;
    private int nextarrowImage;
    private String foodDescription;
    private String foodprice;
    private String foodIconUrl;
    private String categoryId;
    /**
     * No constructor fills this, so it is set only through setBig_image.
     */
    private String Big_image;
    private String preparation_time;
    /**
     * These four are package-private, so code in the same package can also read and write them
     * without the accessors.
     */
    String fav_status;
    String rest_id;
    String p_id;
    String lang_id;

    public String getLang_id() {
        return lang_id;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getRest_id() {
        return rest_id;
    }

    public void setRest_id(String rest_id) {
        this.rest_id = rest_id;
    }

    public String getRest_name() {
        return rest_name;
    }

    public void setRest_name(String rest_name) {
        this.rest_name = rest_name;
    }

    /**
     * Set only by the seven-argument constructor that takes a restaurant name, or by setRest_name.
     */
    private String rest_name;
    public String getFav_status() {
        return fav_status;
    }

    public void setFav_status(String fav_status) {
        this.fav_status = fav_status;
    }



    public String getBig_image() {
        return Big_image;
    }

    public void setBig_image(String big_image) {
        Big_image = big_image;
    }

    public String getPreparation_time() {
        return preparation_time;
    }

    public void setPreparation_time(String preparation_time) {
        this.preparation_time = preparation_time;
    }

    /**
     * Parameter order differs from field order: categoryId comes fourth and the description comes
     * last. The restaurant, product and language ids stay null.
     */
    public RestaurentFoodListSubListItemObject(String foodIconUrl, String foodName, String foodprice, String categoryId, String preparation_time, String fav_status, String foodDescription) {
        this.foodName = foodName;
        this.foodIconUrl = foodIconUrl;
        this.categoryId = categoryId;
        this.foodprice = foodprice;
        this.preparation_time = preparation_time;
        this.fav_status = fav_status;
        this.foodDescription = foodDescription;

    }
    /**
     * The fourth String here is p_id, where the seven-argument URL constructor takes categoryId.
     * Both are Strings, so swapping them compiles without any warning.
     */
    public RestaurentFoodListSubListItemObject( String foodIconUrl,  String foodName,  String foodprice,  String p_id,  String preparation_time,  String fav_status,  String rest_id,  String categoryId, String lang_id) {
        this.foodIconUrl = foodIconUrl;
        this.foodName = foodName;
        this.foodprice = foodprice;
        this.p_id = p_id;
        this.preparation_time = preparation_time;
        this.fav_status = fav_status;
        this.rest_id = rest_id;
        this.categoryId = categoryId;
        this.lang_id = lang_id;

    }

    /**
     * This constructor takes a restaurant name instead of ids, so categoryId, rest_id, p_id and
     * preparation_time stay null.
     */
    public RestaurentFoodListSubListItemObject(int id, String foodIconUrl, String foodName, String foodprice, String fav_status, String restname, String foodDescription) {
        this.foodName = foodName;
        this.foodIconUrl = foodIconUrl;
        this.foodprice = foodprice;
        this.fav_status = fav_status;
        this.rest_name = restname;
        this.foodDescription = foodDescription;
    }


    /**
     * This constructor uses drawable ids instead of a URL, so foodIconUrl and all the id fields
     * stay null.
     */
    public RestaurentFoodListSubListItemObject(int foodImage, String foodName,String foodprice, String foodDescription, int nextarrowImage) {
        this.foodName = foodName;
        this.foodImage = foodImage;
        this.foodDescription = foodDescription;
        this.foodprice = foodprice;
        this.nextarrowImage = nextarrowImage;
    }
    public String getFoodName() {

        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public int getFoodImage() {
        return foodImage;
    }

    public void setFoodImage(int foodImage) {
        this.foodImage = foodImage;
    }

    public int getNextarrowImage() {
        return nextarrowImage;
    }

    public void setNextarrowImage(int nextarrowImage) {
        this.nextarrowImage = nextarrowImage;
    }

    public String getFoodDescription() {
        return foodDescription;
    }

    public void setFoodDescription(String foodDescription) {
        this.foodDescription = foodDescription;
    }
    public String getFoodprice() {
        return foodprice;
    }

    public void setFoodprice(String foodprice) {
        this.foodprice = foodprice;
    }


    public String getFoodIconUrl() {
        return foodIconUrl;
    }

    public void setFoodIconUrl(String foodIconUrl) {
        this.foodIconUrl = foodIconUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
