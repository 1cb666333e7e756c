/*
 * Walks the real start path. It checks that the manifest's Application subclass is in use and
 * resolves the launcher activity from the launch intent. It lets the splash's delay run out, then
 * checks that the splash finishes and starts AppActivity. Finally it starts that activity with the
 * same intent and checks that Manager holds it and has registered the OpPlatform plugin.
 */
package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.jalnonex.op.OperatorPlatform;
import com.jalnonex.proxy.Manager;
import com.welrimex.cleck.CleckAYJSApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;


import common.AppActivity;

/** The app's start: launcher intent, QuickSDK splash, then the game activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsSplashThenStartsGame() throws Exception {
        // Sends log output to the console, so the SDK's messages during launch can be read when
        // the test fails.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        // This class does not extend GameHarness, so it sets the same known brightness itself.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        assertTrue(app instanceof CleckAYJSApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest's launcher entry, and the unchecked cast is why
        // the method suppresses that warning.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Two seconds of looper time must cover the splash's delayed start. Otherwise no activity
        // has been started yet, next is null, and the assertion at 298 fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());

        // Builds the game activity from the splash's own intent, so whatever the splash put into
        // it reaches AppActivity.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        assertSame(game, Manager.getContext());
        assertTrue(Manager.getPlugin("OpPlatform") instanceof OperatorPlatform);
    }
}
