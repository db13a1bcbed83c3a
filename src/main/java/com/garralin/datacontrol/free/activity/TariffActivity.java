/*
 * Lets the user edit the tariff plan. onCreate labels both amount fields in megabytes and wires
 * the date field to a picker dialog and the save and reset buttons, then fills the form through
 * showPlan. The chosen period start lives in the date field, and setDate keeps it in step with the
 * shown text. save converts the typed megabytes to KB, stores the date and quota, books any used
 * amount on that date and closes the screen. reset clears the stored date and values and refills
 * the form.
 */
package com.garralin.datacontrol.free.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.data.DataManager;
import com.garralin.datacontrol.free.dialog.DatePickerDialogFragment;
import com.garralin.datacontrol.free.tools.NumberFormat;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Tariff screen: the plan's start date, its monthly quota and the usage already spent in this
 * period. Figures are typed in megabytes and stored in KB, the unit the rest of the app reads.
 */
public class TariffActivity extends Activity {
    /**
     * Converts between typed MB and stored KB: 30 MB typed is stored as 30720 KB, and a stored
     * 30720 shows back as 30.
     */
    private static final int KB_PER_MB = 1024;

    private DataManager dataManager;
    /**
     * Never null after onCreate, since showPlan falls back to today; save stores it as it is.
     */
    private Date date;

    private TextView dateView;
    private EditText quotaValue;
    private EditText usedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tariff);
        dataManager = DataControl.getDataManager();

        // Index 1 of the units array is used as the megabyte label, matching the KB_PER_MB
        // conversion; if that array's order changed, both fields would be mislabelled.
        String megabytes = getResources().getStringArray(R.array.units)[1];
        ((TextView) findViewById(R.id.quota_unit)).setText(megabytes);
        ((TextView) findViewById(R.id.used_unit)).setText(megabytes);

        dateView = (TextView) findViewById(R.id.input_date);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same dateListener is handed over each time, and a picked day comes back
                // through its onDateSet.
                DatePickerDialogFragment.newInstance(dateListener).show(getFragmentManager(), "date_picker");
            }
        });
        quotaValue = (EditText) findViewById(R.id.quota_value);
        usedValue = (EditText) findViewById(R.id.used_value);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        // This runs after every view has been looked up, since it writes into dateView and both
        // fields.
        showPlan();
    }

    /**
     * Declared as a field, so it already exists when the click handler set up in onCreate first
     * uses it.
     */
    private final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, as GregorianCalendar takes it.
            setDate(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime());
        }
    };

    private void setDate(Date date) {
        this.date = date;
        // Shown in the default locale's date style. A date from the picker falls at midnight,
        // while the fallback to today carries the current time of day.
        dateView.setText(SimpleDateFormat.getDateInstance().format(date));
    }

    /**
     * Shows the stored plan: its period start (today when none is stored) and its quota.
     */
    private void showPlan() {
        Date stored = dataManager.readDate();
        setDate(stored == null ? new Date() : stored);
        // The stored KB are shown as MB, so 30720 passes through NumberFormat as 30.
        quotaValue.setText(NumberFormat.format(dataManager.readMonthlyQuote() / KB_PER_MB));
        // The used field always starts blank, so only an amount typed on this visit is recorded on
        // save.
        usedValue.setText("");
    }

    private void save() {
        // Both fields are parsed before any write, so a blank field gives null and is skipped
        // below instead of failing the save.
        Float quota = readMegabytes(quotaValue);
        Float used = readMegabytes(usedValue);
        try {
            // The date is written even when both fields are blank.
            dataManager.saveDate(date);
            if (quota != null) {
                // For example, 30 MB typed becomes 30720 KB.
                dataManager.saveMonthlyQuote(quota * KB_PER_MB);
            }
        } catch (IOException e) {
            e.printStackTrace();
            alert("Save tariff error");
            // When a write fails, the screen stays open and the used amount is not recorded.
            return;
        }
        // Blank, zero and negative amounts are ignored; a positive one is booked on the plan's
        // start date, so 3 MB typed adds 3072 KB to the period.
        if (used != null && used > 0) {
            dataManager.addValue(date, used * KB_PER_MB);
        }
        // Closing returns to the main screen, whose onResume shows the new figures.
        finish();
    }

    private void reset() {
        try {
            dataManager.resetDate();
        } catch (IOException e) {
            e.printStackTrace();
            alert("Reset tariff error");
        }
        dataManager.resetValues();
        // With no stored date left, showPlan puts today back in the date field.
        showPlan();
    }

    /**
     * The field's number, or null when it holds none.
     */
    private static Float readMegabytes(EditText field) {
        try {
            // Float.parseFloat trims surrounding whitespace and also accepts forms such as "1e3";
            // empty or any other text throws and maps to null.
            return Float.parseFloat(field.getText().toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void alert(String msg) {
        new AlertDialog.Builder(this).setTitle("Error").setMessage(msg).show();
    }
}
