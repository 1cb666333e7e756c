package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for QuickSDK's account service: a plain sign-in dialog with an account field. The uid
 * is derived from the account name, the token is new at each sign-in.
 */
public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        final LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
        final EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    String name = account.getText().toString().trim();
                    if (name.isEmpty()) {
                        notifier.onFailed("-2", "account is empty");
                        return;
                    }
                    String uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
                    notifier.onSuccess(new UserInfo(uid, name, UUID.randomUUID().toString()));
                })
                .setNegativeButton("取消", (dialog, which) -> notifier.onCancel())
                .show();
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        Log.i("QuickSDK", (isCreate ? "new role " : "role update ") + role);
    }
}
