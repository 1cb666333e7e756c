package com.jalnonex;

import android.app.Application;

/**
 * The game's Application; the manifest names its subclass CleckAYJSApplication.
 */
public class AYJSApplication extends Application {
}
