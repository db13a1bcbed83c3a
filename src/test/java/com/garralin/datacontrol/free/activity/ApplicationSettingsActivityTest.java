/*
 * Checks the settings screen opened from the main screen's drawer. Speed, indicator switches and
 * colours must be written to the shared DataManager as soon as they change and show again on
 * reopening. The remove-ads dialog must start a view intent, and each start must log one screen
 * view under the Tracker tag. Helpers drive the unit picker and the colour dialog through
 * Robolectric's shadows.
 */
package com.garralin.datacontrol.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garralin.datacontrol.free.AppFixture;
import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.data.DataManager;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsActivityTest {
    /**
     * The app-wide store the screen writes to, read back here to see what was stored.
     */
    private final DataManager dataManager = DataControl.getDataManager();
    /**
     * JUnit creates a new test instance for every test, so each test gets a fresh main screen, and
     * every settings screen is opened through its drawer.
     */
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    private ActivityController<ApplicationSettingsActivity> open() {
        return AppFixture.openFromDrawer(main, R.string.label_settings, ApplicationSettingsActivity.class);
    }

    private static void pickUnit(ApplicationSettingsActivity settings, int unit) {
        // Tapping the unit label opens a list dialog, and clickOnItem picks a row by index; the
        // asserts below show index 1 as KB/s and index 2 as MB/s.
        settings.findViewById(R.id.speed_unit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(unit);
    }

    @Test
    public void speedIsStoredInBytesPerSecondOfTheChosenUnit() throws Exception {
        ApplicationSettingsActivity settings = open().get();
        EditText speed = (EditText) settings.findViewById(R.id.speed_value);
        // The speed is stored when the field loses focus, so the test calls the listener directly
        // around the text change instead of moving focus.
        View.OnFocusChangeListener focus = speed.getOnFocusChangeListener();
        pickUnit(settings, 1);
        focus.onFocusChange(speed, true);
        speed.setText("2");
        focus.onFocusChange(speed, false);
        // 2 in KB/s is 2 × 1024 = 2048 bytes per second.
        assertEquals(2048f, dataManager.getActivationSpeed(), 0);

        pickUnit(settings, 2);
        assertEquals("MB/s", ((TextView) settings.findViewById(R.id.speed_unit)).getText().toString());
        // Changing the unit keeps the typed 2 and rescales it: 2 × 1024 × 1024 = 2097152.
        assertEquals(2097152f, dataManager.getActivationSpeed(), 0);

        speed.setText("");
        focus.onFocusChange(speed, false);
        // A blank field is stored as zero and rewritten as 0.0.
        assertEquals("0.0", speed.getText().toString());
        assertEquals(0f, dataManager.getActivationSpeed(), 0);

        // reopened, the stored speed shows in the largest unit it reaches
        dataManager.saveActivationSpeed(3000);
        settings = open().get();
        // 3000 bytes per second is under 1 MB/s, so KB/s is chosen: 3000 / 1024 = 2.9296875.
        assertEquals("2.9296875", ((TextView) settings.findViewById(R.id.speed_value)).getText().toString());
        assertEquals("KB/s", ((TextView) settings.findViewById(R.id.speed_unit)).getText().toString());
    }

    @Test
    public void eachSwitchIsStoredAtOnceAndShownAgain() {
        ApplicationSettingsActivity settings = open().get();
        // Each tap flips one checkbox, and the next asserts show the other switches are still on,
        // so one write does not overwrite the others.
        settings.findViewById(R.id.show_indicator).performClick();
        assertFalse(dataManager.getOverlayEnable());
        assertTrue(dataManager.getOverlaySpeedEnable());
        settings.findViewById(R.id.indicator_speed).performClick();
        assertFalse(dataManager.getOverlaySpeedEnable());
        assertTrue(dataManager.getOverlayUsageEnable());
        settings.findViewById(R.id.indicator_usage).performClick();
        assertFalse(dataManager.getOverlayUsageEnable());

        // A new screen reads the stored state, so all three boxes come back unchecked.
        settings = open().get();
        for (int id : new int[]{R.id.show_indicator, R.id.indicator_speed, R.id.indicator_usage}) {
            assertFalse(((CheckBox) settings.findViewById(id)).isChecked());
        }
    }

    private static View colourDialog(ApplicationSettingsActivity settings, int swatch) {
        settings.findViewById(swatch).performClick();
        // The dialog fragment is committed through the main looper, so the queue is drained before
        // the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return settings.getSupportFragmentManager().findFragmentByTag("color_picker_dialog").getView();
    }

    @Test
    public void colourDialogOpensOnTheStoredColourAndOnlyOkStoresIt() {
        ApplicationSettingsActivity settings = open().get();
        View dialog = colourDialog(settings, R.id.text_color);
        ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.picker);
        // The picker's old centre starts on the stored text colour.
        assertEquals(dataManager.getTextColor(), picker.getOldCenterColor());
        picker.setColor(0xff00ff00);
        // The picker's own value is compared below, not the constant passed in.
        int picked = picker.getColor();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(picked, dataManager.getTextColor());
        // The swatch on the screen is repainted with the stored colour as well.
        assertEquals(picked, ((ColorDrawable) settings.findViewById(R.id.text_color).getBackground()).getColor());

        int background = dataManager.getBgColor();
        dialog = colourDialog(settings, R.id.bg_color);
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(0xff0000ff);
        // Cancel leaves both the stored colour and the swatch unchanged, even though the picker
        // was moved.
        dialog.findViewById(R.id.btn_no).performClick();
        assertEquals(background, dataManager.getBgColor());
        assertEquals(background, ((ColorDrawable) settings.findViewById(R.id.bg_color).getBackground()).getColor());
    }

    @Test
    public void removeAdsOpensTheFullVersionInTheMarket() {
        ApplicationSettingsActivity settings = open().get();
        settings.findViewById(R.id.btn_remove_ads).performClick();
        // The neutral button of the remove-ads dialog starts the intent; its handler runs on the
        // main looper, which is drained next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.garralin.datacontrol", market.getDataString());
    }

    @Test
    public void eachStartSendsOneScreenView() {
        ActivityController<ApplicationSettingsActivity> settings = open();
        // One screen view is logged per start, and pause, stop and restart give a second one.
        assertEquals(1, ShadowLog.getLogsForTag("Tracker").size());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("App settings screen"));
        settings.pause().stop().restart();
        assertEquals(2, ShadowLog.getLogsForTag("Tracker").size());
    }
}
