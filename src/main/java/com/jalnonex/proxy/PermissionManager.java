/*
 * Keeps one lazily created instance holding the host activity and a list of pending PermissionData
 * entries keyed by permission string. requestRunTimePermission asks for every entry not yet
 * granted. onRequestPermissionsResult, fed the activity's callback, removes granted entries and
 * requests the rest. For denials it shows dialogs that either retry, open the app's settings page,
 * drop an optional entry, or end the process through showExitGameTip. setMainView must be called
 * before any request or dialog method, since they use mainView directly. requestPermission is a
 * separate path through AndPermission that does not touch the list.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.jalnonex.util.TaskUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private static PermissionManager instance;
    public Activity mainView = null;
    /**
     * Entries stay here until granted or given up; lookups return the first entry whose type
     * matches, so duplicates after the first are never reached by type.
     */
    List<PermissionData> requestList = new ArrayList<PermissionData>();
    /**
     * These labels are public and static, so a caller can replace them before dialogs are built;
     * each dialog reads them at the moment it is shown.
     */
    public static String titleText = "알림";
    public static String positiveText = "허용";
    public static String negativeText = "거부";
    public static String exitGameText = "게임 종료";
    public static String settingText = "설치";
    public static String comeBackText = "뒤로";

    private PermissionManager() {

    }

    /**
     * synchronized ensures concurrent first calls build a single instance; the list and mainView
     * themselves are not guarded.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }

        return instance;
    }

    public void setMainView(Activity activity) {
        mainView = activity;
    }

    /**
     * Linear search with a log line per comparison; each stored entry needs a non-null
     * permissionType, and no match returns null.
     */
    public PermissionData getPermissionData(String permissionType) {
        for (int i = 0; i < requestList.size(); i++) {
            PermissionData data = requestList.get(i);
            Log.e("log", "getPermissionData   " + data.permissionType + "   " + permissionType);
            if (data.permissionType.equals(permissionType)) {
                return data;
            }
        }
        return null;
    }

    /**
     * An existing entry is updated field by field in place, so code already holding that object
     * sees the new values; otherwise a new entry is appended.
     */
    public void setPermissionData(PermissionData info) {
        PermissionData data = getPermissionData(info.permissionType);
        if (data != null) {
            data.permissionExplain = info.permissionExplain;
            data.permissionType = info.permissionType;
            data.permissionStatus = info.permissionStatus;
            data.isGranted = info.isGranted;
            data.isMust = info.isMust;
            data.exitTip = info.exitTip;
            data.requestCount = info.requestCount;
        } else {
            addPermissionData(info.permissionType, info.permissionExplain, info.exitTip, info.isMust, info.isGranted, info.permissionStatus, info.requestCount);
        }
    }

    /**
     * Always appends, even if the type is already present. Fields not set here keep whatever
     * PermissionData initializes them to.
     */
    public PermissionData addPermissionData(String permissionType, String permissionExplain, String exitTip, boolean isMust) {
        PermissionData data = new PermissionData();
        data.permissionType = permissionType;
        data.permissionExplain = permissionExplain;
        data.exitTip = exitTip;
        data.isMust = isMust;
        requestList.add(data);
        return data;
    }

    public PermissionData addPermissionData(String permissionType, String permissionExplain, String exitTip, boolean isMust,
                                            boolean isGranted, int permissionStatus, int requestCount) {
        PermissionData data = new PermissionData();
        data.permissionType = permissionType;
        data.permissionExplain = permissionExplain;
        data.isGranted = isGranted;
        data.exitTip = exitTip;
        data.isMust = isMust;
        data.permissionStatus = permissionStatus;
        data.requestCount = requestCount;
        requestList.add(data);
        return data;
    }

    /**
     * Removes only the first matching entry; the break stops the loop right after the removal.
     */
    public void finishPermission(String type) {
        for (int i = 0; i < requestList.size(); i++) {
            PermissionData data = requestList.get(i);
            if (data.permissionType.equals(type)) {
                requestList.remove(data);
                break;
            }
        }
    }

    /**
     * A failed package lookup leaves targetSdkVersion at 0, which skips all requests. Requests are
     * made only when both the device and the target are Marshmallow or later. Each missing
     * permission gets its own requestPermissions call, all with request code 1, the only code
     * onRequestPermissionsResult handles.
     */
    public void requestRunTimePermission() {
        if (mainView == null) {
            Log.e("error", "PermissionManager is null");
            return;
        }
        int targetSdkVersion = 0;
        try {
            targetSdkVersion = mainView.getPackageManager().getPackageInfo(mainView.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            for (PermissionData data : requestList) {
                if (mainView.checkSelfPermission(data.permissionType) != PackageManager.PERMISSION_GRANTED) {
                    mainView.requestPermissions(new String[]{data.permissionType}, 1);
                }
            }
        }

    }

    /**
     * For each result, a grant drops that entry and requests the remaining ones, while a denial
     * shows a dialog. An optional one that can no longer be asked is dropped, and the remaining
     * ones are requested. A denied permission with no entry, or such an optional one, returns
     * early and skips any later results.
     */
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Reads mainView without a null check, so setMainView must have run before the activity
        // forwards its result here.
        int targetSdkVersion = 0;
        try {
            targetSdkVersion = mainView.getPackageManager().getPackageInfo(mainView.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    final PermissionData data = getPermissionData(permissions[i]);
                    if (data == null)
                        return;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
                        boolean shouldShowRequestPermissionRationale = mainView.shouldShowRequestPermissionRationale(data.permissionType);
                        if (!shouldShowRequestPermissionRationale) {
                            Log.e("log", "data.isMust" + data.isMust);
                            if (!data.isMust) {
                                getInstance().finishPermission(data.permissionType);
                                getInstance().requestRunTimePermission();
                                return;
                            }

                            // Shown only for a required entry. It cannot be cancelled. The
                            // positive button carries negativeText and leads to showExitGameTip.
                            // The negative button carries settingText and opens this package's
                            // application-details settings screen.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(mainView);
                            dialog.setCancelable(false);
                            dialog.setTitle(titleText).setMessage(data.permissionExplain).setPositiveButton(negativeText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionManager.getInstance().showExitGameTip(data.permissionType);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(settingText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionManager manager = PermissionManager.getInstance();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package",
                                            manager.mainView.getApplicationContext().getPackageName(), null));
                                    manager.mainView.startActivity(intent);
                                    dialog.dismiss();
                                }
                            }).show();

                        } else {
                            // When the system would still show a rationale, the user gets the
                            // explain dialog with the option to retry.
                            showPermissionsAgain(data.permissionType);
                        }
                    }
                } else {
                    // Each granted result triggers a fresh request for what remains. For example,
                    // with A granted and B denied, A is removed and B is requested again before
                    // B's denial is handled in the next iteration.
                    getInstance().finishPermission(permissions[i]);
                    getInstance().requestRunTimePermission();
                }
            }
        }
    }

    /**
     * The positive button (negativeText) ends in the exit tip for a required entry, or drops an
     * optional one and requests the rest. The negative button (comeBackText) re-requests all
     * remaining entries, this one included. An unknown type shows nothing.
     */
    public void showPermissionsAgain(final String permissionType) {
        Log.e("log", "showPermissionsAgain");
        final PermissionData data = getPermissionData(permissionType);
        if (data == null)
            return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(mainView);
        dialog.setCancelable(false);
        dialog.setTitle(titleText).setMessage(data.permissionExplain).setPositiveButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (data.isMust) {
                    PermissionManager.getInstance().showExitGameTip(data.permissionType);
                } else {
                    PermissionManager.getInstance().finishPermission(data.permissionType);
                    PermissionManager.getInstance().requestRunTimePermission();
                }
            }
        }).setNegativeButton(comeBackText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionManager.getInstance().requestRunTimePermission();
            }
        }).show();
    }

    /**
     * The dialog offers only the exit button and cannot be cancelled, so the user's one way out is
     * System.exit(0); an unknown type shows nothing.
     */
    public void showExitGameTip(String permissionType) {
        PermissionData data = getPermissionData(permissionType);
        if (data == null)
            return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(mainView);
        dialog.setCancelable(false);
        dialog.setTitle(titleText).setMessage(data.exitTip).setPositiveButton(exitGameText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        }).show();
    }

    /**
     * The lambda reads mainView when it runs on the main thread, not when requestPermission is
     * called, and the grant and deny outcomes go to the supplied actions.
     */
    public void requestPermission(Action onGranted, Action onDenied, String... permission) {
        TaskUtil.runOnMainThread(
                () -> AndPermission
                        .with(mainView)
                        .permission(permission)
                        .onGranted(onGranted)
                        .onDenied(onDenied)
                        .start());
    }

}
