/*
 * Callback for connection state changes, with the device address carried in extraData.
 */
package com.obmemex.reps;

import java.util.Map;

public interface BluetoothServiceStateObserver {
    void onBluetoothServiceStateChanged(int state, Map<String, Object> extraData);
}
