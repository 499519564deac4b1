// Stand-in for the Woosim printer SDK, which no registry serves: holds the bytes received from
// the printer.
package com.woosim.printer;

import android.os.Handler;

import java.io.ByteArrayOutputStream;

public class WoosimService {
    private final ByteArrayOutputStream rcvBuffer = new ByteArrayOutputStream();

    /** The handler would be told of received bytes; nothing here reads from the printer. */
    public WoosimService(Handler handler) {
    }

    public void clearRcvBuffer() {
        rcvBuffer.reset();
    }
}
