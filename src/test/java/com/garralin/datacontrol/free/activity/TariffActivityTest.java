/*
 * Walks the tariff screen end to end. The screen is opened from the main screen's drawer, a start
 * date three days back is picked in the date dialog, and a 30 MB quota and 3 MB used are saved and
 * checked in storage and on the resumed main screen. The screen is then reopened to check the
 * shown quota and that a blank quota keeps the stored one. Finally, reset clears both the date and
 * the values.
 */
package com.garralin.datacontrol.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.garralin.datacontrol.free.AppFixture;
import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TariffActivityTest {

    private static String text(TariffActivity tariff, int view) {
        return ((TextView) tariff.findViewById(view)).getText().toString();
    }

    @Test
    public void savesThePlanTypedInMegabytesAndResetClearsIt() {
        DataManager dataManager = DataControl.getDataManager();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TariffActivity tariff = AppFixture.openFromDrawer(main.get(), R.string.label_tariff, TariffActivity.class).get();
        assertEquals("MB", text(tariff, R.id.quota_unit));

        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -3);
        tariff.findViewById(R.id.input_date).performClick();
        // The date dialog is shown through a fragment on the main looper, so the queue runs before
        // the dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, the same form updateDate and onDateSet use.
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the date to the screen's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String startText = DateFormat.getDateInstance().format(start.getTime());
        assertEquals(startText, text(tariff, R.id.input_date));

        ((TextView) tariff.findViewById(R.id.quota_value)).setText("30");
        ((TextView) tariff.findViewById(R.id.used_value)).setText("3");
        tariff.findViewById(R.id.btn_save).performClick();
        // A successful save closes the screen.
        assertTrue(tariff.isFinishing());
        assertEquals(startText, DateFormat.getDateInstance().format(dataManager.readDate()));
        assertEquals(30 * 1024f, dataManager.readMonthlyQuote(), 0);
        // The 3 MB used becomes 3072 KB, booked on the start date inside the current period.
        assertEquals(3 * 1024f, dataManager.getMonthlyUsage(), 0);
        // Resuming the main screen refreshes its panels from storage.
        main.pause().resume();
        assertEquals("3MB", MainActivityTest.text(main.get(), R.id.month_info, R.id.usage_view));
        assertEquals("30MB", MainActivityTest.text(main.get(), R.id.month_info, R.id.limit_view));

        // the stored quota shows again, and an empty quota field leaves it as it is
        tariff = AppFixture.openFromDrawer(main.get(), R.string.label_tariff, TariffActivity.class).get();
        assertEquals("30", text(tariff, R.id.quota_value));
        ((TextView) tariff.findViewById(R.id.quota_value)).setText("");
        // A blank quota parses to nothing, so only the date is written again.
        tariff.findViewById(R.id.btn_save).performClick();
        assertEquals(30 * 1024f, dataManager.readMonthlyQuote(), 0);

        tariff = AppFixture.openFromDrawer(main.get(), R.string.label_tariff, TariffActivity.class).get();
        tariff.findViewById(R.id.btn_reset).performClick();
        // After reset no date is stored and no usage remains.
        assertNull(dataManager.readDate());
        assertTrue(dataManager.getValues().isEmpty());
        // With no stored date, the field falls back to today.
        assertEquals(DateFormat.getDateInstance().format(new Date()), text(tariff, R.id.input_date));
    }
}
