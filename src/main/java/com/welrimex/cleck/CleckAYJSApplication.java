/*
 * Subclasses AYJSApplication without adding or overriding anything.
 */
package com.welrimex.cleck;

import com.jalnonex.AYJSApplication;

public class CleckAYJSApplication extends AYJSApplication {
}
