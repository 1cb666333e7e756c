/*
 * Dims the screen after a period without touches and restores brightness when the user is active
 * again. init must run first: it keeps the window awake, creates a main-thread Handler and records
 * the starting brightness. onResume and each touch cancel any pending dim, restore brightness and
 * post the dim task again. onPause only cancels and restores.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jalnonex.util.SysUtil;

/**
 * 长时间没操作屏幕，睡眠，屏幕变暗
 */
public class ScreenSleep {
    private boolean isSleeping = false;

    private int normalLight;
    private final int sleepLight = 10;
    private Handler sleepHandler;
    /**
     * 150000 ms, i.e. two and a half minutes without a touch before dimming.
     */
    private final long delayTime = 150000L;

    public ScreenSleep() {

    }

    public void init() {
        Activity activity = Manager.getContext();
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sleepHandler = new Handler(Looper.getMainLooper());

        normalLight = SysUtil.getBrightness(activity);
    }

    private Runnable sleepWindowTask = new Runnable() {
        @Override
        public void run() {
            SysUtil.setBrightness(Manager.getContext(), sleepLight);
            isSleeping = true;
        }
    };

    public void onResume() {
        startSleepTask();
    }

    public void onPause() {
        stopSleepTask();
    }

    /**
     * Before init there is no handler and nothing happens; either way it returns false.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (sleepHandler == null) return false;
        startSleepTask();
        return false;
    }

    private void startSleepTask() {
        // Cancelling first keeps at most one dim task pending, so each touch restarts the full
        // delay.
        stopSleepTask();
        sleepHandler.postDelayed(sleepWindowTask, delayTime);
    }

    private void stopSleepTask() {
        isSleeping = false;
        if (sleepWindowTask != null)
            sleepHandler.removeCallbacks(sleepWindowTask);
        // normalLight is used only when the system brightness setting cannot be read.
        int sysBrightness = normalLight;
        try {
            sysBrightness = Settings.System.getInt(Manager.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SysUtil.setBrightness(Manager.getContext(), sysBrightness);
    }
}
