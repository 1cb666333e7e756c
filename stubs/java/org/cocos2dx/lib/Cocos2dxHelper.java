package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Stand-in for the cocos2d-x engine's helper. The main looper stands in for the GL thread.
 */
public class Cocos2dxHelper {
    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void runOnGLThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * The expansion file main.&lt;versionCode&gt;.&lt;package&gt;.obb in the app's OBB folder
     * when it exists, else null.
     */
    public static File getObbFile() {
        if (sActivity == null)
            return null;
        try {
            String pkg = sActivity.getPackageName();
            int versionCode = sActivity.getPackageManager().getPackageInfo(pkg, 0).versionCode;
            File obb = new File(sActivity.getObbDir(), "main." + versionCode + "." + pkg + ".obb");
            return obb.exists() ? obb : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
