/*
 * Estimates the moon's phase for a Calendar in two independent ways. getPhase and updateCal turn
 * the calendar's fields into a Julian date with calendarToJD. phase() then applies a chain of
 * solar and lunar longitude corrections to get the lit percentage, which is negative while the
 * moon wanes. phase() also writes the moon's age into a static field that getMoonAgeAsDays
 * formats, so that string reflects the latest phase() call from any instance. getPhaseIndex
 * instead uses integer epact arithmetic on the date to pick one of eight phase buckets.
 */
package com.quasavel.platform.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MoonPhase {

	/**
	 * Julian date from which phase() counts elapsed days; the mean longitudes and anomalies below
	 * are given for this instant.
	 */
	public static final double EPOCH = 2444238.5;
	public static final double MY_PI = 3.14159265358979323846;
	public static final double MY_TWO_PI = 6.28318530717958647692;
	/**
	 * Sun's ecliptic longitude at EPOCH and at perigee, in degrees; phase() adds their difference
	 * to the sun's mean anomaly.
	 */
	public static final double SUN_ELONG_EPOCH = 278.83354;
	public static final double SUN_ELONG_PERIGEE = 282.596403;
	public static final double ECCENT_EARTH_ORBIT = 0.016718;
	public static final double MOON_MEAN_LONGITUDE_EPOCH = 64.975464;
	public static final double MOON_MEAN_LONGITUDE_PERIGREE = 349.383063;
	/**
	 * Convergence bound for kepler(): iteration stops once a Newton step's residual is at most
	 * this, in radians.
	 */
	public static final double KEPLER_EPSILON = 0.000001;
	public static final long RC_MIN_BCE_TO_1_CE = 1721424L;
	/**
	 * Mean synodic month in days; phase() scales the age angle by it, so 360 degrees maps to one
	 * full cycle.
	 */
	public static final double SYNMONTH = 29.53058868;
	public static final int DAY_LAST = 365;
	public static final boolean orthodox_calendar = false;
	public static final int[] mvec = { 0, 31, 59, 90, 120, 151, 181, 212, 243,
			273, 304, 334 };
	/**
	 * Calendar switchover as year, month, first day and last day, read through the index constants
	 * below by days_of_february.
	 */
	public static final int[] greg = { 1582, 10, 5, 14 };

	// indices into greg
	public static final int YEAR = 0;
	public static final int MONTH = 1;
	public static final int FIRST_DAY = 2;
	public static final int LAST_DAY = 3;

	// Instance variables
	private Calendar _curCal;
	private double _JD;
	private double _phase;

	/**
	 * Static, so every phase() call overwrites it whatever the instance; getMoonAgeAsDays reads
	 * whatever the last call left here.
	 */
	private static double _moonAgeAsDays;

	public MoonPhase(Calendar c) {
		_curCal = c;
	}

	/**
	 * Reduces any angle in degrees to the range 0 up to 360; floor also lifts negatives, e.g. -30
	 * becomes -30 + 360 = 330.
	 */
	public static double FIXANGLE(double a) {
		return (a) - 360.0 * (Math.floor((a) / 360.0));
	}

	public static double TORAD(double d) {
		return ((d) * (MY_PI / 180.0));
	}

	public static double TODEG(double r) {
		return ((r) * (180.0 / MY_PI));
	}

	/**
	 * Solves Kepler's equation E - e sin E = M by Newton iteration with the Earth's eccentricity,
	 * starting from E = M; takes M in degrees and returns E in radians.
	 */
	public static double kepler(double m) {
		double e = m = TORAD(m);
		double delta;
		do {
			// delta is the equation's residual; the next line divides it by the derivative 1 - e
			// cos E.
			delta = e - ECCENT_EARTH_ORBIT * Math.sin((e)) - m;
			e = e - delta / (1.0 - ECCENT_EARTH_ORBIT * Math.cos(e));

		} while (Math.abs(delta) - KEPLER_EPSILON > 0.0);

		return e;
	}

	/**
	 * Returns 28 or 29: after 1582 century years must also divide by 400, before that every fourth
	 * year is leap, and year 4 gets one day less.
	 */
	public static int days_of_february(int year) {
		int day;
		if (year > greg[YEAR]
				|| (year == greg[YEAR]
						&& (greg[MONTH] == 1 || (greg[MONTH] == 2 && greg[LAST_DAY] >= 28)))) {
			if ((year & 3) != 0)
				day = 28;
			else if (year % 100 == 0 && year % 400 != 0)
				day = 28;
			else
				day = 29;
		} else {
			if ((year & 3) != 0)
				day = 28;
			else
				day = 29;
		}
		if (year == 4)
			day--;

		return day;

	}

	public static int SGN(double gc_x) {

		return ((gc_x) < 0.0 ? -1 : ((gc_x) > 0.0 ? 1 : 0));
	}

	/**
	 * Returns the lit share of the disk as a percentage for a Julian date, negative in the waning
	 * half, and stores the moon's age in days in _moonAgeAsDays as a side effect.
	 */
	public static double phase(double julian_date) {
		double date_within_epoch = julian_date - EPOCH; // days since epoch

		double sun_mean_anomaly = FIXANGLE(0.9856473320990837
				* (date_within_epoch)); // convert mean position of sun to
										// angular measure

		double sun_perigree_co_ordinates_to_epoch = FIXANGLE(sun_mean_anomaly
				+ SUN_ELONG_EPOCH - SUN_ELONG_PERIGEE);

		// calculate Sun's true anomaly
		double sun_eccent = kepler(sun_perigree_co_ordinates_to_epoch); // solve
																		// Kepler's
																		// equation
		sun_eccent = Math.sqrt((1.0 + ECCENT_EARTH_ORBIT)
				/ (1.0 - ECCENT_EARTH_ORBIT))
				* Math.tan(sun_eccent / 2.0);
		// With the previous statement this applies tan(v/2) = sqrt((1+e)/(1-e)) tan(E/2), turning
		// the eccentric anomaly into the true anomaly in degrees with this class's atan.
		sun_eccent = 2.0 * TODEG(atan(sun_eccent));

		// Sun's geocentric ecliptic longitude
		double sun_geocentric_elong = FIXANGLE(sun_eccent + SUN_ELONG_PERIGEE);

		// we then approximate Moon's mean longitude
		double moon_mean_longitude = FIXANGLE(13.1763966 * date_within_epoch
				+ MOON_MEAN_LONGITUDE_EPOCH);

		// mean anomaly of the moon
		double moon_mean_anomaly = FIXANGLE(moon_mean_longitude
				- 0.1114041 * date_within_epoch - MOON_MEAN_LONGITUDE_PERIGREE);

		// correct for evection
		double moon_evection = 1.2739
				* Math.sin(TORAD((2.0 * (moon_mean_longitude - sun_geocentric_elong)) - moon_mean_anomaly));

		// This and the next term both use the sun's mean anomaly and are subtracted from the
		// moon's mean anomaly below.
		double moon_annual_equation = 0.1858
				* Math.sin(TORAD((sun_perigree_co_ordinates_to_epoch)));

		double moon_correction_term1 = 0.37 * +Math
				.sin(TORAD((sun_perigree_co_ordinates_to_epoch)));

		double moon_corrected_anomaly = moon_mean_anomaly + moon_evection
				- moon_annual_equation - moon_correction_term1;

		double moon_correction_equation_of_center = 6.2886 * Math
				.sin(TORAD((moon_corrected_anomaly)));

		double moon_correction_term2 = 0.214
				* Math.sin(TORAD((2.0 * moon_corrected_anomaly)));

		double moon_corrected_longitude = moon_mean_longitude + moon_evection
				+ moon_correction_equation_of_center - moon_annual_equation
				+ moon_correction_term2;

		double moon_variation = 0.6583 * Math
				.sin(TORAD((2.0 * (moon_corrected_longitude - sun_geocentric_elong))));

		double moon_present_longitude = moon_corrected_longitude
				+ moon_variation;

		// Calculate the phase of the Moon
		double moon_present_age = moon_present_longitude
				- sun_geocentric_elong;
		// Lit percentage from the sun-moon elongation: 90 degrees gives 50 and 180 gives 100; past
		// 180 the moon wanes, so 270 gives -50.
		double moon_present_phase = 100.0 * ((1.0 - Math.cos(TORAD((moon_present_age)))) / 2.0);
		if (0.0 < FIXANGLE((moon_present_age)) - 180.0) {
			moon_present_phase = -moon_present_phase;
		}
		// Maps the elongation onto the synodic month, e.g. 90 degrees gives about 7.38 days.
		_moonAgeAsDays = SYNMONTH * (FIXANGLE((moon_present_age)) / 360.0);

		return (moon_present_phase);
	}

	/**
	 * Converts the calendar's fields to a Julian date with a time-of-day fraction; the fields are
	 * read in the calendar's own time zone with no offset removed.
	 */
	public static double calendarToJD(Calendar cal) {

		int year;
		int mon;
		int mday;
		int hour;
		int min;
		int sec;
		year = cal.get(Calendar.YEAR);
		mon = cal.get(Calendar.MONTH);
		mday = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);
		sec = cal.get(Calendar.SECOND);

		int a, b; /* used as lvalues */
		int m = mon + 1; /* m starts with 1 for January */
		long y = year;
		// January and February count as months 13 and 14 of the prior year, so the leap day falls
		// at the end and 30.6001*(m+1) gives a smooth month offset.
		if (m <= 2) {
			y -= 1;
			m += 12;
		}

		// Gregorian correction applies from the 1582 switchover on
		if (year >= 1582
				&& ((year > 1582) || (mon > 9) || (mon == 9 && mday >= 5))) {
			a = (int) (y / 100);
			// Century correction, e.g. y = 1999 gives a = 19 and b = 2 - 19 + 4 = -13.
			b = 2 - a + a / 4;
		} else {
			b = 0;
		}

		// The casts truncate the year and month terms before the day and the 1524.5 offset are
		// added; the last term turns the clock time into a day fraction, so 12:00:00 adds 0.5.
		return (long) (365.25 * (y + 4716L)) + (int) (30.6001 * (m + 1))
				+ mday + b - 1524.5 + (sec + 60L * (min + 60L * hour))
				/ 86400.0;
	}

	/**
	 * Recomputes on every call from the current calendar, storing the Julian date and phase and
	 * refreshing the shared age.
	 */
	public double getPhase() {
		_JD = calendarToJD(_curCal);
		_phase = MoonPhase.phase(_JD);
		return _phase;
	}

    public int getPhaseIndex() {
        return computePhaseIndex(_curCal);
    }

    /**
     * Returns 0 to 7 from the day of year and the epact, without calling phase(). day_year holds
     * the days before each month minus one, so diy is zero-based: 1 January gives -1 + 1 = 0.
     */
    private static int computePhaseIndex(Calendar cal) {

    	int[] day_year = {-1, -1, 30, 58, 89, 119, 150, 180, 211, 241, 272, 303, 333};
		int year;
		int month;
		int day;
		int hour;
		int min;
		int sec;
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH)+1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR);
		min = cal.get(Calendar.MINUTE);
		sec = cal.get(Calendar.SECOND);

        double day_exact = day + hour/24 + min/1440 + sec/86400;
    	
		int diy, cent, golden, epact, phase;
	
		// An out-of-range month falls back to index 0, which adds -1 like January.
		if ((month < 0) || (month > 12)) month = 0;
		diy = day_year[month] + (int) day_exact;
		if ((month > 2) && isLeapYearP(year)) diy++; /* leap year */
		// cent and golden, which runs 1 to 19, feed the epact, reduced mod 30; the next line moves
		// zero or negative results up by 30.
		cent = (year / 100) + 1;
		golden = (year % 19) + 1;
		epact = ((cent * 8 + 5) / 25 - 5 - ((3 * cent) / 4 - 12)
		    + 11 * (golden ) + 20) % 30;
		if (epact <= 0) epact += 30;
		if ( ((epact == 25) && ((golden ) > 11)) || (epact == 24)) epact++;
		// Folds diy + epact into eight buckets: (x*6+11) mod 177 divided by 22 gives 0 to 8, and &
		// 7 turns 8 back into 0. E.g. x = 0 gives 11/22 = 0.
		phase = (((diy + epact) * 6 + 11) % 177) / 22 & 7;

		return phase;
	}
    
	/**
	 * Divisible by 4 and either by 400 or not by 100, so year 100 is false and year 400 true.
	 */
	private static boolean isLeapYearP(int year) {
	/* -- public predicate for leap years (works for Gregorian calendar only) */
		if  (((year % 4) == 0) && ((year % 400) == 0 || (year % 100) != 0)) return true;
		else return false;
	}
	
    /**
     * Swaps in a new calendar and recomputes at once, so _JD, _phase and the shared age match it
     * without a getPhase call.
     */
    public void updateCal(Calendar c){
    	_curCal = c;
        _JD = calendarToJD(_curCal);
        _phase = MoonPhase.phase(_JD);
    }

    public String getMoonAgeAsDays() {
        // Splits the age into whole days, hours and minutes, e.g. 12.75 gives 12 days, 18 hours, 0
        // minutes; before any phase() call the static is 0.
        int aom_d = (int)_moonAgeAsDays;
        int aom_h = (int)((_moonAgeAsDays - Math.floor(_moonAgeAsDays)) * 24);
        int aom_m = (int)((_moonAgeAsDays - Math.floor(_moonAgeAsDays)) * 1440) % 60;
        return aom_d + (aom_d==1?" day, ":" days, ") + aom_h + (aom_h==1?" hour, ":" hours, ") + aom_m + (aom_m==1?" minute":" minutes");
    }

    /**
     * Arctangent in radians. Negative inputs are mirrored and inputs above 1 replaced by their
     * reciprocal and later reflected from pi/2. The loop takes 30 degrees off at a time until the
     * argument is small.
     */
    public static double atan(double x) {

    final double SQRT3 = 1.7320508075688772;    // sqrt(3)
    double a;                   // Angle
               boolean Invert;             // If true, invert argument
    boolean  SignChange;         // If true, change sign of result
    int sp = 0;                       // Scale factor

    // Save the sign of the argument and make argument positive:
    if (x < 0) {
        x = -x;  SignChange = true;
    } else
        SignChange = false;

    // check if argument greater than 1:
    if (x > 1.0) {
        x = 1./x;  Invert = true;
    } else
        Invert = false;

    // Scale argument down to at most Pi/12 = 0.2617993878
    while (x > 0.2617993877991494) {
        // Scale down tangent by a factor of (sqrt(3) + tan(Angle))
        // tan(Angle1 + Angle2) = (tan(Angle1) + tan(Angle2))/(1-tan(Angle1)*tan(Angle2));
        // Angle1 = 30 degree = 0.52359877 radians = Pi/6.
        //   tan(0.52359877) = 1/sqrt(3).
        sp++;
        // Computes tan(t - 30 degrees) = (x*sqrt3 - 1)/(x + sqrt3); x = 1 goes to about 0.268 and
        // then about -0.268, leaving sp = 2.
        a = x + SQRT3;
        a = 1.0 / a;
        x *= SQRT3;
        x -= 1.0;
        x *= a;
    }

    // Now 0 <= x <= 0.2617993877991494
    // rational approximation of atan(x)
    double v = x*x;
    // Rational approximation for a small argument; for x near -0.268 it yields about -15 degrees,
    // and two 30 degree steps then give 45 degrees for atan(1).
    a =  (v + 1.4087812);
    a = 0.55913709/a; a += 0.60310579;
    a -= v * 0.05160454; a *= x;

    // now a = atan(x)
    // add back 30 degrees for each scaling step
    while (sp > 0) {
        a += 0.5235987755982988;
        sp--;
    }
    if (Invert) {
        // #s1 = atan(1/#s1):
        a = 1.5707963267948966 - a;
    }
    if (SignChange) {
        // #s1 = -#s1:
        a = -a;
    }

    return a;
}
    
    /**
     * Raw offset in whole hours, cut toward zero and without daylight saving, so +5:30 gives 5.
     */
    public int getCurrentTimeZone() {
    	TimeZone tz = TimeZone.getDefault();
    	return tz.getRawOffset()/(1000*60*60);
    }

    /**
     * Shifts the calendar's instant in place by the given hours and returns that same object.
     */
    private static Calendar adjustTimeZone(Calendar c, int offsetInHours) {
		long currTime = c.getTime().getTime();
		c.setTime(new Date(currTime+offsetInHours * 1000 * 60 * 60));
		return c;
    }
}
