/*
 * Static helpers that hand work to the Cocos2d-x GL thread or to an Activity's UI thread, and that
 * start activities on the UI thread, printing any exception instead of throwing it. Methods taking
 * a context cast it to Activity to reach the UI thread, and a null context makes them return
 * without doing anything.
 */
package com.jalnonex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnonex.proxy.Manager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TaskUtil {
    public static void runOnGLThread(Runnable r) {
        Cocos2dxHelper.runOnGLThread(r);
    }

    public static void runOnMainThread(Runnable r) {
        // Uses the context held by Manager, so if Manager has none yet the runnable is silently
        // dropped.
        runOnMainThread(r, Manager.getContext());
    }

    public static void runOnMainThread(Runnable r, Context ctx) {
        if (ctx == null) return;
        ((Activity)ctx).runOnUiThread(r);
    }

    public static void startActivityForResult(final Intent intent, final int requestCode, final Context ctx) {
        if (ctx == null) return;
        TaskUtil.runOnMainThread(() -> {
            try {
                ((Activity)ctx).startActivityForResult(intent, requestCode);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }, ctx);
    }

    public static void startActivity(final Intent intent, final Context ctx) {
        if (ctx == null) return;
        TaskUtil.runOnMainThread(() -> {
            try {
                ctx.startActivity(intent);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }, ctx);
    }
}
