package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the cocos2d-x engine's GL view. No renderer is set and no render thread runs, so
 * onResume and onPause have nothing to resume or pause.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /** No engine reads touches here, so there is nothing to switch. */
    public void setMultipleTouchEnabled(boolean enabled) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
