package com.jalnonex.op;

import android.content.Intent;

import com.quicksdk.QuickSdkSplashActivity;

import common.AppActivity;

/**
 * Launch screen shown by the SDK before the game activity.
 */
public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        // ARGB, opaque white.
        return 0xFFFFFFFF;
    }

}
