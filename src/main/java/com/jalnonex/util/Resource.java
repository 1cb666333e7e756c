package com.jalnonex.util;

import android.content.Context;

public class Resource {
    /**
     * The id of the named resource in the app's own package; 0 when there is none.
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
