/*
 * Hosts the Cocos2d-x game and forwards its lifecycle, input, permission, result and configuration
 * callbacks to Manager, which receives this activity in onCreate. For touches, activity results
 * and the back key, Manager can consume the event and stop the default handling. Pausing the GL
 * surface is skipped during the first five seconds after creation.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jalnonex.proxy.Manager;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Creation time in milliseconds, read by onPause.
     */
    long createTime;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Cocos2dxGLSurfaceView view = getGLSurfaceView();
        if (view != null) {
            view.setMultipleTouchEnabled(false);
        }
        // Manager gets this activity after the superclass has set up the view and before the
        // create event is forwarded.
        Manager.init(this);
        Manager.onCreate(savedInstanceState);
        createTime = now();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity attaches to whatever context Manager returns for newBase.
        super.attachBaseContext(Manager.attachBaseContext(newBase));
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGBA8888 with a 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        // A translucent format matches the 8-bit alpha channel chosen above.
        glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        return glSurfaceView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (Manager.dispatchTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Manager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Manager.onResume();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Manager.onRestart();
    }

    @Override
    protected void onPause() {
        Manager.onPause();
        super.onPause();
        // Skip pausing the GL view during the first 5 seconds after creation
        if(now()<createTime + 5000)
            return;

        // Example: created at 1000 ms, a pause at 4000 ms returns early since 4000 < 6000, while
        // one at 7000 ms reaches this line.
        mGLSurfaceView.onPause();

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Manager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if (Manager.onActivityResult(requestCode, resultCode, data)) return;
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onStop(){
        Manager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        Manager.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Manager.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // The superclass is never called, so back never takes the default path: either Manager
        // consumes it or the exit dialog is shown.
        if (Manager.onBackPressed()) return;
        Manager.showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        // Only the back key can be consumed here; the result of Manager.onKeyDown is ignored, and
        // the key then reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) if(Manager.onBackPressed()) return true;
        Manager.onKeyDown(keyCode, evt);
        return super.onKeyDown(keyCode, evt);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Manager.onConfigurationChanged(newConfig);
    }

    private long now() {
        // Wall-clock time, so a change to the device clock shifts the five-second window in
        // onPause.
        return new Date().getTime();
    }
}
