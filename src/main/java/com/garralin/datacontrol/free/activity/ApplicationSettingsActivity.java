/*
 * Settings screen for the overlay indicator. In onCreate it loads the stored options from the
 * shared DataManager into its views, and it writes each change back as soon as it happens. The
 * activation speed is shown as a number plus a unit taken from the speed string array: initValues
 * picks the unit by thresholds, and saveSpeed multiplies the typed number by that unit's factor.
 * The two colour swatches open a picker fragment whose callback saves the colour and repaints the
 * swatch. The checkboxes save on every toggle, and any IOException while saving is reported in an
 * error dialog.
 */
package com.garralin.datacontrol.free.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.data.DataManager;
import com.garralin.datacontrol.free.dialog.ColorPickerDialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.larswerkman.holocolorpicker.ColorPicker;

import java.io.IOException;

/**
 * Settings activity.
 */
public class ApplicationSettingsActivity extends FragmentActivity {
    private static final String ACTIVITY_PATH = "App settings screen";
    /**
     * Unit factors indexed by selectedSpeed, the same index used for speedItems. The stored speed
     * is the typed number times the factor at that index.
     */
    private static final int[] SIZE_MULTIPLIERS = {1, 1024, 1048576};
    /**
     * Static, but reloaded from resources on every onCreate before anything indexes into it.
     */
    private static String[] speedItems;
    private DataManager dataManager;

    private static final int SPEED = 0;

    /**
     * Current unit index. initValues overwrites it from the stored speed, and the unit dialog sets
     * it when the user picks a unit.
     */
    private int selectedSpeed = 1;

    private TextView speedUnit;
    private EditText speedData;

    private View bgColor;
    private View textColor;

    private CheckBox showOverlayCheck;
    private CheckBox showSpeed;
    private CheckBox showUsage;

    private View removeAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Must be loaded before initValues and the unit dialog, because both index into this
        // array.
        speedItems = getResources().getStringArray(R.array.speed);

        speedUnit = (TextView) findViewById(R.id.speed_unit);
        speedUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelection(SPEED);
            }

        });

        speedData = (EditText) findViewById(R.id.speed_value);
        speedData.setOnFocusChangeListener(speedValueListener);

        textColor = findViewById(R.id.text_color);
        bgColor = findViewById(R.id.bg_color);
        showOverlayCheck = (CheckBox) findViewById(R.id.show_indicator);
        showOverlayCheck.setOnCheckedChangeListener(showOverlayListener);
        showSpeed = (CheckBox) findViewById(R.id.indicator_speed);
        showSpeed.setOnCheckedChangeListener(showSpeedListener);
        showUsage = (CheckBox) findViewById(R.id.indicator_usage);
        showUsage.setOnCheckedChangeListener(showUsageListener);
        removeAds = findViewById(R.id.btn_remove_ads);
        removeAds.setOnClickListener(removeAdsListener);

        // Must be set before initValues, which reads every stored setting through it.
        dataManager = DataControl.getDataManager();

        // The checkbox listeners are already attached at this point. The setChecked calls inside
        // initValues can therefore fire them and write the loaded value straight back.
        initValues();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Tracker t = DataControl.getApplication().getTracker();
        t.setScreenName(ACTIVITY_PATH);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onPause() {
        // Clearing focus fires speedValueListener with isFocused false, so a number still being
        // edited is saved before the screen leaves the foreground.
        speedData.clearFocus();
        super.onPause();
    }

    /**
     * Show unit selection screen.
     *
     * @param id unit id
     */
    private void showSelection(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.lable_select_unit));
        builder.setItems(speedItems, speedListener);
        AlertDialog alertDialog = builder.create();
        // Scrolls the unit list to the entry for the currently selected unit.
        alertDialog.getListView().setSelection(selectedSpeed);
        alertDialog.show();
    }

    private final View.OnFocusChangeListener speedValueListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isFocused) {
            // On losing focus, an empty field is replaced with "0.0" and then saved as zero. On
            // gaining focus, a shown zero ("0" or "0.0", the form initValues produces for zero) is
            // cleared so the user can type over it.
            String val = ((EditText) view).getText().toString();
            if (!isFocused) {
                if (val.length() == 0) {
                    ((EditText) view).setText("0.0");
                }
                saveSpeed();
            } else {
                if (val.equals("0") || val.equals("0.0")) {
                    ((EditText) view).setText("");
                }
            }
        }
    };

    private final DialogInterface.OnClickListener speedListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Changing the unit keeps the number in the field and rescales what is stored. For
            // example, 2 with unit index 1 is saved as 2 × 1024 = 2048.
            selectedSpeed = which;
            ((TextView) findViewById(R.id.speed_unit)).setText(speedItems[which]);
            saveSpeed();
        }
    };

    /**
     * Initiate widget values.
     */
    private void initValues() {
        // Unit choice: below 1024 gives index 0, below 1048576 gives index 1, otherwise index 2.
        // For example, a stored 5000 gives index 1, and the field shows 5000 / 1024 = 4.8828125.
        float activationSpeed = dataManager.getActivationSpeed();
        if (activationSpeed < SIZE_MULTIPLIERS[1]) {
            selectedSpeed = 0;
        } else if (activationSpeed < SIZE_MULTIPLIERS[2]) {
            selectedSpeed = 1;
        } else {
            selectedSpeed = 2;
        }
        // Float division followed by string concatenation, so a stored zero appears as "0.0".
        speedData.setText("" + activationSpeed / SIZE_MULTIPLIERS[selectedSpeed]);

        speedUnit.setText(speedItems[selectedSpeed]);

        bgColor.setBackgroundColor(dataManager.getBgColor());
        textColor.setBackgroundColor(dataManager.getTextColor());

        // Each click builds a fresh picker fragment seeded with the currently stored colour. The
        // listener passed to it saves the chosen colour and repaints this swatch.
        bgColor.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                           ColorPickerDialogFragment frag =  ColorPickerDialogFragment.newInstance();
                                           frag.setColor(dataManager.getBgColor());
                                           frag.setListener(backgroundColorListener);
                                           frag.show(ft,"color_picker_dialog");
                                       }
                                   }
        );
        textColor.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                             ColorPickerDialogFragment frag =  ColorPickerDialogFragment.newInstance();
                                             frag.setColor(dataManager.getTextColor());
                                             frag.setListener(textColorListener);
                                             frag.show(ft,"color_picker_dialog");


                                         }
                                     }
        );
        // Restores the three indicator options. Through the listeners attached in onCreate, any
        // state change here is saved again.
        showOverlayCheck.setChecked(dataManager.getOverlayEnable());

        showSpeed.setChecked(dataManager.getOverlaySpeedEnable());

        showUsage.setChecked(dataManager.getOverlayUsageEnable());

    }

    private void saveSpeed() {
        // The factor is read when the save happens, so selectedSpeed must already match the unit
        // shown next to the field.
        int multiplier = SIZE_MULTIPLIERS[selectedSpeed];
        float value;
        try {
            value = Float.parseFloat(speedData.getText().toString());
        } catch (NumberFormatException e) {
            // field holds no number yet (e.g. cleared while focused), nothing to save
            return;
        }
        try {
            // Stored in the base unit. For example, 1.5 with index 2 saves 1.5 × 1048576 =
            // 1572864.
            dataManager.saveActivationSpeed(multiplier * value);
        } catch (IOException e) {
            e.printStackTrace();
            alert("Save speed error");
        }
    }

    /**
     * Simple error dialog with no buttons, used by every save path when persisting fails.
     */
    private void alert(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(msg);
        alertDialog.setTitle("Error");
        alertDialog.show();
    }
    ColorPicker.OnColorChangedListener textColorListener = new ColorPicker.OnColorChangedListener() {
        @Override
        public void onColorChanged(int color) {
            Log.d("TAG", "onOk(). Color: " + color);
            // The swatch is repainted only after the save succeeds, so on an IOException it keeps
            // showing the stored colour.
            try {
                dataManager.saveTextColor(color);
                textColor.setBackgroundColor(color);
            } catch (IOException e) {
                e.printStackTrace();
                alert("Save color error");
            }

        }

    };

    ColorPicker.OnColorChangedListener backgroundColorListener = new ColorPicker.OnColorChangedListener() {
        @Override
        public void onColorChanged(int color) {
            Log.d("TAG", "onOk(). Color: " + color);
            // Same order as the text colour: save first, then repaint, so a failed save leaves the
            // old swatch colour.
            try {
                dataManager.saveBackgroundColor(color);
                bgColor.setBackgroundColor(color);
            } catch (IOException e) {
                e.printStackTrace();
                alert("Save color error");
            }

        }

    };

    /**
     * Persists each toggle as it happens. The master overlay switch and the speed and usage
     * switches are saved independently of one another.
     */
    private final CompoundButton.OnCheckedChangeListener showOverlayListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        dataManager.saveOverlayEnable(isChecked);
                    } catch (IOException e) {
                        e.printStackTrace();
                        alert("Save overlay enable error");
                    }
                }
            };

    /**
     * Controls whether the speed part of the overlay is shown.
     */
    private final CompoundButton.OnCheckedChangeListener showSpeedListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        dataManager.saveSpeedEnable(isChecked);
                    } catch (IOException e) {
                        e.printStackTrace();
                        alert("Save overlay enable error");
                    }
                }
            };
    /**
     * Controls whether the usage part of the overlay is shown.
     */
    private final CompoundButton.OnCheckedChangeListener showUsageListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        dataManager.saveUsageEnable(isChecked);
                    } catch (IOException e) {
                        e.printStackTrace();
                        alert("Save overlay enable error");
                    }
                }
            };

    /**
     * Shows a message with a single neutral button that opens the store page through
     * installFullListener.
     */
    private final View.OnClickListener removeAdsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ApplicationSettingsActivity.this).
                    setMessage(R.string.msg_remove_ads).
                    setNeutralButton(R.string.label_install_full, installFullListener);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    };

    private final DialogInterface.OnClickListener installFullListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Intent getAppIntent = new Intent(Intent.ACTION_VIEW);
            // A market: URI handled by the installed store app, opening the listing for the
            // package named in it.
            getAppIntent.setData(Uri.parse("market://details?id=com.garralin.datacontrol"));
            startActivity(getAppIntent);
        }
    };

}
