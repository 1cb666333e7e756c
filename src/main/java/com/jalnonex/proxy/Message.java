/*
 * Shows modal dialogs on the main thread: messageBox packs its arguments into an
 * android.os.Message for a main-looper Handler created on first use, which builds a non-cancelable
 * AlertDialog on Manager's Activity and reports button clicks to the engine through
 * GameSystem.dialogCallBack on the GL thread.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.jalnonex.util.TaskUtil;

public class Message {

    private static Handler mMsgHandler;

    private static void init() {
        mMsgHandler = new Handler(Looper.getMainLooper(), (msg -> {
            Activity context = Manager.getContext();

            AlertDialog dia = new AlertDialog.Builder(context).create();
            dia.setCancelable(false);
            Object[] args = (Object[])msg.obj;
            // If the title, text or confirm label is null or empty, all three are replaced by a
            // fixed Chinese connection-lost title, message and retry button.
            if (args[1] == null || ((String) args[1]).equals("")  || args[2] == null
                || ((String) args[2]).equals("") || args[3] == null || ((String) args[3]).equals("")) {
                dia.setTitle("连接错误");
                dia.setMessage("与服务器失去连接，请查看您的网络连接后再次连接。");
                dia.setButton(DialogInterface.BUTTON_POSITIVE, "重试", (dialogInterface, i) -> {
                    // Confirm reports (0, 0) and cancel reports (0, 1); the id in args[0] is never
                    // read.
                    TaskUtil.runOnGLThread(()->GameSystem.dialogCallBack(0, 0));
                    NativeBridge.hideNavigationBar();
                });
            } else {
                dia.setTitle((String) args[1]);
                dia.setMessage((String) args[2]);
                dia.setButton(DialogInterface.BUTTON_POSITIVE, (String) args[3], (dialogInterface, i) -> {
                    TaskUtil.runOnGLThread(()->GameSystem.dialogCallBack(0, 0));
                    NativeBridge.hideNavigationBar();
                });
            }
            // Only a null cancelStr omits the second button; an empty string still adds one with
            // an empty label.
            if (args[4] != null) {
                dia.setButton(DialogInterface.BUTTON_NEGATIVE, (String) args[4], (dialogInterface, i) -> {
                    TaskUtil.runOnGLThread(()->GameSystem.dialogCallBack(0, 1));
                    NativeBridge.hideNavigationBar();
                });
            }
            dia.show();
            return true;
        }));
    }

    public static void messageBox(int id, String title, String text, String confirmStr, String cancelStr) {
        if (mMsgHandler == null) {
            init();
        }

        // The handler reads these by index: 0 id, 1 title, 2 text, 3 confirm label, 4 cancel
        // label.
        Object [] args = {id, title, text, confirmStr, cancelStr};
        android.os.Message msg = new android.os.Message();
        msg.obj = args;

        mMsgHandler.sendMessage(msg);
    }
}
