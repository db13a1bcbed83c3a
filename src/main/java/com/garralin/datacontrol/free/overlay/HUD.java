/*
 * Runs as a foreground service that puts a one-line traffic overlay at the top of the screen and
 * samples mobile traffic once a second. On each handler tick it reads the total mobile bytes sent
 * and received, stores the change since the last tick in the data manager, passes it to the
 * HUDView and shows or hides the overlay. Every fifth tick it also refreshes the three home-screen
 * widgets and the ongoing notification. onCreate adds the view and starts the ticks,
 * onStartCommand loads the unit names and notification manager those refreshes use, and onDestroy
 * stops the ticks before removing the view.
 */
package com.garralin.datacontrol.free.overlay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;
import com.garralin.datacontrol.free.activity.MainActivity;
import com.garralin.datacontrol.free.data.DataManager;
import com.garralin.datacontrol.free.tools.NumberFormat;
import com.garralin.datacontrol.free.widget.LargeWidget;
import com.garralin.datacontrol.free.widget.MiddleWidget;
import com.garralin.datacontrol.free.widget.SmallWidget;

import java.util.Calendar;
import java.util.Map;

public class HUD extends Service {
	/**
	 * Seconds between samples; also used to turn a per-sample byte delta into a per-second rate.
	 */
	private static final int MEASUREMENTS_PERIOD = 1;
	HUDView mView;
	private long previousTotalBytes;
    NotificationManager manager;

    /**
     * Unit names, loaded once from resources and shared by every instance; indexes 0 to 2 are
     * read.
     */
    static String[] units;
	private DataManager dataManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        int textSize = getResources().getDimensionPixelSize(R.dimen.textSize);
        dataManager = DataControl.getDataManager();

        mView = new HUDView(this, textSize, dataManager);

        // System overlay sized from the text size: with textSize 20 it is 240 by 25 pixels, just
        // tall enough for HUDView's baseline at textSize + 3.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = textSize * 12;
        params.height = textSize + 5;

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.addView(mView, params);

        // Zero marks that no sample has been taken yet, so the first tick only sets the baseline.
        previousTotalBytes = 0;
        handler.sendEmptyMessage(0);
        
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        if (units == null) {
            units = getResources().getStringArray(R.array.units);
        }
        // manager.notify in the handler reuses this id, so each refresh replaces this notification
        // instead of adding a new one.
        startForeground(1488, createNotification());
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending ticks are dropped first so no handler run touches the view after it is removed.
		handler.removeCallbacksAndMessages(null);
		if (mView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			wm.removeView(mView);
			mView = null;
		}
	}

	/**
	 * msg.what numbers the ticks: the first is 0, each posts the next with what + 1, and after the
	 * refresh at 5 the count restarts at 1, so widgets and the notification update every five
	 * seconds.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			long curTxBytes = TrafficStats.getMobileTxBytes();
			long curRxBytes = TrafficStats.getMobileRxBytes();
			long currentTotalBytes = curTxBytes + curRxBytes;

			// On the first sample the baseline equals the current total, so the delta is 0.
			if (previousTotalBytes == 0) {
				previousTotalBytes = currentTotalBytes;
			}

			// If the counter goes backwards, e.g. after the mobile interface restarts, its new value
			// becomes the baseline, so the delta is 0 and later traffic counts from there.
			if (currentTotalBytes < previousTotalBytes) {
				previousTotalBytes = currentTotalBytes;
			}

			long speed = (currentTotalBytes - previousTotalBytes);
            // Stored in KB with the fraction kept, e.g. 5120 bytes gives 5 and 512 bytes gives 0.5.
            dataManager.addValue(speed / 1024f);
			previousTotalBytes = currentTotalBytes;
			// From here speed is bytes per second; the overlay gets it in KB per second, while the
			// activation test below compares the byte value.
			speed = speed / MEASUREMENTS_PERIOD;
			mView.update(speed / 1024f); 
			
			// The overlay shows only when it is enabled and the rate exceeds the activation speed;
			// otherwise it is GONE and takes no space.
			if (dataManager.getOverlayEnable() && speed > dataManager.getActivationSpeed()) {
				mView.setVisibility(View.VISIBLE);
			} else {
				mView.setVisibility(View.GONE);
			}
			if (msg.what >= 5) {
                SmallWidget.update(HUD.this);
                MiddleWidget.update(HUD.this);
                LargeWidget.update(HUD.this);
                manager.notify(1488, createNotification());
                msg.what = 0;
            }
			sendEmptyMessageDelayed(msg.what + 1, MEASUREMENTS_PERIOD * 1000);
		}
	};


    /**
     * Builds the ongoing notification from the large widget layout: today's usage against the
     * daily limit on top, and the month's usage against the monthly limit below. Tapping it opens
     * MainActivity.
     */
    private Notification createNotification() {
        float dailyLimit = getDailyLimit();
        float dailyUsage = getDailyUsage();
        float monthlyUsage = getMonthlyUsage();
        float monthlyLimit = getMonthlyLimit();

        RemoteViews view = new RemoteViews(getPackageName(), R.layout.widget_large);
        view.setTextViewText(R.id.first_usage_view, NumberFormat.formatWithUnit(dailyUsage, units));
        view.setTextViewText(R.id.first_limit_view, NumberFormat.formatWithUnit(dailyLimit, units));
        // Usage is in the normal colour while under the limit, else in the overuse colour.
        if (dailyUsage < dailyLimit) {
            view.setInt(R.id.first_usage_view, "setTextColor", getResources().getColor(R.color.normal));
        } else {
            view.setInt(R.id.first_usage_view, "setTextColor", getResources().getColor(R.color.overuse));
        }

        view.setTextViewText(R.id.usage_view, NumberFormat.formatWithUnit(monthlyUsage, units));
        view.setTextViewText(R.id.limit_view, NumberFormat.formatWithUnit(monthlyLimit, units));
        // The monthly colour is judged on the stored monthly sum plus today's usage.
        if (monthlyUsage + dailyUsage < monthlyLimit) {
            view.setInt(R.id.usage_view, "setTextColor", getResources().getColor(R.color.normal));
        } else {
            view.setInt(R.id.usage_view, "setTextColor", getResources().getColor(R.color.overuse));
        }

        // Progress bars take whole percent: usage 30 against a limit of 120 gives 25.
        view.setInt(R.id.first_progress, "setProgress", (int) (100 * dailyUsage / dailyLimit));
        view.setInt(R.id.progress, "setProgress", (int) (100 * monthlyUsage / monthlyLimit));


        view.setOnClickPendingIntent(R.id.widget, getActivityIntent(this));
        NotificationCompat.Builder b = new NotificationCompat.Builder(HUD.this);
        b.setOngoing(true);
        b.setSmallIcon(R.drawable.icon_ntfct)
                .setTicker("Traffic counter")
                .setContent(view);
        return b.build();
    }


    protected static float getDailyUsage() {
        return DataControl.getDataManager().getDailyValue();
    }

    protected static float getDailyLimit() {
        return DataControl.getDataManager().getDailyQuote();
    }

    /**
     * Adds up every stored value in the data manager's map, whatever its date key.
     */
    protected static float getMonthlyUsage() {
        float result = 0;
        Map<Calendar, Float> values = DataControl.getDataManager().getValues();
        for (Float value : values.values()) {
            result+=value;
        }
        return result;
    }

    protected static float getMonthlyLimit() {
        return DataControl.getDataManager().readMonthlyQuote();
    }


    protected static PendingIntent getActivityIntent(Context context) {
        return PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);
    }

}
