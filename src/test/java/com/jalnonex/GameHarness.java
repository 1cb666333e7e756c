/*
 * Base of the game's Robolectric tests. Before each test it fixes the system brightness, runs
 * AppActivity through its launch lifecycle, drains the main looper and empties the recorded game
 * callbacks, so each test sees only the calls it causes itself. The helpers drain the main looper
 * before they read callbacks or the newest dialog, and drain it again after a click.
 */
package com.jalnonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import common.AppActivity;
import gamelib.ShadowGameSystem;

/** Starts the game activity as Android does; the game's callbacks are read from the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startGame() {
        // Must be set before setup. ProxyTest expects the window to return to 128/255 when it
        // leaves its dimmed state.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Work posted during launch runs here, so the clear on the next line also drops its
        // callbacks instead of leaving them for the test.
        idle();
        ShadowGameSystem.calls.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The callbacks that reached the game once the GL thread (the main looper) has run. */
    protected static List<String> calls() {
        idle();
        return ShadowGameSystem.calls;
    }

    protected static AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void click(AlertDialog dialog, int which) {
        // The button's listener may post further work, and that work only runs once the looper is
        // drained.
        dialog.getButton(which).performClick();
        idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only the message text, in the order it was logged, so tests can compare or count
        // plain strings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }
}
