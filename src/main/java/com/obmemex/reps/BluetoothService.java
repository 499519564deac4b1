/*
 * Opens one RFCOMM socket to the device at a Bluetooth address and writes raw bytes to it. Write
 * needs an earlier successful connect, because it uses the stream that connect sets up. Any
 * failure while connecting or writing closes the socket and drops the state to STATE_NONE. Each
 * state change goes at once to every observer, together with the address last given to connect.
 */
package com.obmemex.reps;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * One RFCOMM connection to a printer over the Serial Port Profile. Connecting and writing run on
 * the caller's thread; every change of state is told to the observers.
 */
public class BluetoothService {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * This is the standard Serial Port Profile UUID, and PrinterTestBase shadows its socket under
     * the same one.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final List<BluetoothServiceStateObserver> observers = new ArrayList<>();
    private volatile int state = STATE_NONE;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    private String address;

    public void addStateObserver(BluetoothServiceStateObserver observer) {
        observers.add(observer);
    }

    public int getState() {
        return state;
    }

    public synchronized void connect(String address) throws IOException {
        this.address = address;
        setState(STATE_CONNECTING);
        try {
            socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            outputStream = socket.getOutputStream();
        } catch (IOException | RuntimeException ex) {
            // A malformed address makes getRemoteDevice throw IllegalArgumentException, which is
            // handled here too. Observers see CONNECTING and then NONE, and the caller still gets
            // the original exception.
            connectionLost();
            throw ex;
        }
        setState(STATE_CONNECTED);
    }

    public synchronized void write(byte[] bytes) {
        try {
            outputStream.write(bytes);
        } catch (IOException ex) {
            // The exception is not rethrown, so callers learn of the loss only through the state.
            connectionLost();
        }
    }

    private void connectionLost() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        outputStream = null;
        setState(STATE_NONE);
    }

    private void setState(int state) {
        this.state = state;
        for (BluetoothServiceStateObserver observer : observers) {
            // Observers run on the caller's thread while this object's lock is held.
            observer.onBluetoothServiceStateChanged(state, Collections.singletonMap("address", address));
        }
    }
}
