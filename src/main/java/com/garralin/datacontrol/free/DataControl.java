/*
 * Application subclass that, when the process starts, stores itself in a static field and builds
 * the shared DataManager that other classes read through getDataManager. Both static getters
 * return null until onCreate has run. One analytics Tracker is created lazily on first request.
 */
package com.garralin.datacontrol.free;

import android.app.Application;

import com.garralin.datacontrol.free.data.DataManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class DataControl extends Application {
    private static DataControl instance;
    private static DataManager dataManager;
    private static final String PROPERTY_ID = "UA-00000000-0";
    public static DataManager getDataManager() {
        return dataManager;
    }

    public static void setDataManager(DataManager dataManager) {
        DataControl.dataManager = dataManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        setDataManager(new DataManager(this));
    }

    public static DataControl getApplication() {
        return instance;
    }

    private Tracker tracker;
    /**
     * Synchronized so that concurrent first calls create only one Tracker, which later calls then
     * reuse.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
        }
        return tracker;
    }
}
