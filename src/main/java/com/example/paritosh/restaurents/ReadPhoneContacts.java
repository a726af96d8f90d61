/*
 * Queries the contacts provider for each phone entry's display name and number, and appends each
 * pair as "name: number" to a static list. The list is cleared first, so it holds only the latest
 * read.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Reads the device's contacts ("name: number") into the static contactlist.
 */
public class ReadPhoneContacts {

    public static ArrayList<String> contactlist = new ArrayList<String>();

    /**
     * This is a method with the class's name, not a constructor, so it runs only when called on an
     * instance.
     */
    public void ReadPhoneContacts(Context context) {
        contactlist.clear();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            // A contact with several numbers adds one entry per number.
            while (cursor != null && cursor.moveToNext()) {
                contactlist.add(cursor.getString(0) + ": " + cursor.getString(1));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
