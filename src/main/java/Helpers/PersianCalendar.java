package Helpers;

import java.util.Calendar;
import java.util.Locale;

/**
 * A Gregorian date and time shown as an Iranian (Jalali, solar hijri) date.
 */
public class PersianCalendar {

    public static final String[] monthNames = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public int iranianYear, iranianMonth, iranianDay, hour, minute;

    /**
     * Now, in the device's time zone.
     */
    public PersianCalendar() {
        Calendar c = Calendar.getInstance();
        setGregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }

    /**
     * A server date such as "2021-03-21 14:05:00" (any separators; the time part is optional).
     * Null is now (a ben used a moment ago has no used_at yet).
     */
    public PersianCalendar(String gregorian) {
        this();
        if (gregorian == null)
            return;
        String[] parts = gregorian.trim().split("\\D+");
        setGregorianDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        hour = parts.length > 3 ? Integer.parseInt(parts[3]) : 0;
        minute = parts.length > 4 ? Integer.parseInt(parts[4]) : 0;
    }

    /**
     * month is 1 to 12. Counts the days since a fixed epoch, then splits them into 33-year and
     * 4-year cycles of the Jalali calendar (first six months of 31 days, next five of 30).
     */
    public void setGregorianDate(int year, int month, int day) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int leapYear = month > 2 ? year + 1 : year;
        long days = 355666 + 365L * year + (leapYear + 3) / 4 - (leapYear + 99) / 100 + (leapYear + 399) / 400
                + day + daysBeforeMonth[month - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        iranianYear = (int) jy;
        if (days < 186) {
            iranianMonth = (int) (1 + days / 31);
            iranianDay = (int) (1 + days % 31);
        } else {
            iranianMonth = (int) (7 + (days - 186) / 30);
            iranianDay = (int) (1 + (days - 186) % 30);
        }
    }

    public int getIranianYear() {
        return iranianYear;
    }

    public int getIranianDay() {
        return iranianDay;
    }

    public String getIranianMonthName() {
        return monthNames[iranianMonth - 1];
    }

    /**
     * e.g. "1400/01/05".
     */
    public String getIranianDate() {
        return String.format(Locale.US, "%04d/%02d/%02d", iranianYear, iranianMonth, iranianDay);
    }

    /**
     * e.g. "1400/01/05 14:05".
     */
    public String getIranianDateTime() {
        return getIranianDate() + String.format(Locale.US, " %02d:%02d", hour, minute);
    }

    /**
     * e.g. "5 فروردین".
     */
    public String getMonthAndDay() {
        return iranianDay + " " + getIranianMonthName();
    }
}
