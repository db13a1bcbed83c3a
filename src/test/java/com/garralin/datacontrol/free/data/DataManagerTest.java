/*
 * Checks how readDate turns a stored activation date into the current period's start. A past date
 * moves forward by whole months to the latest such day that is not after today, and usage booked
 * now counts in that period. A future date is returned unchanged.
 */
package com.garralin.datacontrol.free.data;

import static org.junit.Assert.assertEquals;

import com.garralin.datacontrol.free.DataControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private static String day(Calendar calendar) {
        return DateFormat.getDateInstance().format(calendar.getTime());
    }

    @Test
    public void periodStartsOnTheLatestActivationDayOnOrBeforeToday() throws Exception {
        DataManager dataManager = DataControl.getDataManager();
        // an activation day later in the month than today, two months ago
        Calendar activation = Calendar.getInstance();
        // Tomorrow's day of the month, two months back. If today is the 10th, the stored day is
        // the 11th two months ago, and the period began on the 11th of last month.
        activation.add(Calendar.DAY_OF_YEAR, 1);
        activation.add(Calendar.MONTH, -2);
        dataManager.saveDate(activation.getTime());
        dataManager.addValue(100);

        activation.add(Calendar.MONTH, 1);
        // One month forward from the stored date is the latest matching day that is not after
        // today.
        assertEquals(day(activation), DateFormat.getDateInstance().format(dataManager.readDate()));
        assertEquals(100f, dataManager.getMonthlyUsage(), 0);

        // an activation date in the future stays as it is
        Calendar future = Calendar.getInstance();
        future.add(Calendar.MONTH, 2);
        dataManager.saveDate(future.getTime());
        assertEquals(day(future), DateFormat.getDateInstance().format(dataManager.readDate()));
    }
}
