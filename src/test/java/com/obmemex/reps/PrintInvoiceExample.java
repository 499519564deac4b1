/*
 * Prints a complete two-product invoice through the module, using the connection PrinterTestBase
 * sets up, and writes every byte the printer received to a file for inspection. Each call gets a
 * promise that prints the call's name and outcome instead of storing them. Nothing is asserted, so
 * failures show only in the console output.
 */
package com.obmemex.reps;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;

import org.junit.Test;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

/**
 * Plays the app's JavaScript side, which can't run here: the module, as the package creates it and
 * connected to a Robolectric Bluetooth device, prints one invoice in the order the app prints it,
 * and what the printer received goes to target/printer-output.bin.
 * Run it with: mvn -q test -Dtest=PrintInvoiceExample
 */
public class PrintInvoiceExample extends PrinterTestBase {

    /**
     * Logs the method name, resolve or reject, and its first argument.
     */
    private static Promise promise(String call) {
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> {
                    System.out.println(call + ": " + method.getName() + " " + args[0]);
                    return null;
                });
    }

    @Test
    public void printInvoice() throws Exception {
        Bitmap logo = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        // Amounts are in thousandths. 12 x 1.0 + 6 x 0.5 = 15.0 before tax, the taxes are 1.8 +
        // 0.45 = 2.25, and the total is 17.25. These are the figures passed to summaryInfo below.
        JavaOnlyArray products = JavaOnlyArray.of(
                JavaOnlyMap.of("variant", JavaOnlyMap.of("product_name", "عصير", "variant_name", "برتقال"),
                        "base_unit_qty", 12, "tax_total", 1800, "price", 1000, "discount_value", 0, "line_total", 13800),
                JavaOnlyMap.of("variant", JavaOnlyMap.of("product_name", "ماء", "variant_name", "كبير"),
                        "base_unit_qty", 6, "tax_total", 450, "price", 500, "discount_value", 0, "line_total", 3450));

        // Reports the connect made in PrinterTestBase's @Before, the only call whose result lands
        // in the base fields.
        System.out.println("connect: " + (resolved != null ? "resolve " + resolved : "reject " + rejected));
        // Selects the font and initialises the printer before anything else is sent.
        module.setupPrinter(promise("setupPrinter"));
        module.printCompanyHeader(png(logo), "شركة الندى للتوزيع", "300123456700003", promise("printCompanyHeader"));
        module.printInvoiceType("فاتورة مبيعات", promise("printInvoiceType"));
        module.printInvoiceRepData("سالم أحمد", "بقالة النور", "2026-12-16", "INV-1042", "C-77 ", promise("printInvoiceRepData"));
        module.printInvoiceTabelHeader("0", "فاتورة ضريبية مبسطة", promise("printInvoiceTabelHeader"));
        module.printProducts(products, promise("printProducts"));
        module.summaryInfo("15.0", "0.0", "15.0", "2.25", "17.25", promise("summaryInfo"));
        module.printInvoiceSignArea(promise("printInvoiceSignArea"));
        module.printInvoiceFooter("شكرا لتعاملكم معنا", 24, promise("printInvoiceFooter"));
        module.printTime(promise("printTime"));

        // Takes all the bytes at once, so the whole invoice must fit in the pipe's 1 << 20 byte
        // buffer.
        byte[] received = received();
        // The path is relative to the working directory, which must already contain a target
        // folder.
        try (FileOutputStream out = new FileOutputStream("target/printer-output.bin")) {
            out.write(received);
        }
        System.out.println("The printer received " + received.length + " bytes: target/printer-output.bin");
    }
}
