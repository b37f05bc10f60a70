package com.quasavel.platform.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Tests MoonPhase against two known moons from January 2024, built as UTC calendars, checking the
 * signed phase value, its index and the age text. It then tests the Julian day, leap-year,
 * angle-normalising, Kepler and arctangent helpers on their own.
 */
public class MoonPhaseTest {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private static Calendar utc(int year, int month, int day, int hour, int minute) {
        Calendar calendar = new GregorianCalendar(UTC);
        // Clearing first zeroes the seconds and milliseconds left from the current time, so each
        // calendar is exact to the minute.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, 0);
        return calendar;
    }

    // Full moon of 2024-01-25 17:54 UTC, new moon of 2024-01-11 11:57 UTC.
    private static final Calendar FULL_MOON = utc(2024, Calendar.JANUARY, 25, 17, 54);
    private static final Calendar NEW_MOON = utc(2024, Calendar.JANUARY, 11, 11, 57);

    @Test
    public void phaseIndexAndAgeFollowKnownMoons() {
        MoonPhase full = new MoonPhase(FULL_MOON);
        // At full moon the phase magnitude must exceed 99 and the index must be 4; at new moon the
        // magnitude is below 1 and the index is 0.
        assertTrue(Math.abs(full.getPhase()) > 99);
        assertEquals(4, full.getPhaseIndex());
        assertTrue(full.getMoonAgeAsDays(), full.getMoonAgeAsDays().startsWith("14 days, "));

        MoonPhase moon = new MoonPhase(NEW_MOON);
        assertTrue(Math.abs(moon.getPhase()) < 1);
        assertEquals(0, moon.getPhaseIndex());

        // Waning: three days after the full moon the phase is negative.
        moon.updateCal(utc(2024, Calendar.JANUARY, 28, 18, 0));
        assertTrue(moon.getMoonAgeAsDays(), moon.getMoonAgeAsDays().startsWith("17 days, "));
        double waning = moon.getPhase();
        // About three days past full, the value runs negative, between -80 and -99, and the index
        // moves on to 5.
        assertTrue(String.valueOf(waning), waning < -80 && waning > -99);
        assertEquals(5, moon.getPhaseIndex());
    }

    @Test
    public void currentTimeZoneIsInWholeHours() {
        // The default time zone is process-wide, so the finally block restores it to keep other
        // tests unaffected.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            assertEquals(8, new MoonPhase(FULL_MOON).getCurrentTimeZone());
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
            assertEquals(-5, new MoonPhase(FULL_MOON).getCurrentTimeZone());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void calendarAndAngleHelpers() {
        // JD 2451545.0 is the J2000.0 epoch, noon on 1 January 2000.
        assertEquals(2451545.0, MoonPhase.calendarToJD(utc(2000, Calendar.JANUARY, 1, 12, 0)), 1e-9);
        // Before the 1582 switchover the Julian calendar counts on.
        assertEquals(2299160.5, MoonPhase.calendarToJD(utc(1582, Calendar.OCTOBER, 15, 0, 0)), 1e-9);
        // 4 October 1582 is the calendar day right before 15 October, so its Julian day is exactly
        // one less.
        assertEquals(2299159.5, MoonPhase.calendarToJD(utc(1582, Calendar.OCTOBER, 4, 0, 0)), 1e-9);

        assertEquals(29, MoonPhase.days_of_february(2024));
        // 1900 is a century year not divisible by 400, so it gets 28; 2000 is divisible, so 29;
        // 1500 gets 29 under Julian counting.
        assertEquals(28, MoonPhase.days_of_february(1900));
        assertEquals(29, MoonPhase.days_of_february(2000));
        assertEquals(29, MoonPhase.days_of_february(1500));
        assertEquals(28, MoonPhase.days_of_february(4));

        // Angles are normalised into the range 0 to 360: -30 becomes 330, and 725 becomes 5.
        assertEquals(330, MoonPhase.FIXANGLE(-30), 1e-9);
        assertEquals(5, MoonPhase.FIXANGLE(725), 1e-9);

        double e = MoonPhase.kepler(90);
        // The result must satisfy Kepler's equation E - e sin E = M, with the 90 degree input as M
        // = π/2 in radians.
        assertEquals(Math.PI / 2, e - MoonPhase.ECCENT_EARTH_ORBIT * Math.sin(e), 1e-6);

        for (double x : new double[] {-3, 0, 0.2, 0.5, 1, 10}) {
            // The custom arctangent must match Math.atan within 1e-6 across negative, zero, small
            // and large arguments.
            assertEquals(Math.atan(x), MoonPhase.atan(x), 1e-6);
        }
    }
}
