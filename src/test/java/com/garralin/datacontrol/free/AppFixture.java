/*
 * Holds helpers for the Robolectric tests. storePlan writes a known plan through the shared
 * DataManager and returns the daily quota the screens should show. openFromDrawer taps the main
 * screen's drawer, checks which activity it asked for and builds that activity from the recorded
 * intent.
 */
package com.garralin.datacontrol.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garralin.datacontrol.free.activity.MainActivity;
import com.garralin.datacontrol.free.data.DataManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * What the tests share: a stored plan, and a screen opened from the main screen's drawer.
 */
public final class AppFixture {
    /**
     * Stores a plan that started five days ago with 30 MB a month, 2 MB used on its first day and
     * 1 MB today. Returns today's quota in KB: the 27 MB left, spread over the days from today to
     * the period's end, counted on the calendar.
     */
    public static float storePlan() throws IOException {
        DataManager dataManager = DataControl.getDataManager();
        Calendar start = Calendar.getInstance();
        // Five days back keeps the period start before today, so both usage entries fall in the
        // same period.
        start.add(Calendar.DAY_OF_YEAR, -5);
        dataManager.saveDate(start.getTime());
        dataManager.saveMonthlyQuote(30 * 1024);
        // 2048 KB on the start day and 1024 KB today make 3 MB used in the period, 1 MB of it
        // today, out of 30720 KB.
        dataManager.addValue(start.getTime(), 2048);
        dataManager.addValue(new Date(), 1024);
        Calendar end = (Calendar) start.clone();
        // The period ends one calendar month after its start, so its length follows the month
        // lengths.
        end.add(Calendar.MONTH, 1);
        // The days left are rounded from milliseconds. For example, in a 31-day period that
        // started 5 days ago, 26 days remain, giving 27648 / 26 ≈ 1063.4 KB.
        return 27 * 1024f / Math.round((end.getTimeInMillis() - System.currentTimeMillis()) / 86400000.0);
    }

    /**
     * Taps the drawer row labelled label on the main screen and starts the screen it opens.
     */
    public static <T extends Activity> ActivityController<T> openFromDrawer(MainActivity main, int label, Class<T> screen) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Rows are matched by their label text, so the test does not depend on row order.
            if (main.getString(label).equals(drawer.getItemAtPosition(i))) {
                // performItemClick calls the list's item click listener the way a real tap would.
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        // Robolectric records the started intent instead of launching it. The assertion checks
        // that the right screen was requested, and the screen is then built from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
