/*
 * Checks that the contacts drawer item first asks for READ_CONTACTS while it is denied and, once
 * it is granted, opens the contact screen and reports success. A fake cursor registered for the
 * phone content URI hands two name and number rows to whatever reads the contacts.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void theContactsItemAsksForThePermissionThenReadsTheContacts() {
        NavigationMainActivity home = TestApp.home();
        Application app = RuntimeEnvironment.getApplication();
        String[][] phoneBook = {{"Asha Patil", "9876543210"}, {"Ravi Kumar", "9123456780"}};
        // The cursor walks phoneBook. row starts at -1, so the first moveToNext lands on row 0,
        // and the third call returns false because 2 < 2 fails. getString uses the column as the
        // array index, so column 0 is the name and column 1 the number.
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
            int row = -1;

            @Override
            public boolean moveToNext() {
                return ++row < phoneBook.length;
            }

            @Override
            public String getString(int column) {
                return phoneBook[row][column];
            }

            @Override
            public void close() {
            }
        });
        // The permission is denied first, so the first tap must lead to a permission request and
        // not to reading.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        AccountTest.drawer(home, R.id.nav_contacts);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Taking it off the queue here means the later TestApp.next
        // sees the contact screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());

        // After the grant, the same drawer tap has to skip the request and read the rows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AccountTest.drawer(home, R.id.nav_contacts);
        assertTrue(TestApp.next() instanceof ContactActivity);
        assertEquals("Successfully2 read contacts", TestApp.toast());
    }
}
