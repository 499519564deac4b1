/*
 * Checks the invoice sections: header, product table and closing. Most checks use assertSent,
 * which only requires the listed commands in order and allows other bytes between them. This pins
 * key texts, areas and sizes rather than each section's whole output.
 */
package com.obmemex.reps;

import static com.obmemex.reps.ArabicUtilities.reshapeSentence;
import static com.woosim.printer.WoosimCmd.getTTFcode;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.woosim.printer.WoosimCmd;
import com.woosim.printer.WoosimImage;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InvoiceTest extends PrinterTestBase {

    private static final byte[] LINE = getTTFcode(40, 40, "----------------------------------------------------");

    @Test
    public void header() throws Exception {
        module.printInvoiceType("فاتورة", promise());
        assertEquals(true, resolved);
        assertArrayEquals(bytes(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER), getTTFcode(30, 30, reshapeSentence("فاتورة")),
                WoosimCmd.printDotFeed(10), WoosimCmd.printData()), received());

        // The logo is 576 dots wide, and printCompanyHeader is expected to send it uncompressed at
        // its own 576 by 100 size.
        Bitmap logo = Bitmap.createBitmap(576, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        module.printCompanyHeader(png(logo), "شركة", "300", promise());
        assertEquals(true, resolved);
        // The tax number goes first, unshaped, in front of the reshaped label.
        assertSent(WoosimImage.printBitmap(0, 0, 576, 100, logo), getTTFcode(22, 22, reshapeSentence("شركة")),
                getTTFcode(22, 22, "300" + reshapeSentence(": الرقم الضريبي")), LINE);

        module.printInvoiceRepData("سالم", "محمد", "2026-12-16", "INV-7", "C1", promise());
        assertEquals(true, resolved);
        // The customer code and name are expected as one reshaped string and the invoice number as
        // plain text. The rep name and date are not checked.
        assertSent(getTTFcode(22, 22, reshapeSentence("C1محمد")), getTTFcode(22, 22, reshapeSentence(" : اسم العميل")),
                getTTFcode(22, 22, "INV-7"), getTTFcode(22, 22, reshapeSentence(" : رقم الفاتورة")), WoosimCmd.printData());
    }

    @Test
    public void table() throws Exception {
        module.printInvoiceTabelHeader("0", "فاتورة", promise());
        assertEquals(true, resolved);
        assertSent(getTTFcode(22, 22, reshapeSentence("فاتورة")), WoosimCmd.PM_setArea(512, 0, 576, 50),
                getTTFcode(28, 28, reshapeSentence("الكمية")), WoosimCmd.PM_setArea(0, 30, 576, 50), LINE, WoosimCmd.PM_printData());

        // Money fields are thousandths printed as decimals: tax_total 1500 gives 1.5, line_total
        // 31500 gives 31.5, price 10000 gives 10.0 and discount 0 gives 0.0. base_unit_qty 3 stays
        // the integer 3.
        JavaOnlyMap product = JavaOnlyMap.of("variant", JavaOnlyMap.of("product_name", "ماء", "variant_name", "كبير"),
                "base_unit_qty", 3, "tax_total", 1500, "price", 10000, "discount_value", 0, "line_total", 31500);
        module.printProducts(JavaOnlyArray.of(product), promise());
        assertEquals(true, resolved);
        // Name and variant are joined with "-" at size 28 and the row is boxed. The amounts then
        // go at size 20 in one page-mode area and the quantity in another.
        assertSent(getTTFcode(28, 28, reshapeSentence("ماء-كبير")), WoosimImage.drawBox(0, 10, 576, 50, 4),
                WoosimCmd.PM_setArea(10, 20, 90, 60), getTTFcode(20, 20, "31.5"), getTTFcode(20, 20, "1.5"), getTTFcode(20, 20, "0.0"),
                getTTFcode(20, 20, "10.0"), WoosimCmd.PM_setArea(500, 20, 560, 60), getTTFcode(20, 20, "3"), WoosimCmd.PM_printData());

        // The second entry has no "variant", so the promise rejects. The first product's row has
        // already been sent, as the next line checks.
        module.printProducts(JavaOnlyArray.of(product, JavaOnlyMap.of("price", 1)), promise());
        assertNotNull("a product without its variant rejects", rejected);
        assertSent(getTTFcode(20, 20, "31.5"));
    }

    @Test
    public void closing() throws Exception {
        // Amounts are sent as the strings given, with no scaling. Only the first and last amounts,
        // with their labels, are pinned.
        module.summaryInfo("100", "5", "95", "14", "109", promise());
        assertEquals(true, resolved);
        assertSent(getTTFcode(22, 22, "100"), getTTFcode(22, 22, reshapeSentence(" : صافي المجموع الفرعي")),
                getTTFcode(22, 22, "109"), getTTFcode(22, 22, reshapeSentence(" : صافي الإجمالي الكلي")), LINE);

        module.printInvoiceSignArea(promise());
        assertEquals(true, resolved);
        assertSent(WoosimCmd.PM_setArea(100, 0, 576, 40), getTTFcode(22, 22, reshapeSentence("المندوب")),
                WoosimCmd.PM_setArea(340, 40, 576, 40), getTTFcode(22, 22, "____________"), WoosimCmd.PM_printData());

        module.printInvoiceFooter("شكرا", 24, promise());
        assertEquals(true, resolved);
        // These are exact bytes: centred text with no print command after it.
        assertArrayEquals(bytes(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER), getTTFcode(24, 24, reshapeSentence("شكرا"))), received());
        module.printInvoiceFooter(null, 24, promise());
        assertEquals("no footer text still settles the promise", true, resolved);

        // The time is captured to the hour before printTime runs and matched in the text that
        // assertSent returns.
        String date = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date());
        module.printTime(promise());
        assertEquals(true, resolved);
        // The time label goes out as raw UTF-8 bytes, not inside a TTF command.
        assertTrue(assertSent(WoosimCmd.setAlignment(WoosimCmd.ALIGN_LEFT), reshapeSentence(": وقت الطباعه").getBytes("UTF-8"),
                WoosimCmd.printLineFeed(3), WoosimCmd.printData()).contains(date));
    }
}
