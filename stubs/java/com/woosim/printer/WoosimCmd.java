// Stand-in for the Woosim printer SDK, which no registry serves: builds one ESC/POS-style command
// a call, with numbers past 255 as two bytes little-endian and texts as their UTF-8 bytes after
// their length.
package com.woosim.printer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class WoosimCmd {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    private static final int ESC = 0x1B;

    static byte[] command(String text, int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int value : values) {
            out.write(value);
            out.write(value >> 8);
        }
        if (text != null) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes.length >> 8);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    static byte[] escape(int code, byte... arguments) {
        byte[] bytes = new byte[arguments.length + 2];
        bytes[0] = ESC;
        bytes[1] = (byte) code;
        System.arraycopy(arguments, 0, bytes, 2, arguments.length);
        return bytes;
    }

    public static byte[] initPrinter() {
        return escape('@');
    }

    public static byte[] selectTTF(String fontName) {
        return escape('F', command(fontName));
    }

    public static byte[] getTTFcode(int width, int height, String text) {
        return escape('T', command(text, width, height));
    }

    public static byte[] setAlignment(int align) {
        return escape('a', (byte) align);
    }

    public static byte[] setTextAlign(int align) {
        return escape('t', (byte) align);
    }

    public static byte[] printData() {
        return escape('P');
    }

    public static byte[] printLineFeed(int lines) {
        return escape('d', (byte) lines);
    }

    public static byte[] printDotFeed(int dots) {
        return escape('J', (byte) dots);
    }

    public static byte[] setPageMode() {
        return escape('L');
    }

    public static byte[] PM_setArea(int x, int y, int width, int height) {
        return escape('W', command(null, x, y, width, height));
    }

    public static byte[] PM_printData() {
        return escape('p');
    }

    public static byte[] PM_setStdMode() {
        return escape('S');
    }
}
