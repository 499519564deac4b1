/*
 * Checks the module's registered name and its simpler commands: setup, clearing, line feeds,
 * alignment, print and image printing. Each test compares the exact bytes the printer received
 * since the previous read.
 */
package com.obmemex.reps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.woosim.printer.WoosimCmd;
import com.woosim.printer.WoosimImage;

import org.junit.Test;

public class PrinterSetupTest extends PrinterTestBase {

    @Test
    public void thePackageRegistersTheModuleUnderTheNameTheAppCalls() {
        // JavaScript reaches the module by this name.
        assertEquals("BluetoothWoosimPrinter", module.getName());
    }

    @Test
    public void setupSelectsTheFontThenInitialises() throws Exception {
        module.setupPrinter(promise());
        assertEquals(true, resolved);
        assertArrayEquals(bytes(WoosimCmd.selectTTF("calibri.ttf"), WoosimCmd.initPrinter()), received());
    }

    @Test
    public void clearBufferResolvesAndSendsNothing() throws Exception {
        module.clearBuffer(promise());
        assertEquals(true, resolved);
        assertEquals(0, received().length);
    }

    @Test
    public void layoutCommands() throws Exception {
        // Each received() call drains the pipe, so every comparison sees only the call just made.
        module.printSpace(2, promise());
        assertArrayEquals(WoosimCmd.printLineFeed(2), received());
        module.setAligment("right", promise());
        assertArrayEquals(bytes(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER), WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT)), received());
        module.setAligment("left", promise());
        assertArrayEquals(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER), received());
        module.printData(promise());
        assertEquals(true, resolved);
        assertArrayEquals(WoosimCmd.printData(), received());
    }

    @Test
    public void imageIsPrintedAtFullWidth() throws Exception {
        Bitmap black = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        module.printImage(png(black), promise());
        assertEquals(true, resolved);
        Bitmap printed = Bitmap.createBitmap(576, 288, Bitmap.Config.ARGB_8888);
        printed.eraseColor(Color.BLACK);
        assertArrayEquals(bytes(WoosimImage.printCompressedBitmap(0, 0, 576, 288, printed), WoosimCmd.printData()), received());
    }

    @Test
    public void anEmptyImageRejectsAndSendsNothing() throws Exception {
        // An empty Base64 string rejects with this message and writes nothing.
        module.printImage("", promise());
        assertEquals("cant print empty image", rejected);
        assertEquals(0, received().length);
    }
}
