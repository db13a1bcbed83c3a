/*
 * Drives the HUD service with Robolectric's fake mobile byte counters and a fake clock. start sets
 * the counters, lets the main screen request the service and runs its create and start command.
 * second raises the counters by one second's traffic and moves the main looper on by a second. The
 * first test checks that each second's new bytes are added to the day's usage in KB, and that the
 * overlay shows only above the activation speed and only while enabled. The second checks the
 * five-second refresh of the widget and the ongoing notification.
 */
package com.garralin.datacontrol.free.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garralin.datacontrol.free.AppFixture;
import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.ShadowWidgetHost;
import com.garralin.datacontrol.free.activity.MainActivity;
import com.garralin.datacontrol.free.data.DataManager;
import com.garralin.datacontrol.free.widget.LargeWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class HUDTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DataManager dataManager = DataControl.getDataManager();
    /**
     * Running totals of the fake counters; second adds to them, so each call models one second of
     * traffic.
     */
    private int sent = 3000;
    private int received = 7000;

    /**
     * Starts the service that the main screen asks for.
     */
    private ServiceController<HUD> start() {
        ShadowTrafficStats.setMobileTxBytes(sent);
        ShadowTrafficStats.setMobileRxBytes(received);
        // Creating the main screen is what requests the HUD, so the service is built from the
        // intent it recorded.
        Robolectric.setupActivity(MainActivity.class);
        ServiceController<HUD> hud = Robolectric.buildService(HUD.class, shadowOf(app).getNextStartedService());
        hud.create().startCommand(0, 1);
        return hud;
    }

    /**
     * Raises the counters by the bytes sent and received in one second, and lets the second pass.
     */
    private void second(int tx, int rx) {
        ShadowTrafficStats.setMobileTxBytes(sent += tx);
        ShadowTrafficStats.setMobileRxBytes(received += rx);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachSecondAddsTheNewKilobytesAndShowsTheOverlayAboveTheActivationSpeed() throws Exception {
        ServiceController<HUD> hud = start();
        // Before any traffic, running the pending work books nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, dataManager.getDailyValue(), 0);

        second(4096, 1024);
        // 4096 + 1024 = 5120 bytes, which is 5 KB for that second.
        assertEquals(5f, dataManager.getDailyValue(), 0);
        assertEquals(View.VISIBLE, hud.get().mView.getVisibility());

        dataManager.saveActivationSpeed(6000);
        // 5096 bytes in one second is under the new 6000 B/s threshold, so the overlay hides while
        // 5096 / 1024 ≈ 4.98 KB is still added.
        second(4096, 1000);
        assertEquals(5 + 5096 / 1024f, dataManager.getDailyValue(), 0.001);
        assertEquals(View.GONE, hud.get().mView.getVisibility());

        // the counters start again lower, as after the mobile interface restarts
        sent = 500;
        received = 500;
        // The first second after the drop adds nothing, so the lower counter is not read as
        // negative traffic.
        second(0, 0);
        second(2048, 0);
        // Counting resumes from the new base, and 2048 bytes add 2 KB.
        assertEquals(7 + 5096 / 1024f, dataManager.getDailyValue(), 0.001);

        dataManager.saveActivationSpeed(0);
        dataManager.saveOverlayEnable(false);
        second(4096, 1024);
        // With the overlay disabled it stays hidden, even at 5120 B/s over a zero threshold.
        assertEquals(View.GONE, hud.get().mView.getVisibility());

        hud.destroy();
        second(4096, 1024);
        // 12 is the earlier 7 plus the 5 KB booked while the overlay was disabled; the second
        // after destroy adds nothing.
        assertEquals(12 + 5096 / 1024f, dataManager.getDailyValue(), 0.001);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void everyFifthSecondRefreshesTheNotificationAndTheWidgets() throws Exception {
        // Stores a 30 MB quota and 3 MB used before the service starts.
        AppFixture.storePlan();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(LargeWidget.class, R.layout.widget_large);
        start();
        // The quota is raised after start, so the widget shows 40MB only once a refresh reads
        // storage again.
        dataManager.saveMonthlyQuote(40 * 1024);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // At four seconds the widget still holds the 30MB it was drawn with, and the fifth second
        // brings the refresh.
        assertEquals("30MB", text(widgets.getViewFor(widget), R.id.limit_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("40MB", text(widgets.getViewFor(widget), R.id.limit_view));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1488);
        // Masking with the ongoing flag checks that it is set, whatever other flags are.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        // The remote views are inflated into real views so their texts can be read.
        View content = notification.contentView.apply(app, null);
        // Today shows 1MB and the period 3MB, against the raised 40MB limit.
        assertEquals("1MB", text(content, R.id.first_usage_view));
        assertEquals("3MB", text(content, R.id.usage_view));
        assertEquals("40MB", text(content, R.id.limit_view));

        // Tapping the notification's root view starts the main screen.
        content.findViewById(R.id.widget).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // over both limits, the next refresh turns the shown usage figures to the overuse colour
        dataManager.addValue(40 * 1024);
        // Adding 40 MB today takes both the day and the period past their limits, and after five
        // seconds the refresh posts new views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Reapplying the new remote views onto the already inflated tree updates its colours in
        // place.
        shadowOf(manager).getNotification(1488).contentView.reapply(app, content);
        int overuse = app.getResources().getColor(R.color.overuse);
        assertEquals(overuse, ((TextView) content.findViewById(R.id.first_usage_view)).getCurrentTextColor());
        assertEquals(overuse, ((TextView) content.findViewById(R.id.usage_view)).getCurrentTextColor());
    }
}
