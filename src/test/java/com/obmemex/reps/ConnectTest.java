/*
 * Checks BluetoothService and the module's connect and printData together. A good connect reaches
 * state 3 and reports the address, and a bad address rejects and leaves the state at 0. A broken
 * pipe during a write drops the connection. The observer records every state and extra-data map in
 * order.
 */
package com.obmemex.reps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.woosim.printer.WoosimCmd;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConnectTest extends PrinterTestBase {

    private final BluetoothService service = new BluetoothService();
    private final List<Integer> states = new ArrayList<>();
    private final List<Map<String, Object>> extras = new ArrayList<>();

    @Before
    public void observe() {
        service.addStateObserver((state, extraData) -> {
            states.add(state);
            extras.add(extraData);
        });
        // This runs after PrinterTestBase's @Before and replaces its already-connected module with
        // one on the observed service, which each test then connects itself.
        module = new RNBluetoothWoosimPrinterModule(context, service);
    }

    @Test
    public void connectResolvesAndTellsTheObservers() throws Exception {
        module.connect(ADDRESS, promise());
        assertEquals(true, resolved);
        assertEquals(3, service.getState());
        assertEquals(Integer.valueOf(3), states.get(states.size() - 1));
        assertEquals(ADDRESS, extras.get(extras.size() - 1).get("address"));
        module.printData(promise());
        assertArrayEquals(WoosimCmd.printData(), received());
    }

    @Test
    public void aMalformedAddressRejectsAndNothingIsSent() throws Exception {
        module.connect("not-an-address", promise());
        // getRemoteDevice throws for the malformed string, connect rethrows it, and the module
        // rejects the promise with it.
        assertTrue(rejected instanceof IllegalArgumentException);
        assertEquals(0, service.getState());
        module.printData(promise());
        assertEquals(true, resolved);
        assertEquals(0, received().length);
    }

    @Test
    public void aFailedWriteDropsTheConnection() throws Exception {
        module.connect(ADDRESS, promise());
        // Closing the reading end makes the next write into the pipe throw IOException, which the
        // service treats as a lost connection.
        printer.close();
        module.printData(promise());
        assertEquals(0, service.getState());
        assertEquals(Integer.valueOf(0), states.get(states.size() - 1));
    }
}
