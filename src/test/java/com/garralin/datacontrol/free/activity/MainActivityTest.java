/*
 * Opens MainActivity over a plan stored by AppFixture. It checks the texts in the day and period
 * panels, the overuse colour after resuming past both limits, and that the HUD service was asked
 * to start. TariffActivityTest reuses the text helper to read a view inside one panel.
 */
package com.garralin.datacontrol.free.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import com.garralin.datacontrol.free.AppFixture;
import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.overlay.HUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static String text(MainActivity activity, int info, int view) {
        // The view is looked up inside the given panel, since both panels use the same child ids.
        return ((TextView) activity.findViewById(info).findViewById(view)).getText().toString();
    }

    @Test
    public void startShowsTheStoredPlanAndStartsTheHud() throws Exception {
        float dailyQuota = AppFixture.storePlan();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals("Today", text(activity, R.id.daily_info, R.id.period_view));
        // Only 1024 KB is booked today, shown as 1MB; the period adds the start day's 2048 KB to
        // give 3MB.
        assertEquals("1MB", text(activity, R.id.daily_info, R.id.usage_view));
        // The daily limit is the value storePlan worked out, in MB with two decimals: about 1063.4
        // KB shows as 1.04MB.
        assertEquals(String.format("%.2fMB", dailyQuota / 1024), text(activity, R.id.daily_info, R.id.limit_view));
        assertEquals("This period", text(activity, R.id.month_info, R.id.period_view));
        assertEquals("3MB", text(activity, R.id.month_info, R.id.usage_view));
        assertEquals("30MB", text(activity, R.id.month_info, R.id.limit_view));

        // back on the screen after going over both limits, both figures are in the overuse colour
        DataControl.getDataManager().addValue(30 * 1024);
        // Pausing and resuming runs onResume, which refills both panels with the new totals.
        controller.pause().resume();
        int overuse = activity.getResources().getColor(R.color.overuse);
        assertEquals(overuse, ((TextView) activity.findViewById(R.id.daily_info).findViewById(R.id.usage_view)).getCurrentTextColor());
        assertEquals(overuse, ((TextView) activity.findViewById(R.id.month_info).findViewById(R.id.usage_view)).getCurrentTextColor());

        Application app = RuntimeEnvironment.getApplication();
        // The service request is recorded rather than run, so its component is compared directly.
        assertEquals(new ComponentName(app, HUD.class), shadowOf(app).getNextStartedService().getComponent());
    }
}
