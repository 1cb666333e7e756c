/*
 * Checks PermissionManager's run-time request list against the activity's permission results. A
 * granted permission is dropped and the next one is requested. When a permission is denied, the
 * outcome depends on two things: whether Android would still show a rationale, and whether the
 * entry is required. It then explains and asks again, drops the entry, opens the app's settings,
 * or shows the exit tip. The last test checks the separate requestPermission path through
 * AndPermission, which reports to the caller's two actions.
 */
package com.jalnonex.proxy;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.jalnonex.GameHarness;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.PermissionActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** PermissionManager's request list and dialogs, and requests through AndPermission. */
public class PermissionManagerTest extends GameHarness {
    private static final String CAMERA = Manifest.permission.CAMERA, MIC = Manifest.permission.RECORD_AUDIO;
    private PermissionManager manager;

    /**
     * PermissionManager is a singleton, so its list is rebuilt before each test: MIC optional,
     * then CAMERA required.
     */
    @Before
    public void emptyList() {
        manager = PermissionManager.getInstance();
        manager.requestList.clear();
        manager.addPermissionData(MIC, "mic why", "mic exit", false);
        manager.addPermissionData(CAMERA, "camera why", "camera exit", true);
    }

    private String[] lastRequest() {
        // Every run-time request from the list uses request code 1, the same code that deny()
        // answers with.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    private AlertDialog deny(String permission) {
        // Delivers a denial as Android would, then returns the dialog it led to. If no dialog was
        // shown, this can be null or an earlier one still held by Robolectric.
        activity.onRequestPermissionsResult(1, new String[] {permission}, new int[] {PERMISSION_DENIED});
        return dialog();
    }

    private static void assertDialog(AlertDialog dialog, String message, String positive, String negative) {
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertEquals(positive, dialog.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals(negative, dialog.getButton(BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void grantDropsTheEntryAndAsksForTheRest() {
        // Only CAMERA is asked for first, even though MIC was added before it.
        manager.requestRunTimePermission();
        assertArrayEquals(new String[] {CAMERA}, lastRequest());
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {PERMISSION_GRANTED});
        // A grant removes the entry, and the remaining MIC entry is requested next.
        assertNull(manager.getPermissionData(CAMERA));
        assertArrayEquals(new String[] {MIC}, lastRequest());
    }

    @Test
    public void denialWhileAndroidCanAskExplainsThenDeclinesOrAsksAgain() {
        // With a rationale due, a denial shows the entry's explanation. Its negative button asks
        // for the same permission again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        AlertDialog explain = deny(CAMERA);
        assertDialog(explain, "camera why", "거부", "뒤로");
        click(explain, BUTTON_NEGATIVE);
        assertArrayEquals(new String[] {CAMERA}, lastRequest());

        // Declining a required permission shows its exit tip and keeps the entry in the list.
        click(deny(CAMERA), BUTTON_POSITIVE);
        AlertDialog exitTip = dialog();
        assertEquals("camera exit", shadowOf(exitTip).getMessage().toString());
        assertEquals("게임 종료", exitTip.getButton(BUTTON_POSITIVE).getText().toString());
        assertNotNull(manager.getPermissionData(CAMERA));

        // Declining an optional permission drops it without an exit tip.
        click(deny(MIC), BUTTON_POSITIVE);
        assertNull(manager.getPermissionData(MIC));
    }

    @Test
    public void denialOnceAndroidCannotAskDropsOptionalAndOffersSettingsOrExitForRequired() {
        // Once Android would show no rationale, an optional denial shows no dialog, drops the
        // entry and moves on to CAMERA.
        assertNull(deny(MIC));
        assertNull(manager.getPermissionData(MIC));
        assertArrayEquals(new String[] {CAMERA}, lastRequest());
        AlertDialog settings = deny(CAMERA);
        // A required denial in that state shows the explanation again. Its negative button opens
        // the app's details page in the system settings.
        assertDialog(settings, "camera why", "거부", "설치");
        click(settings, BUTTON_NEGATIVE);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.game.lehui.cwdjl2", details.getDataString());

        // The positive button there leads to the exit tip, as in the rationale case.
        click(deny(CAMERA), BUTTON_POSITIVE);
        assertEquals("camera exit", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void requestPermissionReportsThroughAndPermission() {
        String granted = Manifest.permission.READ_EXTERNAL_STORAGE, denied = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        List<String> outcome = new ArrayList<>();
        Action onGranted = list -> outcome.add("granted " + list), onDenied = list -> outcome.add("denied " + list);
        shadowOf(activity.getApplication()).grantPermissions(granted);
        // The granted permission is reported straight away. The denied one starts AndPermission's
        // PermissionActivity, which the test builds and answers itself.
        manager.requestPermission(onGranted, onDenied, granted);
        manager.requestPermission(onGranted, onDenied, denied);

        Intent ask = shadowOf(activity).getNextStartedActivity();
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        permissionActivity.onRequestPermissionsResult(shadowOf(permissionActivity).getLastRequestedPermission().requestCode,
                new String[] {denied}, new int[] {PERMISSION_DENIED});
        // The library delivers the denial after the result, so a second of looper time passes
        // before the outcome is read. The list shows granted first, then denied.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("granted [" + granted + "]", "denied [" + denied + "]"), outcome);
    }
}
