/*
 * Gives Robolectric's AppWidgetManager shadow the update call that names a provider instead of
 * widget ids. It looks up every widget id of that provider and sends the views to each of them
 * through the overload that takes an id array.
 */
package com.garralin.datacontrol.free;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget host, which also takes an update addressed to a provider, as a home screen
 * does: every widget of that provider gets the views.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
