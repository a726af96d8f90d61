/*
 * Reads the device's contacts through ReadPhoneContacts, reports how many were read in a toast,
 * and sets up an action bar whose up button closes the screen.
 */
package com.example.paritosh.restaurents;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

public class ContactActivity extends AppCompatActivity {
    ListView contact_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        contact_listview = (ListView) findViewById(R.id.Contact_list_view);
        ReadPhoneContacts readPhoneContacts = new ReadPhoneContacts();
        // Fills the static ReadPhoneContacts.contactlist, which the toast below reads for its
        // count.
        readPhoneContacts.ReadPhoneContacts(getApplicationContext());
        // The count is joined with no space, e.g. "Successfully12 read contacts".
        Toast.makeText(getApplicationContext(), "Successfully" + ReadPhoneContacts.contactlist.size() + " read contacts", Toast.LENGTH_SHORT).show();


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_contact));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        switch (item.getItemId()) {
            // The action bar's up button closes this activity instead of going to a parent screen.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
