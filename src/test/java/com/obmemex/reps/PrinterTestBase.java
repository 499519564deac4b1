/*
 * Gives every printer test the module made by RNBluetoothWoosimPrinterPackage, already connected
 * to ADDRESS. The socket's output is piped into printer, and received() drains what has arrived.
 * promise() returns a fake promise that records its outcome in resolved or rejected.
 */
package com.obmemex.reps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.util.Base64;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The module as the package creates it, connected to the Robolectric socket that plays the printer. */
@RunWith(RobolectricTestRunner.class)
public abstract class PrinterTestBase {

    static final String ADDRESS = "00:11:22:33:AA:BB";

    final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    RNBluetoothWoosimPrinterModule module;
    /** The printer's end of the socket's output stream. */
    final PipedInputStream printer = new PipedInputStream(1 << 20);
    /** What the last promise was resolved or rejected with. */
    Object resolved;
    Object rejected;

    @Before
    public void createModule() throws IOException {
        // The module is built exactly as the app builds it, through the package.
        module = (RNBluetoothWoosimPrinterModule) new RNBluetoothWoosimPrinterPackage().createNativeModules(context).get(0);
        // This uses the same SPP UUID as BluetoothService, so the bytes the module writes arrive
        // in printer.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .setOutputStream(new PipedOutputStream(printer));
        module.connect(ADDRESS, promise());
    }

    Promise promise() {
        // Cleared first, so a result from an earlier call cannot satisfy the next assertion.
        resolved = null;
        rejected = null;
        // resolve stores its first argument in resolved. Every other method, such as either reject
        // overload, stores its first argument in rejected.
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> method.getName().equals("resolve") ? resolved = args[0] : (rejected = args[0]));
    }

    /** Every byte the printer has received since the last call. */
    byte[] received() throws IOException {
        // The pipe holds 1 << 20 = 1,048,576 bytes. A writer on this same thread blocks once it is
        // full, so a test must read before sending more than that.
        byte[] bytes = new byte[printer.available()];
        printer.read(bytes);
        return bytes;
    }

    /** Asserts that the printer received each command, in this order, with any others between them. */
    String assertSent(byte[]... commands) throws IOException {
        // ISO-8859-1 maps each byte to exactly one char, so the string search below matches byte
        // sequences and lengths stay in bytes.
        String sent = new String(received(), StandardCharsets.ISO_8859_1);
        int from = 0;
        for (int i = 0; i < commands.length; i++) {
            // Searching from the end of the previous match enforces the order and keeps matches
            // from overlapping.
            from = sent.indexOf(new String(commands[i], StandardCharsets.ISO_8859_1), from);
            assertTrue("command " + i + " was not sent in order", from >= 0);
            from += commands[i].length;
        }
        return sent;
    }

    static String png(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    static byte[] bytes(byte[]... commands) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] command : commands) {
            out.write(command, 0, command.length);
        }
        return out.toByteArray();
    }
}
