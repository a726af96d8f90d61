/*
 * Holds one restaurant entry as strings plus an integer star count. It is filled through one of
 * two constructors and then read or changed through getters and setters. The short constructor
 * sets only image, name and id. The long one also sets star, delievryStatus, DelievryTime,
 * minimumOrderCost, DelievryFee, offer_status, open_close_code, restro_type and phone1.
 * hotelReview, fav_status and no_of_reviews are set by neither constructor and stay null until
 * their setters run.
 */
package com.example.paritosh.restaurents;

public class HotelListItemObject {

    private String hotelImage;
    private String hotelReview;
    private String hotelName;
    private String DelievryTime;
    private String delievryStatus;
    private String minimumOrderCost;
    private String DelievryFee;
    private String id;
    private String fav_status;
    private String offer_status;
    private String restro_type;
    /**
     * Keeps its "" start value only under the short constructor. The long constructor replaces it
     * with its argument, which may be null, and no setter exists to change it afterwards.
     */
    private String phone1="";

    public String getPhone1() {
        return phone1;
    }

    public String getRestro_type() {
        return restro_type;
    }

    public void setRestro_type(String restro_type) {
        this.restro_type = restro_type;
    }

    public String getOpen_close_code() {
        return open_close_code;
    }

    public void setOpen_close_code(String open_close_code) {
        this.open_close_code = open_close_code;
    }

    /**
     * Package-private with no access modifier, so classes in this package can read or write it
     * directly as well as through the getter and setter above.
     */
    String open_close_code;

    public String getOffer_status() {
        return offer_status;
    }

    public void setOffer_status(String offer_status) {
        this.offer_status = offer_status;
    }

    public String getDelievryFee() {
        return DelievryFee;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare name
     * on the left is the field and no this. is needed.
     */
    public void setDelievryFee(String delievryFee) {
        DelievryFee = delievryFee;
    }

    /**
     * A primitive int, so an object built with the short constructor reports 0 until setHotel_star
     * is called.
     */
    private int hotel_star;

    public int getHotel_star() {
        return hotel_star;
    }

    public void setHotel_star(int hotel_star) {
        this.hotel_star = hotel_star;
    }

    public String getNo_of_reviews() {
        return no_of_reviews;
    }

    public void setNo_of_reviews(String no_of_reviews) {
        this.no_of_reviews = no_of_reviews;
    }

    /**
     * Package-private like open_close_code, and set by neither constructor.
     */
    String no_of_reviews;



    public String getFav_status() {
        return fav_status;
    }

    public void setFav_status(String fav_status) {
        this.fav_status = fav_status;
    }


    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }
    public String getHotelReview() {
        return hotelReview;
    }

    public void setHotelReview(String hotelReview) {
        this.hotelReview = hotelReview;
    }

    public String getDelievryStatus() {
        return delievryStatus;
    }

    public void setDelievryStatus(String delievryStatus) {
        this.delievryStatus = delievryStatus;
    }

    public String getMinimumOrderCost() {
        return minimumOrderCost;
    }

    public void setMinimumOrderCost(String minimumOrderCost) {
        this.minimumOrderCost = minimumOrderCost;
    }

    public String getDelievryTime() {
        return DelievryTime;
    }

    public void setDelievryTime(String delievryTime) {
        DelievryTime = delievryTime;
    }

    public String getHotelImage() {
        return hotelImage;
    }

    public void setHotelImage(String hotelImage) {
        this.hotelImage = hotelImage;
    }

    public HotelListItemObject(String hotelImage, String hotelName,String id) {
        this.hotelImage = hotelImage;
        this.hotelName = hotelName;
        this.id=id;
    }

    public HotelListItemObject(String id,String hotelImage, String hotelName, int star, String delievryStatus, String DelievryTime, String minimumOrderCost, String DelievryFee, String offer_status, String open_close_code, String restro_type, String phone1) {
        this.hotelImage = hotelImage;
        this.hotelName = hotelName;
        this.id=id;
        this.hotel_star=star;
        this.delievryStatus = delievryStatus;
        // Here the parameters DelievryTime and DelievryFee carry exactly the field names and hide
        // them, so this. is required. Without it each line would assign the parameter to itself
        // and leave the field null.
        this.DelievryTime = DelievryTime;
        this.minimumOrderCost = minimumOrderCost;
        this.DelievryFee = DelievryFee;
        this.offer_status = offer_status;
        this.open_close_code = open_close_code;
        this.restro_type = restro_type;
        this.phone1=phone1;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {

        return id;
    }
}
