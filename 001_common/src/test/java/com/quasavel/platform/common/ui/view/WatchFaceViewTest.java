/*
 * Exercises WatchFaceView under Robolectric by drawing it onto a canvas that records text and
 * circle calls instead of pixels, and by counting invalidate calls in a subclass. Attaching the
 * view to an activity and idling the main looper lets its scheduled ticks run, and swapping in a
 * plain View detaches it. The tests check that property lines appear in the drawn output, that
 * ticking stops on detach, that fixed time previews 10:10:30, and that properties set before a
 * face directory still reach later engines.
 */
package com.quasavel.platform.common.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.quasavel.platform.common.util.Constants;
import com.quasavel.platform.common.util.MoonPhase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceViewTest {

    /** Records what the engine draws, on a 320 x 240 canvas. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Each drawText call appends only its string, dropping position and paint, so the tests
         * compare content and not layout.
         */
        final List<String> texts = new ArrayList<String>();
        final List<Float> circles = new ArrayList<Float>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Flattens each circle into three floats, so a single circle reads as the list cx, cy,
            // radius.
            circles.addAll(Arrays.asList(cx, cy, radius));
        }
    }

    private static class CountingWatchFaceView extends WatchFaceView {
        /**
         * Counts every invalidate, whether it comes from the view's own tick or from a property
         * setter, before passing it on.
         */
        int invalidations;

        CountingWatchFaceView(Activity activity) {
            super(activity);
        }

        @Override
        public void invalidate() {
            invalidations++;
            super.invalidate();
        }
    }

    private Activity mActivity;
    private CountingWatchFaceView mView;
    /**
     * Shadow of the main looper; advancing its clock runs the view's delayed ticks without real
     * waiting.
     */
    private final ShadowLooper mLooper = shadowOf(Looper.getMainLooper());

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mView = new CountingWatchFaceView(mActivity);
    }

    private void attach() {
        mActivity.setContentView(mView);
        // Idling runs whatever attachment posted to the main looper, so a tick is already
        // scheduled when assertions begin.
        mLooper.idle();
    }

    private void detach() {
        // Replacing the content view takes mView out of the window, which is how the tests stop
        // its ticking.
        mActivity.setContentView(new View(mActivity));
    }

    private RecordingCanvas draw() {
        RecordingCanvas canvas = new RecordingCanvas();
        mView.draw(canvas);
        return canvas;
    }

    /**
     * Builds the moon phase line expected in the drawing for the current date, using the same
     * MoonPhase index calculation.
     */
    private static String moonPhaseLine() {
        return Constants.PROPERTY_MOON_PHASE + "="
                + new MoonPhase(Calendar.getInstance()).getPhaseIndex();
    }

    @Test
    public void showsTheFaceAndTicksUntilDetached() {
        mView.setWatchFaceDir("/faces/current");
        attach();

        RecordingCanvas canvas = draw();
        // The expected circle sits at the centre of the 320 x 240 canvas, with radius 120, half
        // the shorter side.
        assertEquals(Arrays.asList(160f, 120f, 120f), canvas.circles);
        assertTrue(canvas.texts.containsAll(Arrays.asList(
                "weather.provider=" + Constants.WEATHER_PROVIDER, "hw.device_type=phone",
                "hw.watch_shape_type=round", moonPhaseLine(), "support_ambient_mode",
                "support_sensor_step", "support_weather")));

        int ticks = mView.invalidations;
        // Gap between now and the next queued task; it must fall in (0, 1000] ms, so the view
        // reschedules itself within one second.
        long delay = mLooper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(String.valueOf(delay), delay > 0 && delay <= 1000);
        mLooper.idleFor(Duration.ofMillis(1000));
        assertTrue(mView.invalidations > ticks);

        detach();
        ticks = mView.invalidations;
        // Five idle seconds with no new invalidations show that detaching removed the pending
        // tick.
        mLooper.idleFor(Duration.ofSeconds(5));
        assertEquals(ticks, mView.invalidations);
        // A detached view draws no text at all.
        assertTrue(draw().texts.isEmpty());
    }

    @Test
    public void fixedTimePreviewsAtTenPastTen() {
        mView.setWatchFaceDir("/faces/current");
        mView.setFixedTime(true);
        attach();

        assertTrue(draw().texts.contains("10:10:30"));
    }

    @Test
    public void propertiesReachTheEngineAndInvalidate() {
        mView.setWatchFaceDir("/faces/current");
        attach();
        int before = mView.invalidations;

        mView.setProperty("weather.temp", "21");
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("weather.status", "sunny");
        properties.put(Constants.PROPERTY_MOON_PHASE, "99");
        mView.setProperties(properties);
        // One invalidate for setProperty and one for the whole two-entry map, not one per entry:
        // before + 1 + 1.
        assertEquals(before + 2, mView.invalidations);
        assertTrue(draw().texts.containsAll(Arrays.asList("weather.temp=21",
                "weather.status=sunny", Constants.PROPERTY_MOON_PHASE + "=99")));

        // The map above forced the moon phase to 99; recomputing replaces it with the value for
        // the current date.
        mView.updateMoonPhaseProperty();
        assertTrue(draw().texts.contains(moonPhaseLine()));
    }

    @Test
    public void keptPropertiesReachEachNewEngineAndNoDirectoryMeansNoEngine() {
        mView.setProperty("weather.temp", "21");
        attach();
        // With no watch face directory no engine runs, so nothing is drawn even though a property
        // is set.
        assertEquals(Collections.emptyList(), draw().texts);
        detach();

        mView.setWatchFaceDir("/faces/current");
        attach();
        assertTrue(draw().texts.contains("weather.temp=21"));

        detach();
        // A fresh attach after detaching still receives the kept property alongside the hardware
        // lines.
        attach();
        List<String> texts = draw().texts;
        assertTrue(texts.contains("weather.temp=21"));
        assertTrue(texts.contains("hw.watch_shape_type=round"));
    }
}
