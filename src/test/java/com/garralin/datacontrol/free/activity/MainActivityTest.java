package com.garralin.datacontrol.free.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.data.DataManager;
import com.garralin.datacontrol.free.overlay.HUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String text(MainActivity activity, int info, int view) {
        return ((TextView) activity.findViewById(info).findViewById(view)).getText().toString();
    }

    @Test
    public void startShowsTheStoredPlanAndStartsTheHud() throws Exception {
        DataManager dataManager = DataControl.getDataManager();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -5);
        dataManager.saveDate(start.getTime());
        dataManager.saveMonthlyQuote(30 * 1024);
        dataManager.addValue(start.getTime(), 2048);
        dataManager.addValue(new Date(), 1024);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // the quota left, 27 MB, spread over the days from today to the period's end
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        long daysLeft = Math.round((end.getTimeInMillis() - System.currentTimeMillis()) / 86400000.0);
        float dailyQuota = 27 * 1024f / daysLeft;
        assertEquals("Today", text(activity, R.id.daily_info, R.id.period_view));
        assertEquals("1MB", text(activity, R.id.daily_info, R.id.usage_view));
        assertEquals(String.format("%.2fMB", dailyQuota / 1024), text(activity, R.id.daily_info, R.id.limit_view));
        assertEquals("This period", text(activity, R.id.month_info, R.id.period_view));
        assertEquals("3MB", text(activity, R.id.month_info, R.id.usage_view));
        assertEquals("30MB", text(activity, R.id.month_info, R.id.limit_view));

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(new ComponentName(app, HUD.class), shadowOf(app).getNextStartedService().getComponent());
    }
}
