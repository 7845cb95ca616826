/*
 * Plain JUnit tests, run without Robolectric, of ContactHelper's static text helpers: clock
 * formatting and conversion between 12- and 24-hour text, cutting a phone number down to digits,
 * and comparing a date and time string with now.
 */
package com.selnodex.esmsscheduler.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class ContactHelperTest {

    private static Calendar at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Fixes the date and seconds; milliseconds keep the current value, which minute-level
        // formats ignore.
        calendar.set(2030, Calendar.MARCH, 4, hour, minute, 0);
        return calendar;
    }

    @Test
    public void clockFormatsAndTheirConversions() {
        assertEquals("1:05 PM", ContactHelper.formatClock(at(13, 5)));
        // Midnight is "12:00 AM" in 12-hour text and "00:00" in 24-hour text, with the hour padded
        // to two digits.
        assertEquals("12:00 AM", ContactHelper.formatClock(at(0, 0)));
        assertEquals("13:05", ContactHelper.formatTwentyFourHour(at(13, 5)));
        assertEquals("1:05 PM", ContactHelper.formatTwelveHour("13:05"));
        assertEquals("13:05", ContactHelper.toTwentyFourHour("1:05 PM"));
        assertEquals("00:00", ContactHelper.toTwentyFourHour("12:00 AM"));
    }

    @Test
    public void phoneNumbersAreRecognisedAndReducedToDigits() {
        // Every non-digit, including plus, spaces and dashes, is dropped, so "+1 555-0100" becomes
        // "15550100"; text with no digits gives an empty string.
        assertEquals("15550100", ContactHelper.digitsOnly("+1 555-0100"));
        assertEquals("", ContactHelper.digitsOnly("Ann"));
        assertTrue(ContactHelper.isPhoneNumber("+1 555-0100"));
        assertFalse(ContactHelper.isPhoneNumber("Ann"));
    }

    @Test
    public void isFutureComparesWithNow() {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -1);
        Calendar future = Calendar.getInstance();
        future.add(Calendar.DATE, 1);
        // The time text " 10:5:00" has an unpadded minute; a day back is past and a day ahead is
        // future whatever the current time of day.
        assertFalse(ContactHelper.isFuture(ContactHelper.formatDate(past) + " 10:5:00"));
        assertTrue(ContactHelper.isFuture(ContactHelper.formatDate(future) + " 10:5:00"));
    }
}
