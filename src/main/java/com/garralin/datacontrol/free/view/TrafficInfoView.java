/*
 * Shows one usage period, today or the month, as a period caption, a formatted usage, a formatted
 * limit, a progress bar and a usage text colour that switches to the overuse colour once the limit
 * is reached. Every constructor inflates the layout and caches its child views and the unit
 * labels. A caller then calls init(Kind) to fill them. All figures are read from DataControl's
 * data manager on each init(Kind) call, so calling it again refreshes the view.
 */
package com.garralin.datacontrol.free.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.tools.NumberFormat;

import java.util.Calendar;
import java.util.Map;

public class TrafficInfoView extends FrameLayout {

    public enum Kind {
        DAILY,
        MONTHLY
    }

    /**
     * Cached once by init(Context), so init(Kind) need not look the children up each time.
     */
    private TextView limitView, periodView, usageView;
    private ProgressBar bar;
    /**
     * Unit labels from the units array resource, passed to NumberFormat for every figure shown.
     */
    private String[] units;

    public TrafficInfoView(Context context) {
        super(context);
        init(context);
    }

    public TrafficInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrafficInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaches the layout's children to this FrameLayout; this must happen before the
        // findViewById calls below can find them.
        inflate(context, R.layout.view_usage_info, this);
        limitView = (TextView) findViewById(R.id.limit_view);
        periodView = (TextView) findViewById(R.id.period_view);
        usageView = (TextView) findViewById(R.id.usage_view);
        bar = (ProgressBar) findViewById(R.id.progress);
        units = getResources().getStringArray(R.array.units);
    }

    public void init(Kind kind) {
        // Today's usage is read for both kinds, because the monthly branch also adds it in its
        // colour check.
        float value = getDailyUsage();
        switch (kind) {
            case DAILY:
                float dailyQuote = getDailyLimit();
                periodView.setText(R.string.daily_period);
                usageView.setText(NumberFormat.formatWithUnit(value, units));
                limitView.setText(NumberFormat.formatWithUnit(dailyQuote, units));
                // The normal colour below the limit, the overuse colour at or above it.
                if (value < dailyQuote) {
                    usageView.setTextColor(getResources().getColor(R.color.normal));
                } else {
                    usageView.setTextColor(getResources().getColor(R.color.overuse));
                }
                setSolidColorPart(value / dailyQuote);
                bar.setProgressDrawable(getResources().getDrawable(R.drawable.green));
                break;
            case MONTHLY:
                float monthlyValue = getMonthlyUsage();
                float monthlyQuote = getMonthlyLimit();
                periodView.setText(R.string.monthly_period);
                usageView.setText(NumberFormat.formatWithUnit(monthlyValue, units));
                limitView.setText(NumberFormat.formatWithUnit(monthlyQuote, units));
                setSolidColorPart(monthlyValue / monthlyQuote);
                // Overuse is chosen once the summed month plus today's usage reaches the limit.
                // For example, 900 + 100 against 1000 selects overuse, while the bar above shows
                // only the summed month.
                if (monthlyValue + value < monthlyQuote) {
                    usageView.setTextColor(getResources().getColor(R.color.normal));
                } else {
                    usageView.setTextColor(getResources().getColor(R.color.overuse));
                }
                bar.setProgressDrawable(getResources().getDrawable(R.drawable.blue));
                break;
        }
    }

    private float getDailyUsage() {
        return DataControl.getDataManager().getDailyValue();
    }

    private float getDailyLimit() {
        return DataControl.getDataManager().getDailyQuote();
    }

    /**
     * Adds every value in the data manager's Calendar-keyed map, unboxing each Float; an empty map
     * gives 0.
     */
    private float getMonthlyUsage() {
        float usage = 0;
        Map<Calendar, Float> usageMap = DataControl.getDataManager().getValues();
        for (float value : usageMap.values()) {
            usage += value;
        }
        return usage;
    }

    private float getMonthlyLimit() {
        return DataControl.getDataManager().readMonthlyQuote();
    }

    /**
     * Turns a ratio into a whole percent by truncation, so 0.456 gives 45. A zero limit makes the
     * quotient infinite, and the cast then yields Integer.MAX_VALUE.
     */
    private void setSolidColorPart(double fraction) {
        bar.setProgress((int) (100 * fraction));
    }
}
