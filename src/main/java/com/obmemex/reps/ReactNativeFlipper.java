/*
 * Provides an empty Flipper hook: initializeFlipper accepts its arguments and does nothing.
 */
package com.obmemex.reps;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }
}
