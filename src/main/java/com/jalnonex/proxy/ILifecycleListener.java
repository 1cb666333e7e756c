/*
 * Manager forwards each Activity event to every registered listener in registration order; it
 * ignores the onKeyDown result, stops calling onBackPressed after the first true, and reports
 * onActivityResult handled only if every listener returns true.
 */
package com.jalnonex.proxy;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 监听Activity的生命周期
 */
public interface ILifecycleListener {
	void onStart();
	void onReStart();
	void onStop();
	void onResume();
	void onPause();
	boolean onKeyDown(int keyCode, KeyEvent event);
	void onDestroy();
	void onNewIntent(Intent intent);
	void onWindowFocusChanged(boolean hasFocus);
	void	onConfigurationChanged (Configuration newConfig);
	boolean onBackPressed();
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	void onCreate(Bundle savedInstanceState );
}
