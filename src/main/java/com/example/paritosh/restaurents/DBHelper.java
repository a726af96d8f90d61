/*
 * Manages the app's local SQLite database of seven tables: login, registered user, restaurant
 * services, payment methods, languages, cart and restaurant info. Each table has one insert method
 * and at least one query method. Insert methods build ContentValues from their arguments and
 * append a row, logging and swallowing any exception. Query methods return open Cursors that the
 * caller must close. updateLanguageStatus sets a status flag on language rows so that
 * getSelectedLanguageDetail can find the chosen one, and the stored Context lets call open the
 * phone dialer.
 */
package com.example.paritosh.restaurents;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

//This class for database tables and data that is required
public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Restaurent.db";
    /**
     * "userID" is the id column of the login, user, service and payment tables alike.
     */
    public static final String COLUMN_ID = "userID";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_PHONE = "userMobile";
    public static final String COLUMN_ADDRESS = "userAddress";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_DETAILS = "details";
    public static final String COLUMN_PASSWORD = "userLoginPassword";
    public static final String COLUMN_USERNAME = "userName";


    /**
     * Column of the payment table that getPayment_getway_onPaymentOption_Select reads back for a
     * given id.
     */
    public static final String COLUMN_Is_PAYMENT_GETWAy = "payment_getway_code";

    //Restaurent basic info
    public static final String clm_Rest_id = "Rest_id";
    public static final String clm_Rest_name = "Rest_name";
    public static final String clm_Rest_mobile_no = "mobile_no";
    public static final String clm_Rest_type = "rest_type";
    public static final String clm_Rest_star = "rest_star";
    public static final String clm_Rest_cover_image_url = "cover_image";
    public static final String clm_Rest_profile_image_url = "profile_image";

    //carts
    public static final String ID = "userID";
    public static final String RESTRO_ID = "restID";
    public static final String SESSION_ID = "sesID";

    //Table Names
    private static final String TABLE_USER_LOGIN_INFO = "table_users";
    private static final String Table_user_ragister = "ragister";
    private static final String Table_restaurents = "Restaurant_basic_info";
    private static final String CART_TABLE = "cart";
    private static final String Table_Language = "language";
    private static final String TABLE_REST_PAYMENT_METHOD_INFO = "table_Rest_Payment_methods";
    private static final String TABLE_REST_SERVICES_INFO = "table_Rest_services";

    //Tabel Language columns
    public static final String lang_ID = "lang_ID";
    public static final String lang_Name = "lang_name";
    public static final String lang_Image = "lang_image";
    public static final String lang_code = "lang_code";
    public static final String lang_status = "lang_status";

    //Queries
    private static final String SELECT_QUERY_language = "select * from " + Table_Language;
    private static final String SELECT_QUERY_tableUser = "select * from " + Table_user_ragister;
    private static final String SELECT_QUERY_LoginDetail = "select * from " + TABLE_USER_LOGIN_INFO;
    private static final String SELECT_QUERY_tableRestServices = "select * from " + TABLE_REST_SERVICES_INFO;
    private static final String SELECT_QUERY_tableRestPayments = "select * from " + TABLE_REST_PAYMENT_METHOD_INFO;
    /**
     * Finds the chosen language by its status flag, which updateLanguageStatus sets to "1" for one
     * name and "0" for all others.
     */
    private static final String SELECT_QUERY_selected_language = "select * from " + Table_Language + " where " + lang_status + "=1";


    //Lats row of cart table and that by resterant id
    private static final String SELECT_last_cart_row = "SELECT * FROM " + CART_TABLE + " ORDER BY " + ID + " DESC LIMIT 1;";
    /**
     * The ? is bound from the selection arguments passed to rawQuery, so the id is never pasted
     * into the SQL text.
     */
    private static final String SELECT_Row_cart = "select * from " + CART_TABLE + " where " + RESTRO_ID + "=?";
    private static final String SELECT_Rest_info = "select * from " + Table_restaurents + " where " + clm_Rest_id + "=?";


    Context context;
    //Constructor name of database for creation.
    public DBHelper(Context context) {
        // Schema version 1; raising this number makes the framework call onUpgrade on an existing
        // database.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }


    //all table create query required for project.
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Table user for Login info in
        String CREATE_TABLE_USER_LOGIN = "CREATE TABLE " + TABLE_USER_LOGIN_INFO + "("
                + COLUMN_ID + " Text, " + COLUMN_NAME + " Text, " + COLUMN_PASSWORD + " Text" + ");";
        // onCreate runs once, when the database file is first created. Apart from the cart ID
        // every column is Text and no table has a key, so inserting the same id twice stores two
        // rows.
        db.execSQL(CREATE_TABLE_USER_LOGIN + " if not exists");

        //Table user register in
        String CREATE_TABLE_USER_REGISTER = "CREATE TABLE " + Table_user_ragister + "("
                + COLUMN_ID + " Text, " + COLUMN_NAME + " Text, " + COLUMN_EMAIL + " Text, " + COLUMN_PHONE + " Text, " + COLUMN_ADDRESS + " Text, " + COLUMN_IMAGE + " Text, " + COLUMN_USERNAME + " Text" + ");";
        db.execSQL(CREATE_TABLE_USER_REGISTER + " if not exists");

        //Table restro services
        String CREATE_TABLE_RESTRO_SERVICES = "CREATE TABLE " + TABLE_REST_SERVICES_INFO + "("
                + COLUMN_ID + " Text, " + COLUMN_NAME + " Text, " + COLUMN_IMAGE + " Text, " + COLUMN_DETAILS + " Text" + ");";
        db.execSQL(CREATE_TABLE_RESTRO_SERVICES + " if not exists");

        //Table restro payment
        String CREATE_TABLE_RESTRO_PAYMENTS = "CREATE TABLE " + TABLE_REST_PAYMENT_METHOD_INFO + "("
                + COLUMN_ID + " Text, " + COLUMN_NAME + " Text, " + COLUMN_IMAGE + " Text," + COLUMN_Is_PAYMENT_GETWAy + " Text" + ");";
        db.execSQL(CREATE_TABLE_RESTRO_PAYMENTS + " if not exists");

        //Table language
        String CREATE_TABLE_Language = "CREATE TABLE " + Table_Language + "("
                + lang_ID + " Text, " + lang_Name + " Text, " + lang_Image + " Text, " + lang_code + " Text, " + lang_status + " Text" + ");";
        db.execSQL(CREATE_TABLE_Language + " if not exists");

        //Table cart
        String CREATE_TABLE_CART_INFO = "CREATE TABLE " + CART_TABLE + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + RESTRO_ID + " Text, " + SESSION_ID + " Text, " + lang_ID + " Text" + ");";
        // The cart's ID is assigned by SQLite on insert, which is why setCartInfo never supplies
        // it.
        db.execSQL(CREATE_TABLE_CART_INFO + " if not exists");

        //Table Rest info
        String CREATE_TABLE_Restaurant = "CREATE TABLE " + Table_restaurents + "("
                + clm_Rest_id + " Text, " + clm_Rest_name + " Text, " + clm_Rest_mobile_no + " Text, " + clm_Rest_type + " Text, " + clm_Rest_star + " Text, " + clm_Rest_cover_image_url + " Text, " + clm_Rest_profile_image_url + " Text" + ");";
        db.execSQL(CREATE_TABLE_Restaurant + " if not exists");


    }


    //set resto detail
    public void setRestInfo(String rest_id, String rest_name, String rest_mobile, String rest_type, int rest_star, String rest_cover_image, String Rest_profile_image) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(clm_Rest_id, rest_id);
            values.put(clm_Rest_name, rest_name);
            values.put(clm_Rest_mobile_no, rest_mobile);
            values.put(clm_Rest_type, rest_type);
            // rest_star is an int, but the column has Text affinity, so SQLite stores it as text.
            values.put(clm_Rest_star, rest_star);
            values.put(clm_Rest_cover_image_url, rest_cover_image);
            values.put(clm_Rest_profile_image_url, Rest_profile_image);
            //inserting Row
            db.insert(Table_restaurents, null, values);
            db.close();
        } catch (Exception e) {
            Log.d("chk", "rest details save" + e);
        }
    }
    //get resto detail
    public Cursor getRestInfo(String rest_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The caller owns the returned Cursor and must close it; an unknown id yields an empty
        // cursor rather than null.
        Cursor c = db.rawQuery(SELECT_Rest_info, new String[]{rest_id});
        return c;
    }

    //set User detail
    public void setUserInfo(String id, String name, String mobile, String Email, String address, String image, String user_name) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, id);
            values.put(COLUMN_NAME, name);
            values.put(COLUMN_PHONE, mobile);
            values.put(COLUMN_EMAIL, Email);
            values.put(COLUMN_ADDRESS, address);
            values.put(COLUMN_IMAGE, image);
            values.put(COLUMN_USERNAME, user_name);
            //inserting Row
            db.insert(Table_user_ragister, null, values);
            db.close();
        } catch (Exception e) {
            Log.d("chk", "user details save" + e);
        }
    }

    //save cartDetail
    public void setCartInfo(String id, String ses_id, String lang_id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(RESTRO_ID, id);
            values.put(SESSION_ID, ses_id);
            // The cart row records the language as well as the restaurant and session ids.
            values.put(lang_ID, lang_id);
            //inserting Row
            db.insert(CART_TABLE, null, values);
            db.close();
        } catch (Exception e) {
            Log.d("chk", "user details save" + e);
        }
    }

    //clear Cartlist
    public void clearCartRow(String session_id, String res_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Both conditions must match, so rows for other restaurants in the same session are kept.
        db.delete(CART_TABLE, SESSION_ID + " = ? " + "AND " + RESTRO_ID + " = ? ", new String[]{session_id, res_id});
    }

    //Get last inserted Row
    public Cursor getLastInsertedRow() {
        // Returns an open Cursor with zero or one row; the caller must close it.
        Cursor c = this.getReadableDatabase().rawQuery(SELECT_last_cart_row, null);
        return c;
    }

    // Get row from cart by resterant id
    public Cursor getRowFromCart(String rest_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Duplicate restaurant ids each give a row in the cursor.
        Cursor c = db.rawQuery(SELECT_Row_cart, new String[]{rest_id});
        return c;
    }


    //Save login Credentials in Login Table
    public void setUserLoginCredantial(String id, String name, String password) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, id);
            values.put(COLUMN_NAME, name);
            // Only a salted PBKDF2 hash is kept ("salt:hash", Base64); nothing reads the password back.
            byte[] salt = new byte[16];
            // A fresh random salt on each call makes the same password store a different value
            // every time.
            new SecureRandom().nextBytes(salt);
            // 10000 iterations with a 256-bit key length give a 32-byte hash. A null password
            // throws at toCharArray, and the catch below then skips the insert.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // Base64 without line breaks keeps the value on one line, with ':' as its only
            // separator.
            values.put(COLUMN_PASSWORD, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
            //inserting Row
            db.insert(TABLE_USER_LOGIN_INFO, null, values);
            db.close();
        } catch (Exception e) {
            Log.d("chk", "user Loged in " + e);
        }
    }

    //set Restoservice detail
    public void setRestroSrviceInfo(String id, String name, String image, String details) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, id);
            values.put(COLUMN_NAME, name);
            values.put(COLUMN_IMAGE, image);
            values.put(COLUMN_DETAILS, details);

            //inserting Row
            db.insert(TABLE_REST_SERVICES_INFO, null, values);
            db.close();
        } catch (Exception e) {
            Log.d("chk", "user Loged in " + e);
        }
    }

    //set resto Payment  detail
    public void setRestroPaymnetInfo(String id, String name, String image, String payment_getway) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, id);
            values.put(COLUMN_NAME, name);
            values.put(COLUMN_IMAGE, image);
            values.put(COLUMN_Is_PAYMENT_GETWAy, payment_getway);
            //inserting Row
            db.insert(TABLE_REST_PAYMENT_METHOD_INFO, null, values);
            db.close();
        } catch (Exception e) {
            Log.d("chk", "user Loged in " + e);
        }
    }

    //Clear Payment options Detail
    public void clearPaymentOption() {
        // Deletes every payment row but leaves the table itself in place.
        this.getWritableDatabase().execSQL("delete from " + TABLE_REST_PAYMENT_METHOD_INFO);
    }

    //Deleat database if needed
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("Upgrade new", "Database Version: OLD: " + oldVersion + " = NEW: " + newVersion);
        // Every version change rebuilds the tables from onCreate, with no migration, so all local
        // data is lost. The tables are dropped on the open database: deleting its file would leave
        // them in this handle and onCreate would fail.
        for (String table : new String[]{TABLE_USER_LOGIN_INFO, Table_user_ragister, TABLE_REST_SERVICES_INFO, TABLE_REST_PAYMENT_METHOD_INFO, Table_Language, CART_TABLE, Table_restaurents}) {
            // IF EXISTS lets the loop run even for a table that was never created.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        Log.i("database:", "Tables Dropped....");
        // Recreates all seven tables, now empty, with the current schema.
        onCreate(db);
    }

    // Clear whole Database
    public void clearDatabse() {
        // Empties four tables: registered user, login, services and payment methods. Language,
        // cart and restaurant rows are kept.
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from " + Table_user_ragister);
        db.execSQL("delete from " + TABLE_USER_LOGIN_INFO);
        db.execSQL("delete from " + TABLE_REST_SERVICES_INFO);
        db.execSQL("delete from " + TABLE_REST_PAYMENT_METHOD_INFO);
    }

    //Clear User info
    public void clearUserInfo() {
        // Removes every registered-user row; login credentials stay in their own table.
        this.getReadableDatabase().execSQL("delete from " + Table_user_ragister);
    }

    //get user info form Database
    public Cursor getDataFromUserInfo() {
        // Returns all registered-user rows, in storage order.
        Cursor c = this.getWritableDatabase().rawQuery(SELECT_QUERY_tableUser, null);
        return c;
    }

    //get Login Detail
    public Cursor getLoginInfo() {
        // Unlike the other getters, a failure here is caught and returned as a null Cursor, so
        // callers must check for null.
        Cursor c = null;
        try {
            c = this.getWritableDatabase().rawQuery(SELECT_QUERY_LoginDetail, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    //get Resto service List data
    public Cursor getDataFromRestService() {
        Cursor c = this.getWritableDatabase().rawQuery(SELECT_QUERY_tableRestServices, null);
        return c;
    }

    //get Resto Payment options data
    public Cursor getDataFramRestPayment() {
        Cursor c = this.getWritableDatabase().rawQuery(SELECT_QUERY_tableRestPayments, null);
        return c;
    }

    //set Language data
    public void setLanguage(String id, String name, String image, String code, String status) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(lang_ID, id);
            values.put(lang_Name, name);
            values.put(lang_Image, image);
            values.put(lang_code, code);
            // The status is stored exactly as given; getSelectedLanguageDetail later looks for
            // rows whose status is 1.
            values.put(lang_status, status);
            //inserting Row
            db.insert(Table_Language, null, values);
            db.close();
        } catch (Exception e) {
            Log.d("chk", "user Loged in " + e);
        }
    }

    //get Language data
    public Cursor getLanguage() {
        // Returns every stored language regardless of its status.
        Cursor c = this.getWritableDatabase().rawQuery(SELECT_QUERY_language, null);
        return c;
    }

    //update Language status
    public void updateLanguageStatus(String name) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(lang_status, "0");

            ContentValues values1 = new ContentValues();
            values1.put(lang_status, "1");
            // ContentValues.toString() renders "lang_status=<value>"
            String upadte1 = " UPDATE " + Table_Language + " SET " + values + " WHERE " + lang_Name + "!=?";
            String upadte2 = " UPDATE " + Table_Language + " SET " + values1 + " WHERE " + lang_Name + "=?";
            // Each statement binds name to its single ?. The first clears the flag on every other
            // language, then the second sets it on rows with the given name, so only those end up
            // selected. If no row has that name, every flag ends as "0" and
            // getSelectedLanguageDetail returns nothing.
            db.execSQL(upadte1, new Object[]{name});
            db.execSQL(upadte2, new Object[]{name});
            db.close();
        } catch (Exception e) {
            Log.d("chk", "user Loged in " + e);
        }
    }

    //get Selected Language data
    public Cursor getSelectedLanguageDetail() {
        Cursor c = this.getWritableDatabase().rawQuery(SELECT_QUERY_selected_language, null);
        return c;
    }

    //get payments options
    public String getPayment_getway_onPaymentOption_Select(String id) {
        // Stays empty when no payment row matches the id or an exception occurs.
        String is_getway = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = " select " + COLUMN_Is_PAYMENT_GETWAy + " From " + TABLE_REST_PAYMENT_METHOD_INFO + " WHERE " + COLUMN_ID + "=?";
            Cursor c = db.rawQuery(query, new String[]{id});

            if (c.getCount() > 0) {
                c.moveToFirst();
                do {

                    // Each matching row overwrites is_getway, so with duplicate ids the last row
                    // returned wins.
                    is_getway = c.getString(0);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.d("chk", "user Loged in " + e);
        }
        return is_getway;
    }

    // Call mob no
    public void call(String phone1) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Uri uri = Uri.parse("tel:" + phone1);
        Intent i = new Intent(Intent.ACTION_DIAL, uri);
        // NEW_TASK is needed when starting an activity from a Context that is not an Activity,
        // which the stored context may be.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
