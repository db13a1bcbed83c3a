package com.garralin.datacontrol.free.tools;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateHelper {
    /**
     * The latest activation day on or before today: the activation date moved forward whole
     * months, keeping its day. For example, 15 Jan with today 3 Mar gives 15 Feb.
     */
    public static Date getCurrentPeriodStartDate(Date activationDate){
        Calendar st = new GregorianCalendar();
        st.setTime(activationDate);
        Calendar cur = GregorianCalendar.getInstance();
        int monthDiff = cur.get(Calendar.YEAR)-st.get(Calendar.YEAR);
        monthDiff = 12*monthDiff + cur.get(Calendar.MONTH)-st.get(Calendar.MONTH);
        // A future activation date gives a negative difference and is returned unchanged.
        if (monthDiff > 0){
            st.add(Calendar.MONTH, monthDiff);
            // this month's activation day is still to come: the period began a month earlier
            if (st.after(cur)) {
                st.setTime(activationDate);
                st.add(Calendar.MONTH, monthDiff - 1);
            }
        }
        return st.getTime();
    }

    /**
     * One month after the activation date itself, not after the current period start.
     */
    public static Date getCurrentPeriodEndDate(Date activationDate){
        Calendar et = new GregorianCalendar();
        et.setTime(activationDate);
        et.add(Calendar.MONTH, 1);
        return et.getTime();
    }

    /**
     * Days from the activation date to the same day next month, e.g. 15 Jan gives 31. A null date
     * gives 1.
     */
    public static int getCurrentPeriodLength(Date activationDate) {
        int result = 1;
        if (activationDate != null){
            Calendar st = new GregorianCalendar();
            st.setTime(activationDate);
            Calendar et = new GregorianCalendar();
            et.setTime(activationDate);
            et.add(Calendar.MONTH, 1);
            result = et.get(Calendar.DAY_OF_YEAR)-st.get(Calendar.DAY_OF_YEAR);
            // period crosses into the next year
            if (result < 0) {
                // For example, 10 Dec (day 344) to 10 Jan (day 10) gives 10 - 344 + 365 = 31.
                result += st.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        }
        return result;
    }
}
