/*
 * Wraps a platform date picker dialog that opens on today's date and reports the picked date to
 * the callback passed to newInstance.
 */
package com.garralin.datacontrol.free.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener mDateSetListener;

    public static DatePickerDialogFragment newInstance(DatePickerDialog.OnDateSetListener callback) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.mDateSetListener = callback;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same as the month the dialog expects, so it is passed
        // unchanged.
        return new DatePickerDialog(getActivity(), mDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

}
