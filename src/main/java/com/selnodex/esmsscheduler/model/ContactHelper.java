package com.selnodex.esmsscheduler.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date, time and phone number helpers, all static, and a contact photo lookup that needs a
 * Context.
 */
public class ContactHelper {

    static final String FULL_DATE_PATTERN = "EEE, d MMM yyyy"; // e.g. "Tue, 5 Mar 2024"
    static final String DATE_PATTERN = "dd/MM/yyyy"; // e.g. "05/03/2024"
    static final String CLOCK_PATTERN = "h:mm a"; // e.g. "2:07 PM"
    static final String TWENTY_FOUR_HOUR_PATTERN = "HH:mm"; // e.g. "14:07"

    /**
     * Background colours of the repeat letter, indexed by the repeat code: Never, Hourly, Daily,
     * Weekly, Monthly, Yearly.
     */
    public static String[] colors = {
            "#9E9E9E", "#F44336", "#4CAF50", "#2196F3", "#9C27B0", "#FFA00E"
    };

    /**
     * Only getContactPhotoUri uses the context; the static helpers need no instance.
     */
    Context context;

    public ContactHelper(Context context) {
        this.context = context;
    }

    public static String formatFullDate(Calendar calendar) {
        return format(FULL_DATE_PATTERN, calendar);
    }

    public static String formatDate(Calendar calendar) {
        return format(DATE_PATTERN, calendar);
    }

    /** 12-hour time with an upper-case AM or PM. */
    public static String formatClock(Calendar calendar) {
        return format(CLOCK_PATTERN, calendar);
    }

    public static String formatTwentyFourHour(Calendar calendar) {
        return format(TWENTY_FOUR_HOUR_PATTERN, calendar);
    }

    /**
     * Converts a 24-hour time such as "14:07" to "2:07 PM". Text that does not parse is returned
     * unchanged.
     */
    public static String formatTwelveHour(String time) {
        // Strict "H:mm" takes a one-digit hour such as "9:05"; "25:00" fails and is returned
        // unchanged.
        return convert(time, "H:mm", CLOCK_PATTERN);
    }

    /**
     * Converts a 12-hour time such as "2:07 PM" to "14:07". Text that does not parse is returned
     * unchanged.
     */
    public static String toTwentyFourHour(String time) {
        return convert(time, CLOCK_PATTERN, TWENTY_FOUR_HOUR_PATTERN);
    }

    /** Keeps only the digits: "+1 555-0100" gives "15550100". Null gives "". */
    public static String digitsOnly(String text) {
        if (text == null) {
            return "";
        }
        // Everything but ASCII 0-9 is dropped, including a leading plus.
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * True if the text is made of digits and the usual separators (+, spaces, dashes, dots and
     * brackets) and holds at least 3 digits.
     */
    public static boolean isPhoneNumber(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        // Only one leading plus is allowed. "555" passes, while "(1)-" matches the pattern but
        // fails on the digit count.
        return trimmed.matches("\\+?[0-9 ()\\-.]+") && digitsOnly(trimmed).length() >= 3;
    }

    /** True if the date (month 0-based) is today or later. The time of day is not checked. */
    public static boolean isFutureDate(int year, int month, int day) {
        Calendar picked = Calendar.getInstance();
        // clear() removes the time of day, so picked is midnight and only the date is compared.
        picked.clear();
        picked.set(year, month, day);

        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Today's midnight. A picked date equal to today is not before it, so today gives true
        // even if the hour has passed.
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        return !picked.before(today);
    }

    /**
     * True if the date and time are later than now. The text is a formatDate date (or a
     * formatFullDate one), a space and "H:m:ss", e.g. "05/03/2024 14:7:00". Text that does not
     * parse gives false.
     */
    public static boolean isFuture(String dateTime) {
        if (dateTime == null) {
            return false;
        }
        // "H:m:ss" accepts both "14:7:00" and "14:07:00". The short date form is tried first.
        Date date = parse(DATE_PATTERN + " H:m:ss", dateTime);
        if (date == null) {
            // Locale.US means day and month names here must be English.
            date = parse(FULL_DATE_PATTERN + " H:m:ss", dateTime);
        }
        // A time equal to now gives false; it must be strictly later.
        return date != null && date.after(new Date());
    }

    /**
     * A rounded rectangle filled with the given "#RRGGBB" colour.
     */
    public static GradientDrawable createRoundedBackground(String hexColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        // parseColor throws IllegalArgumentException on text it cannot read, such as a colour
        // without the leading #.
        drawable.setColor(Color.parseColor(hexColor));
        return drawable;
    }

    /**
     * The thumbnail photo URI of a contact, or null if it has none or cannot be read.
     */
    public String getContactPhotoUri(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        String[] projection = {ContactsContract.Contacts.PHOTO_THUMBNAIL_URI};
        // A null cursor is treated the same as a contact without a photo.
        Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // The only projected column; it can itself be null when the contact has no photo.
                return cursor.getString(0);
            }
            return null;
        } finally {
            // Closed on every path, including both early returns.
            cursor.close();
        }
    }

    static String format(String pattern, Calendar calendar) {
        // Locale.US keeps day names and AM/PM in English whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Formats in the calendar's own time zone, not the device default.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    static Date parse(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects "31/02/2024" instead of rolling it into March.
        format.setLenient(false);
        try {
            // parse(String) ignores text after a valid date, so only the start must match.
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    static String convert(String time, String fromPattern, String toPattern) {
        if (time == null) {
            // Null gives null here, unlike digitsOnly, which gives "".
            return null;
        }
        SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.US);
        from.setLenient(false);
        try {
            Date date = from.parse(time.trim());
            // Both formats use the default time zone, so the clock time passes through unchanged.
            return new SimpleDateFormat(toPattern, Locale.US).format(date);
        } catch (ParseException e) {
            // The original, untrimmed text is returned on failure.
            return time;
        }
    }
}
