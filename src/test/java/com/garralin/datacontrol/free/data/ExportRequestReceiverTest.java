/*
 * Stores a value for each setting and listens for the export-complete broadcast. It then sends the
 * export request twice: first without the export permission, when nothing may arrive, and then
 * with it. The second reply's extras must carry each setting as a string, and a toast must report
 * completion.
 */
package com.garralin.datacontrol.free.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExportRequestReceiverTest {

    @Test
    public void requestIsAnsweredWithEveryStoredSetting() throws Exception {
        DataManager dataManager = DataControl.getDataManager();
        Date date = new Date();
        dataManager.saveDate(date);
        // Each setting gets a distinct value, so a swapped key would show up in the asserts below.
        dataManager.saveMonthlyQuote(2048);
        dataManager.saveActivationSpeed(1024);
        dataManager.saveBackgroundColor(0x80112233);
        dataManager.saveTextColor(0xff445566);
        dataManager.saveSpeedEnable(false);
        dataManager.saveUsageEnable(true);
        dataManager.saveOverlayEnable(false);

        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        // Registered on the application, so the receiver stays in place for the whole test.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(app.getString(R.string.action_export_complete)));

        // a receiver without the export permission gets nothing
        app.sendBroadcast(new Intent(app.getString(R.string.action_export_request)));
        // Broadcasts are delivered on the main looper, so it is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());

        // With the permission granted, the same request now gets a reply.
        shadowOf(app).grantPermissions(ExportRequestReceiver.EXPORT_PERMISSION);
        app.sendBroadcast(new Intent(app.getString(R.string.action_export_request)));
        shadowOf(Looper.getMainLooper()).idle();
        // Every value arrives as a string extra, not as a typed one.
        Bundle settings = received.get(0).getExtras();
        assertEquals(DateFormat.getDateInstance().format(date), settings.getString("DATE"));
        // Float values come back in Float.toString form, hence the trailing .0.
        assertEquals("2048.0", settings.getString("QUOTE"));
        assertEquals("1024.0", settings.getString("SPEED"));
        // Colours are written as signed decimal ints, so 0x80112233, whose high bit is set, reads
        // as a negative number.
        assertEquals(String.valueOf(0x80112233), settings.getString("BG"));
        assertEquals(String.valueOf(0xff445566), settings.getString("TEXT"));
        assertEquals("false", settings.getString("OVERLAY_SPEED"));
        assertEquals("true", settings.getString("OVERLAY_USAGE"));
        assertEquals("false", settings.getString("ENABLE"));
        assertEquals("Export complete", ShadowToast.getTextOfLatestToast());
    }
}
