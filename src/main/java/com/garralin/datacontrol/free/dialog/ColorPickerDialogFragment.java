/*
 * Shows a colour wheel tied to an opacity bar and a saturation/value bar, starting from the colour
 * given to setColor, and hands the chosen colour to the listener when OK is pressed. Both setters
 * must be called before the view is created, because onCreateView reads the colour once and the OK
 * handler calls the listener with no null check.
 */
package com.garralin.datacontrol.free.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.garralin.datacontrol.free.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

public class ColorPickerDialogFragment extends DialogFragment {

    private ColorPicker.OnColorChangedListener listener;
    /**
     * Starting colour, 0 unless setColor ran before onCreateView.
     */
    private int color;

    public ColorPickerDialogFragment() {
    }

    public static ColorPickerDialogFragment newInstance() {
        return new ColorPickerDialogFragment();
    }

    public void setColor(final int color) {
        this.color = color;
    }

    public void setListener(ColorPicker.OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View parent = inflater.inflate(R.layout.dialog_color, null);
        final ColorPicker picker = (ColorPicker) parent.findViewById(R.id.picker);
        final OpacityBar opacityBar = (OpacityBar) parent.findViewById(R.id.opacitybar);
        final SVBar svBar = (SVBar) parent.findViewById(R.id.svbar);
        picker.addOpacityBar(opacityBar);
        picker.addSVBar(svBar);
        // The wheel's centre keeps this starting colour as the old one for comparison, while
        // setColor moves the selection; both bars are set too, so all three start in step.
        picker.setOldCenterColor(color);
        picker.setColor(color);
        opacityBar.setColor(color);
        svBar.setColor(color);

        final View btnOk = parent.findViewById(R.id.btn_yes);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorChanged(picker.getColor());
                dismiss();
            }
        });
        parent.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Removes the dialog's title bar so only the inflated layout shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return parent;
    }

}
