// Stand-in for the Woosim printer SDK, which no registry serves: bitmaps as dots, one bit each,
// rows packed from the most significant bit, a dot set where the pixel is dark.
package com.woosim.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

public class WoosimImage {

    public static byte[] printBitmap(int x, int y, int width, int height, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = WoosimCmd.escape('B', WoosimCmd.command(null, x, y, width, height));
        out.write(header, 0, header.length);
        for (int row = 0; row < height; row++) {
            byte[] dots = dotRow(bitmap, row, width);
            out.write(dots, 0, dots.length);
        }
        return out.toByteArray();
    }

    /** Each row is run-length encoded as (count, byte) pairs after its length. */
    public static byte[] printCompressedBitmap(int x, int y, int width, int height, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = WoosimCmd.escape('C', WoosimCmd.command(null, x, y, width, height));
        out.write(header, 0, header.length);
        for (int row = 0; row < height; row++) {
            byte[] dots = dotRow(bitmap, row, width);
            ByteArrayOutputStream runs = new ByteArrayOutputStream();
            for (int i = 0; i < dots.length; ) {
                int count = 1;
                while (i + count < dots.length && count < 255 && dots[i + count] == dots[i]) {
                    count++;
                }
                runs.write(count);
                runs.write(dots[i]);
                i += count;
            }
            out.write(runs.size());
            out.write(runs.size() >> 8);
            out.write(runs.toByteArray(), 0, runs.size());
        }
        return out.toByteArray();
    }

    public static byte[] drawBox(int x, int y, int width, int height, int thickness) {
        return WoosimCmd.escape('X', WoosimCmd.command(null, x, y, width, height, thickness));
    }

    private static byte[] dotRow(Bitmap bitmap, int row, int width) {
        byte[] dots = new byte[(width + 7) / 8];
        for (int col = 0; col < width && col < bitmap.getWidth() && row < bitmap.getHeight(); col++) {
            int pixel = bitmap.getPixel(col, row);
            int luminance = (299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000;
            if (Color.alpha(pixel) >= 128 && luminance < 128) {
                dots[col / 8] |= 0x80 >> (col % 8);
            }
        }
        return dots;
    }
}
