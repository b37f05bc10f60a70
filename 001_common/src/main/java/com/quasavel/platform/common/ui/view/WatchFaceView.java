/*
 * Draws a watch face by handing a Canvas to a WatchFaceEngine that is built from a directory on
 * disk. Attaching the view builds the engine and starts a Handler tick loop that redraws the view
 * once per engine tick interval. Detaching destroys the engine, clears the init flag and stops the
 * loop. Properties given to the view are kept in a map, so each engine built later gets them too.
 * setWatchFaceDir must be called before the view is attached, or before a manual
 * initWatchFaceEngine call; otherwise no engine is made.
 */
package com.quasavel.platform.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.quasavel.engine.android.WatchFaceEngine;
import com.quasavel.platform.common.util.Constants;
import com.quasavel.platform.common.util.MoonPhase;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WatchFaceView extends View {
    private final static String TAG = WatchFaceView.class.getSimpleName();

    private WatchFaceEngine mWatchFaceEngine;
    /**
     * No shown code assigns this field, so the engine is always told the shape is round.
     */
    private boolean mIsRound = true;
    private Time mTime = new Time();
    private boolean mIsFixedTime;
    private boolean mHasInitWatchFaceEngine = false;
    private String mWatchFaceDir;
    private Map<String, String> mProperties;

    /**
     * Stays at 1000 until an engine replaces it with its own tick interval.
     */
    private long mTickInterval = 1000;

    private static final int MSG_SENCOND_TIME_TICK = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so ticks and
     * invalidate() run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SENCOND_TIME_TICK:
                    invalidate();
                    long currentTime = System.currentTimeMillis();
                    // Delays to the next multiple of the interval. For example, with an interval
                    // of 1000 and a clock ending in 345 ms, the delay is 655, so ticks land on
                    // whole seconds. A zero interval would throw ArithmeticException here.
                    long delayTime = mTickInterval - currentTime % mTickInterval;
                    mHandler.sendEmptyMessageDelayed(MSG_SENCOND_TIME_TICK, delayTime);
                    break;
                default:
                    break;
            }
        }
    };

    public WatchFaceView(Context context) {
        this(context, null);
    }

    public WatchFaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchFaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mProperties = new HashMap<String, String>();
    }

    @Override
    protected void onAttachedToWindow() {
        initWatchFaceEngine();
        // The tick loop starts even when no engine was built; onDraw then draws nothing.
        mHandler.sendEmptyMessage(MSG_SENCOND_TIME_TICK);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The engine is dropped with the init flag, so a later attach builds a fresh one.
        if (mWatchFaceEngine != null) {
            mWatchFaceEngine.destory();
            mWatchFaceEngine = null;
        }
        mHasInitWatchFaceEngine = false;
        mHandler.removeMessages(MSG_SENCOND_TIME_TICK);
    }

    public void setWatchFaceDir(String watchFaceDir) {
        mWatchFaceDir = watchFaceDir;
    }

    public void initWatchFaceEngine() {
        // Runs once per attach; later calls are no-ops even if the directory changes.
        if (mHasInitWatchFaceEngine) {
            return;
        }

        // Returns before the flag is set, so a call made after setWatchFaceDir can still build the
        // engine.
        if (TextUtils.isEmpty(mWatchFaceDir)) {
            return;
        }

        if (mWatchFaceEngine != null) {
            mWatchFaceEngine.destory();
        }

        mWatchFaceEngine = new WatchFaceEngine(mWatchFaceDir);
        mWatchFaceEngine.setFeature("support_ambient_mode");
        mWatchFaceEngine.setFeature("support_sensor_step");
        mWatchFaceEngine.setFeature("support_weather");
        mWatchFaceEngine.setProperty("weather.provider", Constants.WEATHER_PROVIDER);
        mWatchFaceEngine.setProperty("hw.device_type", "phone");
        mWatchFaceEngine.setProperty("hw.watch_shape_type", mIsRound ? Constants.SHAPE_ROUND : Constants.SHAPE_RECT);
        
        // 更新当前月相
     	MoonPhase mp = new MoonPhase(Calendar.getInstance());
     	mWatchFaceEngine.setIntProperty(Constants.PROPERTY_MOON_PHASE, mp.getPhaseIndex());

        // Properties set before this engine existed.
        for (Map.Entry<String, String> entry : mProperties.entrySet()) {
            mWatchFaceEngine.setProperty(entry.getKey(), entry.getValue());
        }

        // Read only after all properties are set, and used by the tick loop to align its next
        // message.
        mTickInterval = mWatchFaceEngine.getTickInterval();
        
        // Lets the engine request a redraw between ticks.
        mWatchFaceEngine.setInvalidator(new WatchFaceEngine.Invalidator() {

            @Override
            public void doInvalidate() {
                invalidate();
            }

        });

        mHasInitWatchFaceEngine = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mWatchFaceEngine != null) {
            if (mIsFixedTime) {
                mTime.setToNow();
                // Fixed mode shows today's date at 10:10:30 on every frame. Otherwise this view
                // never calls setTime.
                mTime.hour = 10;
                mTime.minute = 10;
                mTime.second = 30;
                mWatchFaceEngine.setTime(mTime);
            }

            // The size is pushed on every frame, so the engine follows canvas size changes without
            // a separate callback.
            mWatchFaceEngine.setSize(canvas.getWidth(), canvas.getHeight());
            mWatchFaceEngine.onDraw(canvas);
        }
    }

    public void setFixedTime(boolean flag) {
        mIsFixedTime = flag;
    }

    public void setProperty(String key, String value) {
        // Values are kept even before the engine exists; each engine built later receives them.
        mProperties.put(key, value);
        if (mWatchFaceEngine != null) {
            mWatchFaceEngine.setProperty(key, value);
            invalidate();
        }
    }

    public void setProperties(Map<String, String> properties) {
        // A null map is ignored. Each entry is cached, then sent to the engine if there is one.
        // The view is invalidated once after the loop, not once per entry.
        if (properties != null) {

            for (Map.Entry<String, String> entry : properties.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                mProperties.put(key, value);

                if (mWatchFaceEngine != null) {
                    mWatchFaceEngine.setProperty(key, value);
                }
            }

            if (mWatchFaceEngine != null) {
                invalidate();
            }
        }
    }
    
    /**
     * 更新一次月相
     */
    public void updateMoonPhaseProperty(){
    	// The phase is computed even without an engine, but it is not cached. An engine built
    	// later gets its own fresh value in initWatchFaceEngine.
    	MoonPhase mp = new MoonPhase(Calendar.getInstance());
    	if (mWatchFaceEngine != null) {
    		mWatchFaceEngine.setIntProperty(Constants.PROPERTY_MOON_PHASE, mp.getPhaseIndex());
    		invalidate();
    	}
    }
}
