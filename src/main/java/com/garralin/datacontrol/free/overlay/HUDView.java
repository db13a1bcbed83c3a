/*
 * Draws the overlay's single line of text, centred on a background filled with the user's colour.
 * The line shows the current rate, today's traffic, or both joined by a bar, as the data manager's
 * switches choose. HUD calls update each second; it stores the rate, rereads today's traffic,
 * picks the text colour and requests a redraw.
 */
package com.garralin.datacontrol.free.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.garralin.datacontrol.free.data.DataManager;

class HUDView extends ViewGroup {

	private Paint mLoadPaint;

	private float speed;
	private int textSize;
	private DataManager dataManager;
	private float dailyTraffic;

	void update(float speed) {
		this.speed = speed;
		this.dailyTraffic = dataManager.getDailyValue();
		// Text turns opaque red once today's traffic exceeds the daily quote, and otherwise uses
		// the configured text colour.
		if (dailyTraffic > dataManager.getDailyQuote()) {
			mLoadPaint.setARGB(255, 255, 0, 0);
		} else {
			mLoadPaint.setColor(dataManager.getTextColor());
		}
		invalidate();
	}

	public HUDView(Context context, int textSize, DataManager dataManager) {
		super(context);
		this.textSize = textSize;
		this.dataManager = dataManager;
		mLoadPaint = new Paint();
		mLoadPaint.setAntiAlias(true);
		mLoadPaint.setTextSize(textSize);
		mLoadPaint.setColor(dataManager.getTextColor());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(dataManager.getBgColor());

		String formatString = formatString();
		// Left edge that centres the text: half the canvas width minus half the measured text
		// width.
		int xPos = (int) (canvas.getWidth() / 2 - mLoadPaint
				.measureText(formatString) / 2);
		canvas.drawText(formatString, xPos, textSize + 3, mLoadPaint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	private String formatString() {
		StringBuilder result = new StringBuilder();
		boolean showSpeed = dataManager.getOverlaySpeedEnable();
		boolean showTotal = dataManager.getOverlayUsageEnable();
		// Values under 1024 keep their unit and larger ones are divided by 1024: a rate of 1536
		// shows as 1.5 Mb/sec, and a daily total of 2048 shows as 2Mb.
		if (showSpeed) {
			if (speed < 1024) {
				result.append(formatValue(speed)).append(" kb/sec");
			} else {
				result.append(formatValue(speed/1024)).append(" Mb/sec");
			}
		}
		if (showSpeed && showTotal){
			result.append(" | ");
		}
		if (showTotal) {
			if (dailyTraffic < 1024) {
				result.append(formatValue(dailyTraffic)).append("kb");
			} else if (dailyTraffic/1024 < 1024) {
				result.append(formatValue(dailyTraffic / 1024)).append("Mb");
			} else {
				result.append(formatValue(dailyTraffic / (1024 * 1024))).append("Gb");
			}
		}
		return result.toString();
	}

	/**
	 * Whole values print without decimals and others with one, in the default locale.
	 */
	private String formatValue(float value) {
		return value == (long) value ? String.format("%d", (long) value)
				: String.format("%.1f", value);
	}

}
