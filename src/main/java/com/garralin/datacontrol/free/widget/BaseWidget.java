/*
 * Holds the lifecycle hooks and data reads shared by the three home-screen widget providers.
 * onEnabled loads the unit labels into a static array that the subclasses read. Each subclass's
 * static update formats the figures that these helpers return from DataControl's data manager.
 */
package com.garralin.datacontrol.free.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.activity.MainActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

public abstract class BaseWidget extends AppWidgetProvider {

    final String LOG_TAG = "myLogs";
    /**
     * Static, so one copy serves all subclasses. It stays null until onEnabled runs or a subclass
     * update loads it lazily.
     */
    static String[] units;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(LOG_TAG, "onEnabled");
        units = context.getResources().getStringArray(R.array.units);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d(LOG_TAG, "onUpdate " + Arrays.toString(appWidgetIds));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d(LOG_TAG, "onDeleted " + Arrays.toString(appWidgetIds));
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d(LOG_TAG, "onDisabled");
    }

    protected static PendingIntent getActivityIntent(Context context) {
        // Uses request code 0 and the same explicit intent, so repeated calls resolve to one
        // matching PendingIntent that opens MainActivity.
        return PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);
    }

    protected static float getDailyUsage() {
        return DataControl.getDataManager().getDailyValue();
    }

    protected static float getDailyLimit() {
        return DataControl.getDataManager().getDailyQuote();
    }

    /**
     * Sums every stored value in the map, unboxing each Float; an empty map gives 0.
     */
    protected static float getMonthlyUsage() {
        float usage = 0;
        Map<Calendar, Float> usageMap = DataControl.getDataManager().getValues();
        for (float value : usageMap.values()) {
            usage += value;
        }
        return usage;
    }

    protected static float getMonthlyLimit() {
        return DataControl.getDataManager().readMonthlyQuote();
    }
}
