/*
 * Exercises the remaining NativeBridge and Manager services against the running AppActivity. Each
 * test calls the bridge or Manager and then checks the Android state it changed: dialogs, views in
 * the root view group, the clipboard, started intents, files, window brightness and UI flags, or
 * the values returned. The listener test swaps the OpPlatform plugin for recording proxies and
 * restores it in finally, because Manager's listener list outlives the test.
 */
package com.jalnonex.proxy;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.jalnonex.GameHarness;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import common.AppActivity;

/** Message box, web, device info, files, screen, listeners and the OBB check. */
public class ProxyTest extends GameHarness {
    @Test
    public void messageBoxReportsOkAndCancelAndFallsBackWithoutText() {
        // The second callback field gives the button: 0 for positive, 1 for negative.
        NativeBridge.messageBox(7, "Title", "Text", "OK", "Cancel");
        AlertDialog box = dialog();
        assertEquals("Title", shadowOf(box).getTitle().toString());
        assertEquals("Text", shadowOf(box).getMessage().toString());
        assertEquals("Cancel", box.getButton(BUTTON_NEGATIVE).getText().toString());
        click(box, BUTTON_POSITIVE);
        NativeBridge.messageBox(7, "Title", "Text", "OK", "Cancel");
        click(dialog(), BUTTON_NEGATIVE);
        assertEquals(List.of("dialogCallBack[0, 0]", "dialogCallBack[0, 1]"), calls());

        // With empty text and no negative label, a fallback dialog is shown with a fixed title and
        // retry label, and its negative button is hidden.
        NativeBridge.messageBox(8, "Title", "", "OK", null);
        AlertDialog error = dialog();
        assertEquals("连接错误", shadowOf(error).getTitle().toString());
        assertEquals("重试", error.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, error.getButton(BUTTON_NEGATIVE).getVisibility());
    }

    private static List<android.webkit.WebView> webViews() {
        List<android.webkit.WebView> found = new ArrayList<>();
        ViewGroup root = Manager.getRootViewGroup();
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof android.webkit.WebView) found.add((android.webkit.WebView) root.getChildAt(i));
        return found;
    }

    @Test
    public void webViewClipboardAndBrowser() {
        // The second call replaces the first page, so one WebView remains, showing the second URL
        // at 10, 20.
        NativeBridge.webViewShow("https://example.com/a", 0, 0);
        NativeBridge.webViewShow("https://example.com/b", 10, 20);
        android.webkit.WebView web = webViews().get(0);
        assertEquals(1, webViews().size());
        assertEquals("https://example.com/b", shadowOf(web).getLastLoadedUrl());
        assertEquals(10f, web.getX(), 0);
        assertEquals(20f, web.getY(), 0);
        NativeBridge.webViewClose();
        assertTrue(webViews().isEmpty());

        NativeBridge.setClipboard("code-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        NativeBridge.openUrl("https://example.com/c");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/c", view.getDataString());
    }

    @Test
    public void deviceInfoComesFromTheDeviceAndManifest() {
        // The id stays the same across calls and across a new activity. updateDeviceUUID makes a
        // new one, and later reads return that new one.
        String id = NativeBridge.getDeviceUUID();
        assertEquals(id, NativeBridge.getDeviceUUID());
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(id, NativeBridge.getDeviceUUID());
        String fresh = NativeBridge.updateDeviceUUID();
        assertNotEquals(id, fresh);
        assertEquals(fresh, NativeBridge.getDeviceUUID());

        assertEquals("1.0.0", NativeBridge.getVersion());
        // FF_APP_ID is read from the manifest meta-data, so getFuseAgent and getActivityInfoEx
        // return its text, and a missing key gives "".
        assertEquals("10001", NativeBridge.getFuseAgent("FF_APP_ID"));
        assertEquals("10001", new NativeBridge().getActivityInfoEx("FF_APP_ID"));
        assertEquals("", NativeBridge.getFuseAgent("NO_SUCH_KEY"));
        // ROTATION_90 maps to 3 and ROTATION_180 to 2.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(3, NativeBridge.getDeviceOrientation());
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        assertEquals(2, NativeBridge.getDeviceOrientation());
        // The test display has no cutout, so ScreenAdapter returns 0.
        assertEquals(0, NativeBridge.getNotchHeight());
        // Free space can change between the two reads, hence the tolerance of 1e8 bytes.
        assertEquals(Environment.getDataDirectory().getFreeSpace(), NativeBridge.getFreeDiskSpace(), 1e8);
        assertFalse(NativeBridge.isInstallOnSDCard(activity.getPackageName()) || NativeBridge.isInstallOnSDCard("no.such.pkg"));
        assertTrue(NativeBridge.getExternalStorageDirectory().endsWith("/"));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Indexed by the type constant: TYPE_MOBILE (0) expects 2 and TYPE_WIFI (1) expects 1. No
        // active network gives 0.
        int[] expected = {2, 1};
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(expected[type], GameSystem.getNetworkState());
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, GameSystem.getNetworkState());
    }

    @Test
    public void filesAreDeleted() throws Exception {
        File inStorage = new File(Environment.getExternalStorageDirectory(), "save.dat");
        File byPath = new File(activity.getFilesDir(), "cache.dat");
        inStorage.getParentFile().mkdirs();
        assertTrue(inStorage.createNewFile() && byPath.createNewFile());
        NativeBridge.deleteFileInStorageDirectory("save.dat");
        NativeBridge.deleteFileWithPath(byPath.getPath());
        assertFalse(inStorage.exists() || byPath.exists());
        // Deleting files that are already gone must pass without throwing.
        NativeBridge.deleteFileWithPath(byPath.getPath());
        NativeBridge.deleteFileInStorageDirectory("save.dat");
    }

    private float brightness() {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void screenStaysImmersiveAndDimsWhenIdle() {
        View decor = activity.getWindow().getDecorView();
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        // After the flags are cleared, regaining window focus must set the immersive flags again.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);

        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A touch after 100 idle seconds restarts the idle timer. So 100 s later the window is
        // still at the set brightness, and 151 s after the touch it has dimmed to 10/255.
        main.idleFor(Duration.ofSeconds(100));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        main.idleFor(Duration.ofSeconds(100));
        assertEquals(128 / 255f, brightness(), 1e-6);
        main.idleFor(Duration.ofSeconds(51));
        assertEquals(10 / 255f, brightness(), 1e-6);
        // Pausing puts the window back to the system brightness (128/255).
        controller.pause();
        assertEquals(128 / 255f, brightness(), 1e-6);
    }

    /** A listener that records each call as "name.method" and answers back and result as given. */
    private static ILifecycleListener listener(String name, List<String> seen, boolean back, boolean result) {
        // hashCode and equals are answered by identity, so Manager can find and remove exactly
        // this proxy. onKeyDown always answers false.
        return (ILifecycleListener) Proxy.newProxyInstance(ILifecycleListener.class.getClassLoader(),
                new Class<?>[] {ILifecycleListener.class}, (proxy, method, args) -> {
                    seen.add(name + "." + method.getName());
                    switch (method.getName()) {
                        case "onBackPressed": return back;
                        case "onActivityResult": return result;
                        case "onKeyDown": return false;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return null;
                    }
                });
    }

    @Test
    public void listenersAreRegisteredAndDispatched() {
        List<String> seen = new ArrayList<>();
        ILifecycleListener platform = Manager.getPlugin("OpPlatform");
        ILifecycleListener a = listener("a", seen, false, true), b = listener("b", seen, true, true), c = listener("c", seen, true, false);
        // The platform plugin is taken out so that only the test listeners answer. The finally
        // block puts it back under its name.
        Manager.removeListener(platform);
        try {
            assertFalse(Manager.onBackPressed());
            Manager.addListener(a, "a");
            // A blank name registers the listener but makes it unreachable through getPlugin.
            Manager.addListener(b, "");
            assertSame(a, Manager.getPlugin("a"));
            assertNull(Manager.getPlugin(""));
            // With a and b both answering true, onActivityResult returns true.
            assertTrue(Manager.onActivityResult(1, 0, null));
            Manager.addListener(c, "c");
            seen.clear();
            // Dispatch stops at the first true answer: a returns false, b returns true, and c is
            // never asked.
            assertTrue(Manager.onBackPressed());
            assertEquals(List.of("a.onBackPressed", "b.onBackPressed"), seen);
            // With c added and answering false, onActivityResult now returns false.
            assertFalse(Manager.onActivityResult(1, 0, null));

            Manager.removeListener(b);
            Manager.removeListener(c);
            seen.clear();
            // Only a is left, so every lifecycle call below is recorded under a, in the order it
            // happens.
            controller.pause().stop().restart().resume().newIntent(new Intent());
            activity.onWindowFocusChanged(false);
            activity.onConfigurationChanged(new Configuration());
            activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
            // Permission results with request code 2 are also passed on to the listeners.
            activity.onRequestPermissionsResult(2, new String[0], new int[0]);
            controller.pause().stop().destroy();
            assertEquals(List.of("a.onPause", "a.onStop", "a.onReStart", "a.onStart", "a.onResume",
                    "a.onNewIntent", "a.onWindowFocusChanged", "a.onConfigurationChanged", "a.onKeyDown",
                    "a.onRequestPermissionsResult", "a.onPause", "a.onStop", "a.onDestroy"), seen);
        } finally {
            Manager.removeListener(a);
            Manager.removeListener(b);
            Manager.removeListener(c);
            Manager.addListener(platform, "OpPlatform");
        }
    }

    @Test
    public void obbCheckFindsTheExpansionFile() throws Exception {
        // Gives Robolectric an external storage directory, so that getObbDir resolves.
        ShadowEnvironment.addExternalDir("sdcard");
        File obb = new File(activity.getObbDir(), "main.6.com.game.lehui.cwdjl2.obb");
        // checkObbFile looks for the main expansion file for this package, with version 6 in its
        // name, and is false until that file exists.
        assertFalse(Manager.checkObbFile());
        assertTrue(obb.createNewFile());
        assertTrue(Manager.checkObbFile());
        assertTrue(obb.delete());
    }
}
