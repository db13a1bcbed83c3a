/*
 * Builds the middle widget's remote views from today's and the month's usage and limits, and
 * pushes them to every placed instance. Unlike the large widget, its figures are formatted without
 * the shared unit labels, and a slash is appended to each usage so the usage and limit views read
 * as a pair. onUpdate hands off to the static update, which can also run without a provider
 * instance.
 */
package com.garralin.datacontrol.free.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.tools.NumberFormat;

public class MiddleWidget extends BaseWidget {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        update(context);
    }

    public static void update(Context context) {
        if (units == null)
            units = context.getResources().getStringArray(R.array.units);
        final float dailyQuote = getDailyLimit();
        final float dailyUsage = getDailyUsage();
        final float monthlyUsage = getMonthlyUsage();
        final float monthlyQuote = getMonthlyLimit();
        RemoteViews mainWidgetView = new RemoteViews(context.getPackageName(),
                R.layout.widget_middle);
        // Formats with three empty unit labels instead of the shared array, so any unit that
        // formatWithUnit takes from that array is blank.
        mainWidgetView.setTextViewText(R.id.first_usage_view, NumberFormat
                .formatWithUnit(dailyUsage, new String[] {"", "", ""}) + "/");
        mainWidgetView.setTextViewText(R.id.first_limit_view, NumberFormat
                .formatWithUnit(dailyQuote, new String[] {"", "", ""}));
        // The normal colour is set below the daily limit, the overuse colour otherwise. The
        // home screen reapplies these views to the widget it shows, so both are set.
        if (dailyUsage < dailyQuote) {
            mainWidgetView.setInt(R.id.first_usage_view, "setTextColor", context.getResources()
                    .getColor(R.color.normal));
        } else {
            mainWidgetView.setInt(R.id.first_usage_view, "setTextColor", context.getResources()
                    .getColor(R.color.overuse));
        }
        mainWidgetView.setTextViewText(R.id.usage_view, NumberFormat
                .formatWithUnit(monthlyUsage, new String[] {"", "", ""}) + "/");
        mainWidgetView.setTextViewText(R.id.limit_view, NumberFormat
                .formatWithUnit(monthlyQuote, new String[] {"", "", ""}));
        // Picks the overuse colour once the summed month plus today's usage reaches the monthly
        // limit. For example, 950 + 50 against 1000 picks overuse.
        if (monthlyUsage + dailyUsage < monthlyQuote) {
            mainWidgetView.setInt(R.id.usage_view, "setTextColor", context.getResources()
                    .getColor(R.color.normal));
        } else {
            mainWidgetView.setInt(R.id.usage_view, "setTextColor", context.getResources()
                    .getColor(R.color.overuse));
        }
        // Truncated percent, so usage 30 against a limit of 40 gives 75. A zero limit makes the
        // float quotient infinite, or NaN when usage is also zero, and the cast gives
        // Integer.MAX_VALUE or 0.
        mainWidgetView.setInt(R.id.first_progress, "setProgress", (int) (100 * dailyUsage / dailyQuote));
        mainWidgetView.setInt(R.id.progress, "setProgress", (int) (100 * monthlyUsage / monthlyQuote));
        mainWidgetView.setOnClickPendingIntent(R.id.widget, getActivityIntent(context));
        ComponentName thisWidget = new ComponentName(context, MiddleWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Replaces the views of every placed MiddleWidget at once, because the update targets the
        // provider's ComponentName.
        manager.updateAppWidget(thisWidget, mainWidgetView);
    }

}
