/*
 * Stand-in for WatchFaceEngine, the maker's watch-face renderer (it runs a face's Main.lua), which
 * can't be had here. It runs no face script: it keeps what it is given and draws it plainly, a
 * solid disc for the "round" shape (else a rectangle filling the size), the time as HH:MM:SS, then
 * one line "key=value" for each property and one line for each feature.
 */
package com.quasavel.engine.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.Time;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class WatchFaceEngine {

    public interface Invalidator {
        void doInvalidate();
    }

    private static final int FACE_COLOR = Color.rgb(0x1A, 0x23, 0x7E);

    private final Set<String> mFeatures = new TreeSet<String>();
    private final Map<String, String> mProperties = new TreeMap<String, String>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Invalidator mInvalidator;
    private Time mTime;
    private int mWidth;
    private int mHeight;

    public WatchFaceEngine(String watchFaceDir) {
        // The face's directory holds the Main.lua that the real engine runs; the stand-in runs none.
    }

    public void setFeature(String feature) {
        mFeatures.add(feature);
    }

    public void setProperty(String key, String value) {
        mProperties.put(key, value);
    }

    public void setIntProperty(String key, int value) {
        mProperties.put(key, String.valueOf(value));
    }

    public long getTickInterval() {
        return 1000;
    }

    public void setInvalidator(Invalidator invalidator) {
        mInvalidator = invalidator;
    }

    public void setTime(Time time) {
        mTime = time;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void onDraw(Canvas canvas) {
        mPaint.setColor(FACE_COLOR);
        if ("round".equals(mProperties.get("hw.watch_shape_type"))) {
            canvas.drawCircle(mWidth / 2f, mHeight / 2f, Math.min(mWidth, mHeight) / 2f, mPaint);
        } else {
            canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
        }

        Time time = mTime;
        if (time == null) {
            time = new Time();
            time.setToNow();
        }
        float lineHeight = Math.max(1, Math.min(mWidth, mHeight) / 16f);
        float x = mWidth / 2f;
        float y = mHeight / 2f - 4 * lineHeight;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(lineHeight * 1.5f);
        canvas.drawText(String.format(Locale.US, "%02d:%02d:%02d", time.hour, time.minute, time.second), x, y, mPaint);

        mPaint.setTextSize(lineHeight * 0.6f);
        y += lineHeight;
        for (Map.Entry<String, String> property : mProperties.entrySet()) {
            y += lineHeight * 0.75f;
            canvas.drawText(property.getKey() + "=" + property.getValue(), x, y, mPaint);
        }
        for (String feature : mFeatures) {
            y += lineHeight * 0.75f;
            canvas.drawText(feature, x, y, mPaint);
        }
    }

    public void destory() {
        mFeatures.clear();
        mProperties.clear();
        mInvalidator = null;
        mTime = null;
    }
}
