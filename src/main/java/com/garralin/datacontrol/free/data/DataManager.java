/*
 * Stores the app's settings as one small text file per value in the app's files directory, and
 * passes per-day usage figures on to NewDataManger's database. Each save writes the value's string
 * form, and each getter reads it back; an empty file, as the constructor creates it, selects the
 * getter's built-in default. The saved period date drives the rest: readDate feeds getValues,
 * which keeps only entries from that date on. getMonthlyUsage sums those entries, and
 * getDailyQuote spreads the remaining quote over the days left in the period. toBundle copies
 * every settings file as it stands for export.
 */
package com.garralin.datacontrol.free.data;

import android.content.Context;
import android.os.Bundle;

import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.tools.DateHelper;
import com.garralin.datacontrol.free.tools.FileHelper;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

public class DataManager {
    /**
     * Names of the files under appDir; the same strings serve as the keys in toBundle's export.
     */
    private static final String DATE_FILE = "DATE";
    private static final String MONTHLY_QUOTE_FILE = "QUOTE";
    private static final String SPEED_FILE = "SPEED";
    private static final String OVERLAY_BACKGROUND_COLOR_FILE = "BG";
    private static final String OVERLAY_TEXT_COLOR_FILE = "TEXT";
    private static final String OVERLAY_SPEED_ENABLE_FILE = "OVERLAY_SPEED";
    private static final String OVERLAY_USAGE_ENABLE_FILE = "OVERLAY_USAGE";
    private static final String OVERLAY_ENABLE_FILE = "ENABLE";
    private File appDir;
    /**
     * Holds the per-day values; addValue, getValues, resetValues and getDailyValue only delegate
     * to it.
     */
    private NewDataManger dataManger;

    public DataManager(Context context) {
        dataManger = new NewDataManger(context);

        appDir = context.getFilesDir();
        // Every file is created empty up front so the readers can always open it, and an empty
        // read then selects each getter's default.
        createNewFile(DATE_FILE);
        createNewFile(MONTHLY_QUOTE_FILE);
        createNewFile(SPEED_FILE);
        createNewFile(OVERLAY_BACKGROUND_COLOR_FILE);
        createNewFile(OVERLAY_TEXT_COLOR_FILE);
        createNewFile(OVERLAY_ENABLE_FILE);
        createNewFile(OVERLAY_USAGE_ENABLE_FILE);
        createNewFile(OVERLAY_SPEED_ENABLE_FILE);
    }

    public void saveOverlayEnable(boolean enable) throws IOException {
        File file = new File(appDir, OVERLAY_ENABLE_FILE);
        FileHelper.writeStringToFile(file, String.valueOf(enable));
    }

    /**
     * Returns true while the file is empty. Any non-empty text other than "true" (ignoring case)
     * parses to false. A read error is only printed, and the default is returned.
     */
    public boolean getOverlayEnable() {
        boolean res = true;
        try {
            File file = new File(appDir, OVERLAY_ENABLE_FILE);
            String data = FileHelper.readFileToString(file);
            if (data.length() != 0)
                res = Boolean.parseBoolean(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void saveSpeedEnable(boolean enable) throws IOException {
        File file = new File(appDir, OVERLAY_SPEED_ENABLE_FILE);
        FileHelper.writeStringToFile(file, String.valueOf(enable));
    }

    public void saveUsageEnable(boolean enable) throws IOException {
        File file = new File(appDir, OVERLAY_USAGE_ENABLE_FILE);
        FileHelper.writeStringToFile(file, String.valueOf(enable));
    }

    /**
     * Follows the same rule as getOverlayEnable: an empty file means enabled.
     */
    public boolean getOverlaySpeedEnable() {
        boolean res = true;
        try {
            File file = new File(appDir, OVERLAY_SPEED_ENABLE_FILE);
            String data = FileHelper.readFileToString(file);
            if (data.length() != 0)
                res = Boolean.parseBoolean(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Follows the same rule as getOverlayEnable: an empty file means enabled.
     */
    public boolean getOverlayUsageEnable() {
        boolean res = true;
        try {
            File file = new File(appDir, OVERLAY_USAGE_ENABLE_FILE);
            String data = FileHelper.readFileToString(file);
            if (data.length() != 0)
                res = Boolean.parseBoolean(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void saveTextColor(int color) throws IOException {
        File file = new File(appDir, OVERLAY_TEXT_COLOR_FILE);
        FileHelper.writeStringToFile(file, String.valueOf(color));
    }

    public void saveBackgroundColor(int color) throws IOException {
        File file = new File(appDir, OVERLAY_BACKGROUND_COLOR_FILE);
        FileHelper.writeStringToFile(file, String.valueOf(color));
    }

    public int getTextColor() {
        // This value is kept while the file is empty. Otherwise the stored signed decimal text is
        // parsed back into the int.
        int res = 0xff0077cc;
        try {
            File file = new File(appDir, OVERLAY_TEXT_COLOR_FILE);
            String data = FileHelper.readFileToString(file);
            if (data.length() != 0)
                res = Integer.parseInt(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public int getBgColor() {
        // Colors round-trip as signed decimals; for example, 0x80808080 is saved as -2139062144
        // and parses back to the same int.
        int res = 0x80808080;
        try {
            File file = new File(appDir, OVERLAY_BACKGROUND_COLOR_FILE);
            String data = FileHelper.readFileToString(file);
            if (data.length() != 0)
                res = Integer.parseInt(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void saveDate(Date date) throws IOException {
        // Uses the default-locale date format, the same one readDate parses with, so the two must
        // stay paired. Only the day is written, with no time of day.
        String dateString = SimpleDateFormat.getDateInstance().format(date);
        File file = new File(appDir, DATE_FILE);
        FileHelper.writeStringToFile(file, dateString);
    }

    public Date readDate() {
        String dateString = null;
        try {
            File file = new File(appDir, DATE_FILE);
            dateString = FileHelper.readFileToString(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Date date = null;
        // An empty file, as left by the constructor or by resetDate, yields null. getValues turns
        // that into an empty map, and getDailyQuote treats it as a period starting today.
        if (dateString.length() != 0)
            try {
                // The parsed day goes through DateHelper.getCurrentPeriodStartDate instead of
                // being returned as saved.
                date = DateHelper.getCurrentPeriodStartDate(SimpleDateFormat.getDateInstance().parse(dateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        return date;
    }

    public void resetDate() throws IOException {
        String dateString = "";
        File file = new File(appDir, DATE_FILE);
        FileHelper.writeStringToFile(file, dateString);
    }

    public void saveActivationSpeed(float speed) throws IOException {
        File file = new File(appDir, SPEED_FILE);
        FileHelper.writeStringToFile(file, String.valueOf(speed));
    }

    public float getActivationSpeed() {
        float res = 0f;
        try {
            File file = new File(appDir, SPEED_FILE);
            // An empty file makes parseFloat throw NumberFormatException, which leaves the 0
            // default; readMonthlyQuote behaves the same way.
            res = Float.parseFloat(FileHelper.readFileToString(file));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException ignored) {}
        return res;
    }

    public void saveMonthlyQuote(float quoteValue) throws IOException {
        File file = new File(appDir, MONTHLY_QUOTE_FILE);
        FileHelper.writeStringToFile(file, String.valueOf(quoteValue));
    }

    public float readMonthlyQuote() {
        float res = 0f;
        try {
            File file = new File(appDir, MONTHLY_QUOTE_FILE);
            res = Float.parseFloat(FileHelper.readFileToString(file));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException ignored) {}
        return res;
    }

    public void addValue(Date date, float value) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        dataManger.addValue(calendar, value);
    }

    public void addValue(float value) {
        dataManger.addValue(value);
    }

    /**
     * Returns only entries dated on or after readDate(); with no saved date, the map is empty.
     */
    public Map<Calendar, Float> getValues() {
        return dataManger.getAllValues(readDate());
    }

    public void resetValues() {
        dataManger.reset();
    }

    public Float getDailyValue() {
        return  dataManger.getDailyValue();
    }

    /**
     * Returns 0 once usage exceeds the quote. Otherwise it divides what is left by the days
     * remaining in the current period, counting today.
     */
    public float getDailyQuote() {
        float res = 0f;
        float monthlyQuote = readMonthlyQuote();
        float monthlyUsage = getMonthlyUsage();

        if (monthlyUsage > monthlyQuote)
            return res;

        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int planDay;

        Date date = readDate();
        if (date == null) {
            planDay = currentDay;
        } else {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            planDay = calendar.get(Calendar.DAY_OF_YEAR);
        }

        int periodLength = DateHelper.getCurrentPeriodLength(readDate());
        int delta = currentDay - planDay;
        // period crosses into the next year
        if (delta < 0) {
            // Adding the length of the saved date's year rebases delta: with planDay 350,
            // currentDay 5 and a 365-day year, delta goes from -345 to 20.
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            delta += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // delta modulo periodLength is the offset into the current period. With periodLength 30
        // and delta 20, 10 days are left, so a quote of 3000 with 1000 used gives 200 per day.
        int resStart = delta % periodLength;
        int daysToPlanEnd = periodLength - resStart;


        if (daysToPlanEnd != 0) {
            res = (monthlyQuote - monthlyUsage) / daysToPlanEnd;
        }
        return res;
    }

    public float getMonthlyUsage() {
        float res = 0f;
        // Sums the values from DataControl's shared manager, so only days inside the current
        // period count.
        Collection<Float> collection = DataControl.getDataManager().getValues().values();
        for (float val : collection) {
            res += val;
        }
        return res;
    }

    /**
     * Creation failures are only printed; the getters later fall back to their defaults when a
     * read fails.
     */
    private void createNewFile(String fileName) {
        File temp = new File(appDir, fileName);
        if (!temp.exists()) {
            try {
                temp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exports each value as the raw file text, which is empty where nothing was saved. Unlike the
     * getters, a read failure here is passed on to the caller.
     */
    public Bundle toBundle(Context context) throws IOException {
        Bundle bundle = new Bundle();
        bundle.putString(DATE_FILE, FileHelper.readFileToString(new File(appDir, DATE_FILE)));
        bundle.putString(MONTHLY_QUOTE_FILE, FileHelper.readFileToString(new File(appDir, MONTHLY_QUOTE_FILE)));
        bundle.putString(SPEED_FILE, FileHelper.readFileToString(new File(appDir, SPEED_FILE)));
        bundle.putString(OVERLAY_TEXT_COLOR_FILE, FileHelper.readFileToString(new File(appDir, OVERLAY_TEXT_COLOR_FILE)));
        bundle.putString(OVERLAY_BACKGROUND_COLOR_FILE, FileHelper.readFileToString(new File(appDir, OVERLAY_BACKGROUND_COLOR_FILE)));
        bundle.putString(OVERLAY_SPEED_ENABLE_FILE, FileHelper.readFileToString(new File(appDir, OVERLAY_SPEED_ENABLE_FILE)));
        bundle.putString(OVERLAY_USAGE_ENABLE_FILE, FileHelper.readFileToString(new File(appDir, OVERLAY_USAGE_ENABLE_FILE)));
        bundle.putString(OVERLAY_ENABLE_FILE, FileHelper.readFileToString(new File(appDir, OVERLAY_ENABLE_FILE)));

        return bundle;
    }
}
