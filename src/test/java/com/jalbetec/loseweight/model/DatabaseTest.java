/*
 * Opens the database MApp sets up under Robolectric, checks that the expected tables exist, and
 * does round trips through the DAO session: a user found again by account, and location points
 * linked to a sport and read back through it.
 */
package com.jalbetec.loseweight.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalbetec.loseweight.app.MApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void lwDatabaseOpensWithAllTablesAndKeepsUsersAndSportPoints() {
        // Taking the database from MApp's DaoMaster means the test sees the schema the app itself
        // creates.
        SQLiteDatabase db = MApp.getDaoMaster().getDatabase();
        List<String> tables = new ArrayList<>();
        // sqlite_master lists every table; containsAll below allows extra tables, and the failure
        // message prints the whole list.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (cursor.moveToNext())
            tables.add(cursor.getString(0));
        cursor.close();
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("USER", "WEIGHT", "DIET", "LBS", "PHOTO", "SPORT")));

        DaoSession session = MApp.getDaoSession();
        User user = new User();
        user.setAccount("13800000000");
        user.setMainId("7");
        session.getUserDao().insert(user);
        User found = session.getUserDao().queryBuilder()
                .where(UserDao.Properties.Account.eq("13800000000")).unique();
        assertEquals("7", found.getMainId());

        Sport sport = new Sport();
        sport.setCtime("1500000000");
        sport.setState(Record.STATE_UPLOADED);
        session.getSportDao().insert(sport);
        for (int i = 0; i < 2; i++) {
            Lbs point = new Lbs();
            point.setLatitude(31.2 + i / 1000.0);
            point.setLongitude(121.4);
            // Each point's rid is the id the insert gave the sport, which is the link getPoint
            // follows.
            point.setRid(sport.getId());
            session.getLbsDao().insert(point);
        }
        // Clearing the session drops its cached entities, so load reads the sport back from the
        // database rather than returning the object inserted above.
        session.clear();
        Sport loaded = session.getSportDao().load(sport.getId());
        assertEquals(2, loaded.getPoint().size());
        // Index 1 holding 31.201 also checks that the points come back in insertion order.
        assertEquals(31.201, loaded.getPoint().get(1).getLatitude(), 1e-9);
    }
}
