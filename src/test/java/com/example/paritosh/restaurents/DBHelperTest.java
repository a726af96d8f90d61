/*
 * Exercises DBHelper on the application's database under Robolectric: marking one language as
 * selected, and what onUpgrade does to filled tables. Each test builds its own helper and seeds
 * rows through the setters before it reads them back through cursors.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void choosingALanguageLeavesItTheOnlySelectedOne() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // English starts with status "1" and Hindi with "0". updateLanguageStatus by name must
        // flip these so Hindi is the only selected row. Column 0 is the id and column 3 the short
        // code.
        db.setLanguage("1", "English", "", "En", "1");
        db.setLanguage("2", "Hindi", "", "Hi", "0");
        db.updateLanguageStatus("Hindi");

        Cursor selected = db.getSelectedLanguageDetail();
        assertEquals(1, selected.getCount());
        selected.moveToFirst();
        assertEquals("2", selected.getString(0));
        assertEquals("Hi", selected.getString(3));
        // Both rows remain, because only the status changes.
        assertEquals(2, db.getLanguage().getCount());
    }

    @Test
    public void anUpgradeOfTheOpenDatabaseRebuildsItsTables() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.setUserLoginCredantial("1", "asha@example.com", "secret1");
        db.setLanguage("1", "English", "", "En", "1");

        // As SQLiteOpenHelper calls it when the version is raised, on the database it has open.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);

        // Both tables are empty after the upgrade, and the next insert works, so the tables were
        // rebuilt and not just left dropped.
        assertEquals(0, db.getLoginInfo().getCount());
        assertEquals(0, db.getLanguage().getCount());
        db.setUserLoginCredantial("1", "asha@example.com", "secret1");
        assertEquals(1, db.getLoginInfo().getCount());
    }
}
