package com.garralin.datacontrol.free.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import com.garralin.datacontrol.free.AppFixture;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.overlay.HUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static String text(MainActivity activity, int info, int view) {
        return ((TextView) activity.findViewById(info).findViewById(view)).getText().toString();
    }

    @Test
    public void startShowsTheStoredPlanAndStartsTheHud() throws Exception {
        float dailyQuota = AppFixture.storePlan();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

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
