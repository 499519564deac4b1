/*
 * Exposes a React Native module that turns JavaScript calls into Woosim printer command bytes and
 * writes them over the shared BluetoothService to print receipts and forms: company header,
 * invoice fields, a five-column product table, totals, questions and answers, signature area,
 * footer and print time. Each @ReactMethod builds commands with WoosimCmd or WoosimImage and
 * routes every byte array through sendData. It then resolves its promise with true or rejects with
 * the caught exception. Arabic text goes through ArabicUtilities.reshapeSentence before encoding.
 * Alignment and print mode carry over between calls, so the order JavaScript calls these methods
 * in decides the layout.
 */
package com.obmemex.reps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.woosim.printer.WoosimCmd;
import com.woosim.printer.WoosimImage;
import com.woosim.printer.WoosimService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Registers itself with the injected service as a state observer, but the callback is empty. The
 * connection state is therefore only consulted through getState inside sendData.
 */
public class RNBluetoothWoosimPrinterModule extends ReactContextBaseJavaModule implements BluetoothServiceStateObserver {

    private static final String TAG = "BluetoothWoosimPrinter";

    /**
     * Glyph size for body text, passed to getTTFcode as both width and height.
     */
    private static final int font_size = 22;

    /**
     * Used only as forums_title_font_size + 5, the height of table header and product name text;
     * 23 + 5 gives 28, matching the width font_size + 6.
     */
    private static final int forums_title_font_size = 23;

    private static final byte MESSAGE_READ = 0;
    /**
     * The one Bluetooth link for this module: connect delegates to it, and all printer bytes reach
     * it through sendData.
     */
    private BluetoothService mService = null;
    private static ReactApplicationContext reactContext;
    private int statusWaiting;

    public RNBluetoothWoosimPrinterModule(final ReactApplicationContext reactContext, BluetoothService mService) {
        super(reactContext);
        this.mService = mService;
        // Registration happens on construction, so the service holds a reference to this module
        // from then on.
        mService.addStateObserver(this);
    }

    /**
     * Bytes are dropped without any error unless the service reports STATE_CONNECTED. Empty
     * arrays are skipped, so write is never called with zero bytes.
     */
    private void sendData(byte[] bytes) {
        if (this.mService.getState() != BluetoothService.STATE_CONNECTED) {
            return;
        }
        if (bytes.length > 0) {
            mService.write(bytes);
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the native module up by this name.
        return TAG;
    }


    @Override
    public void onBluetoothServiceStateChanged(int state, Map<String, Object> extraData) {
    }

    @ReactMethod
    public void connect(String address, Promise promise) {
        try {
            // Resolves true as soon as mService.connect returns without throwing; this method does
            // not check the resulting state itself.
            mService.connect(address);
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void setupPrinter(Promise promise) {
        try {
            // The TrueType font is selected before initPrinter, and every getTTFcode call in this
            // module draws text with it.
            sendData(WoosimCmd.selectTTF("calibri.ttf"));
            sendData(WoosimCmd.initPrinter());
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    /**
     * Prints a dashed separator at size 40 but does not flush; callers send printData after it.
     */
    public void printLine() {
        String sentence = "----------------------------------------------------";
        sendData(WoosimCmd.getTTFcode(40, 40, sentence));
    }

    /**
     * Works like printLine but with asterisks at body size, and it also leaves flushing to the
     * caller.
     */
    public void printAsteriskLine() {
        String sentence = "*********************************************************";
        sendData(WoosimCmd.getTTFcode(font_size, font_size, sentence));
    }

    @ReactMethod
    public void printInvoiceType(String invoiceType, Promise promise) {
        try {
            sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER));
            // The bytes are re-decoded as UTF-8 and shaped so the printer gets joined Arabic
            // glyphs.
            String reshapedSentence = ArabicUtilities.reshapeSentence(new String(invoiceType.getBytes(), "UTF-8"));
            sendData(WoosimCmd.getTTFcode(30, 30, reshapedSentence));
            // Adds a 10-dot feed under the title before printData flushes the line.
            sendData(WoosimCmd.printDotFeed(10));
            sendData(WoosimCmd.printData());
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printImage(String imageBase64, Promise promise) {
        try {
            if (!TextUtils.isEmpty(imageBase64)) {
                // Full printable width in dots; the image is always stretched or shrunk to it.
                int printableWidth = 576;
                BitmapFactory.Options options = new BitmapFactory.Options();
                byte[] decodedString = Base64.decode(imageBase64, Base64.NO_WRAP);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                // Keeps the aspect ratio at 576 dots wide, using integer maths with the multiply
                // done before the divide. For example, a 1000x500 image gives 500*576/1000 = 288
                // dots high. If the bytes do not decode, decodeByteArray returns null, this line
                // throws, and the promise is rejected.
                int imageMaxHeight = decodedByte.getHeight() * printableWidth / decodedByte.getWidth();
                options.inScaled = false;
                Bitmap printImage = Bitmap.createScaledBitmap(decodedByte, printableWidth, imageMaxHeight, true);
                if (printImage != null) {
                    // Sends a compressed raster placed at the origin of the print area.
                    byte[] dotPrintImage = WoosimImage.printCompressedBitmap(0, 0, printableWidth, imageMaxHeight, printImage);
                    // The decoded original is recycled once the scaled copy has been turned into
                    // bytes.
                    decodedByte.recycle();
                    sendData(dotPrintImage);
                    sendData(WoosimCmd.printData());
                    promise.resolve(true);
                }
        }
            else{
                // A null or empty string rejects with a message instead of an exception.
                promise.reject("cant print empty image");
            }
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printCompanyHeader(String imageBase64, String companyName, String taxNumber, Promise promise) {
        try {
            // The logo is optional; with no image, printing starts at the company name.
            if(!TextUtils.isEmpty(imageBase64)){
            BitmapFactory.Options options = new BitmapFactory.Options();
            byte[] decodedString = Base64.decode(imageBase64, Base64.NO_WRAP);
            sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER));
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            options.inScaled = false;
            // Forces the logo to 576x100 whatever its aspect ratio, so a 200x200 logo is stretched
            // to 576 wide and 100 tall.
            Bitmap printImage = Bitmap.createScaledBitmap(decodedByte, 576, 100, true);
            if (printImage == null) {
                return;
            }
            byte[] dotPrintImage = WoosimImage.printBitmap(0, 0, 576, 100, printImage);
            decodedByte.recycle();
            sendData(dotPrintImage);
            // Returns to standard mode after the bitmap so the text lines below print normally.
            sendData(WoosimCmd.PM_setStdMode());
            sendData(WoosimCmd.printData());
            }
            String reshapedSentence = ArabicUtilities.reshapeSentence(new String(companyName.getBytes(), "UTF-8"));
            sendData(WoosimCmd.getTTFcode(font_size, font_size, reshapedSentence));
            sendData(WoosimCmd.printData());
            // The tax line is printed only when taxNumber is non-null; an empty string still
            // prints the label.
            if (taxNumber != null) {
                sendData(WoosimCmd.printLineFeed(1));
                sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT));
                String reshapedTax = ArabicUtilities.reshapeSentence(": الرقم الضريبي");
                // The number comes before the reshaped label, and the line is right-aligned.
                sendData(WoosimCmd.getTTFcode(font_size, font_size, taxNumber + reshapedTax));
                sendData(WoosimCmd.printData());
            }
            // The separator is buffered by printLine and flushed by the printData that follows.
            printLine();
            sendData(WoosimCmd.printData());
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void clearBuffer(Promise promise) {
        try {
            // Clears the receive buffer of a new WoosimService built with null, not of mService.
            WoosimService woosimService = new WoosimService(null);
            woosimService.clearRcvBuffer();
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printSpace(int numberOfSpaces, Promise promise) {
        try {
            // Feeds as many lines as JavaScript asks for.
            sendData(WoosimCmd.printLineFeed(numberOfSpaces));
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printInvoiceRepData(String repName, String clientName, String transactionDate, String invoiceNumber, String clientCode, Promise promise) {
        try {
            sendData(WoosimCmd.printLineFeed(1));
            // Arabic titles are matched by index with textValues. The client code is joined to the
            // client name with no separator.
            String[] textTitles = {" : اسم العميل",
                    " : المندوب", " : التاريخ", " : رقم الفاتورة"};
            String[] textValues = {clientCode + clientName, repName, transactionDate, invoiceNumber};
            for (int i = 0; i < textTitles.length; i++) {
                sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT));
                String reshapedSentence = ArabicUtilities.reshapeSentence(new String(textTitles[i].getBytes(), "UTF-8"));
                // Each line sends the value, then its label, at right alignment; printData flushes
                // them together as one printed line.
                sendData(WoosimCmd.getTTFcode(font_size, font_size, ArabicUtilities.reshapeSentence(textValues[i])));
                sendData(WoosimCmd.getTTFcode(font_size, font_size, reshapedSentence));
                sendData(WoosimCmd.printData());
            }
            // Leaves centre alignment in effect for whatever JavaScript prints next.
            sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER));
            sendData(WoosimCmd.printLineFeed(1));
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printInvoiceTabelHeader(String y, String invoiceType, Promise promise) {
        try {
            int originX = 0;
            int textStart = 0;
            int lineLength = 576;
            int tableHeight = 50;
            int y1 = 30;
            int picturePrintedHeight = 0;
            // The invoice type is printed and flushed in line mode before the table switches to
            // page mode.
            String invoiceTypeReshaped = ArabicUtilities.reshapeSentence(new String(invoiceType.getBytes(), "UTF-8"));
            sendData(WoosimCmd.getTTFcode(font_size, font_size, invoiceTypeReshaped));
            sendData(WoosimCmd.printData());
            sendData(WoosimCmd.setTextAlign(WoosimCmd.ALIGN_LEFT));
            String[] tableCellsHeaders = {"الاجمالي", "الضريبة", "الخصم", "السعر", "الكمية"};
            // The header row is drawn in page mode so each label can be placed at an exact x
            // position.
            sendData(WoosimCmd.setPageMode());
            sendData(WoosimCmd.PM_setArea(textStart, picturePrintedHeight, lineLength, tableHeight));
            for (int i = 0; i < 5; i++) {
                // The x origin steps by 128 dots to 0, 128, 256, 384 and 512, giving five columns
                // across 576 dots. The total is at the left and the quantity at the right, the
                // same order as drawTabelCell.
                sendData(WoosimCmd.PM_setArea(i * 128, picturePrintedHeight, lineLength, tableHeight));
                sendData(WoosimCmd.getTTFcode(font_size + 6, forums_title_font_size + 5, ArabicUtilities.reshapeSentence((new String(tableCellsHeaders[i].getBytes(), "UTF-8")))));
            }
            // Moves down to y = 30 so the separator prints under the labels.
            sendData(WoosimCmd.PM_setArea(originX, y1, lineLength, tableHeight));
            printLine();
            // Prints the composed page, then returns to standard mode so later line-mode calls are
            // unaffected.
            sendData(WoosimCmd.PM_printData());
            sendData(WoosimCmd.PM_setStdMode());
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printProducts(ReadableArray productsList, Promise promise) {
        try {
            for (int i = 0; i < productsList.size(); i++) {
                ReadableMap product = productsList.getMap(i);
                ReadableMap variant = product.getMap("variant");
                // Builds the product name as product_name-variant_name, for example "Tea-Large".
                String productName = variant.getString("product_name") + "-" + variant.getString("variant_name");
                sendData(WoosimCmd.getTTFcode(font_size + 6, forums_title_font_size + 5, ArabicUtilities.reshapeSentence(new String(productName.getBytes(), "UTF-8"))));
                sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER));
                int quantity = product.getInt("base_unit_qty");
                int tax = product.getInt("tax_total");
                int price = product.getInt("price");
                int discount = product.getInt("discount_value");
                // Amounts arrive as integer thousandths, so 12500 becomes 12.5 and is printed by
                // String.valueOf as "12.5". The quantity stays a whole number.
                float total = product.getInt("line_total") / 1000.f;
                float taxTotal = tax / 1000.f;
                float discounTotal = discount / 1000.f;
                float priceTotal = price / 1000.f;
               // Each product gets its own boxed page-mode row beneath its name line.
               drawTabelCell(String.valueOf(total), String.valueOf(taxTotal), String.valueOf(discounTotal), String.valueOf(priceTotal), String.valueOf(quantity));
            }
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    /**
     * Draws one boxed table row in page mode. A 576x50 box is drawn at y = 10, and the values sit
     * at y = 20 starting at x = 10, 120, 250, 380 and 500, in the order total, tax, discount,
     * price, quantity, to line up with the header columns.
     */
    public void drawTabelCell(String total, String tax, String discount, String price, String quantity) {
        int y = 10;
        int lineLength = 576;
        int tableHeight = 50;
        int y2 = 20;
        int firstCellEnd = 90;
        int secondCellStart = 120;
        int secondCellEnd = 180;
        int thirdCellStart = 250;
        int thirdCellEnd = 280;
        int fourthCellStart = 380;
        int fourthCellEnd = 400;
        int fifthCellStart = 500;
        int fifthCellEnd = 560;

        sendData(WoosimCmd.setPageMode());
        // The area height is tableHeight + y = 60, so the box drawn at y = 10 with height 50 fits
        // inside it.
        sendData(WoosimCmd.PM_setArea(0, 0, lineLength, tableHeight + y));
        sendData(WoosimImage.drawBox(0, y, lineLength, tableHeight, 4));
        sendData(WoosimCmd.PM_setArea(10, y2, firstCellEnd, tableHeight + y));// start from x = 10 y =20
        sendData(WoosimCmd.getTTFcode(20, 20, total));
        sendData(WoosimCmd.PM_setArea(secondCellStart, y2, secondCellEnd, tableHeight + y));// start from x = 120 y =20
        sendData(WoosimCmd.getTTFcode(20, 20, tax));
        sendData(WoosimCmd.PM_setArea(thirdCellStart, y2, thirdCellEnd, tableHeight + y));// start from x = 250 y =20
        sendData(WoosimCmd.getTTFcode(20, 20, discount));
        sendData(WoosimCmd.PM_setArea(fourthCellStart, y2, fourthCellEnd, tableHeight + y));// start from x = 380 y =20
        sendData(WoosimCmd.getTTFcode(20, 20, price));
        sendData(WoosimCmd.PM_setArea(fifthCellStart, y2, fifthCellEnd, tableHeight + y));// start from x = 500 y =20
        sendData(WoosimCmd.getTTFcode(20, 20, quantity));
        // The row prints only at PM_printData, and the module then goes back to standard mode for
        // the next product's name line.
        sendData(WoosimCmd.PM_printData());
        sendData(WoosimCmd.PM_setStdMode());

    }

    @ReactMethod
    public void summaryInfo(String subTotal, String discount, String total, String vatTotal, String priceTotal, Promise promise) {
        try {
            sendData(WoosimCmd.printLineFeed(2));
            // Titles are matched by index with summaryCellValues; unlike the invoice fields, the
            // values are printed without reshaping.
            String[] summaryTitles = {" : صافي المجموع الفرعي",
                    " : صافي الخصم", " : المجموع الصافي", " : صافي مجموع ضريبة", " : صافي الإجمالي الكلي"};
            String[] summaryCellValues = {subTotal, discount, total, vatTotal, priceTotal};
            for (int i = 0; i < summaryTitles.length; i++) {
                String reshapedSentence = ArabicUtilities.reshapeSentence(new String(summaryTitles[i].getBytes(), "UTF-8"));
                sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT));
                // Sends the value first and its label second, then printData flushes them as one
                // right-aligned line.
                sendData(WoosimCmd.getTTFcode(font_size, font_size, summaryCellValues[i]));
                sendData(WoosimCmd.getTTFcode(font_size, font_size, reshapedSentence));
                sendData(WoosimCmd.printData());
            }
            sendData(WoosimCmd.PM_setStdMode());
            // A closing separator under the totals is flushed by the printData that follows.
            printLine();
            sendData(WoosimCmd.printData());
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printData(Promise promise) {
        try {
            // Flushes whatever text is still buffered, for example the footers, which send no
            // printData of their own.
            sendData(WoosimCmd.printData());
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printQuestions(String arabicString, Promise promise) {
        try {
            String text = new String(arabicString.getBytes(), "UTF-8");
            String reshapedText = ArabicUtilities.reshapeSentence(text);
            sendData(WoosimCmd.setTextAlign(WoosimCmd.ALIGN_RIGHT));
            // The question is framed with a colon before it and a bullet after it, right-aligned.
            sendData(WoosimCmd.getTTFcode(font_size, font_size, " : " + reshapedText + " •"));
            sendData(WoosimCmd.printData());
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printAnswer(String arabicString, String info, Promise promise) {
        try {
            String text = new String(arabicString.getBytes(), "UTF-8");
            String reshapedText = ArabicUtilities.reshapeSentence(text);
            sendData(WoosimCmd.setTextAlign(WoosimCmd.ALIGN_RIGHT));
            // Prints the reshaped answer right-aligned and flushes it at once.
            sendData(WoosimCmd.getTTFcode(font_size, font_size, reshapedText));
            sendData(WoosimCmd.printData());
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printFormMultiList(String questionTitle, ReadableArray answers, Promise promise) {
        try {
            questionTitle = ArabicUtilities.reshapeSentence(new String(questionTitle.getBytes(), "UTF-8"));
            String answerTitle = "";
            // Adds "-  " after every answer, including the last one; an empty array prints an
            // empty line.
            for (int i = 0; i < answers.size(); i++) {
                answerTitle += ArabicUtilities.reshapeSentence(new String(answers.getString(i).getBytes(), "UTF-8")) + "-  ";
            }
            sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT));
            sendData(WoosimCmd.getTTFcode(font_size, font_size, " : " + questionTitle + "•"));
            sendData(WoosimCmd.printData());
            sendData(WoosimCmd.getTTFcode(font_size, font_size, answerTitle));
            sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT));
            sendData(WoosimCmd.printData());
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printInvoiceSignArea(Promise promise) {
        try {
            sendData(WoosimCmd.printLineFeed(1));
            // Builds a two-column signature block in page mode. The two labels sit at x = 100 and
            // 390 in the top 40-dot band, and the underscore lines sit at x = 60 and 340 in the
            // band starting at y = 40.
            sendData(WoosimCmd.setPageMode());
            sendData(WoosimCmd.PM_setArea(100, 0, 576, 40));
            sendData(WoosimCmd.getTTFcode(font_size, font_size, ArabicUtilities.reshapeSentence(new String("المندوب".getBytes(), "UTF-8"))));
            sendData(WoosimCmd.PM_setArea(390, 0, 576, 40));
            sendData(WoosimCmd.getTTFcode(font_size, font_size, ArabicUtilities.reshapeSentence(new String("المستلم".getBytes(), "UTF-8"))));
            sendData(WoosimCmd.PM_setArea(60, 40, 576, 40));
            sendData(WoosimCmd.getTTFcode(font_size, font_size, "____________"));
            sendData(WoosimCmd.PM_setArea(340, 40, 576, 40));
            sendData(WoosimCmd.getTTFcode(font_size, font_size, "____________"));
            // Prints the block, then restores standard mode for later calls.
            sendData(WoosimCmd.PM_printData());
            sendData(WoosimCmd.PM_setStdMode());
            promise.resolve(true);

        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printInvoiceFooter(String invoiceFooterText, int invoiceFooterFontSize, Promise promise) {
        // Null text resolves without printing. No printData is sent here, so the footer waits in
        // the buffer until a later flush.
        if (invoiceFooterText != null) {
            try {
                sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER));
                sendData(WoosimCmd.getTTFcode(invoiceFooterFontSize, invoiceFooterFontSize, ArabicUtilities.reshapeSentence(new String(invoiceFooterText.getBytes(), "UTF-8"))));
                promise.resolve(true);

            } catch (Exception ex) {
                promise.reject(ex);
            }
        } else {
            promise.resolve(true);
        }
    }

    @ReactMethod
    public void printForumsFooter(String text, int fontSize, Promise promise) {
        // Behaves like printInvoiceFooter but right-aligned and with a 10-dot feed after it; it is
        // not flushed here either.
        if (text != null) {
            try {
                sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT));
                sendData(WoosimCmd.getTTFcode(fontSize, fontSize, ArabicUtilities.reshapeSentence(new String(text.getBytes(), "UTF-8"))));
                sendData(WoosimCmd.printDotFeed(10));
                promise.resolve(true);
            } catch (Exception ex) {
                promise.reject(ex);
            }
        } else {
            promise.resolve(true);
        }
    }

    @ReactMethod
    public void setAligment(String align, Promise promise) {
        try {
            // Centre is sent first as the default, so any value other than "right", such as
            // "left", leaves the text centred.
            sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER));
            if ("center".equals(align)) {
                sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_CENTER));
            }
            if ("right".equals(align)) {
                sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT));
            }
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod
    public void printTime(Promise promise) {
        try {
            sendData(WoosimCmd.printLineFeed(1));
            sendData(WoosimCmd.setAlignment(WoosimCmd.ALIGN_LEFT));
            // Formats the time as year-month-day and 24-hour hours:minutes in the device's default
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = sdf.format(new Date());
            String reshapedSentence = ArabicUtilities.reshapeSentence(": وقت الطباعه");
            // The timestamp comes before the reshaped label, at size 20.
            sendData(WoosimCmd.getTTFcode(20, 20, date + reshapedSentence));
            // Three blank lines are fed after the time, then everything is flushed.
            sendData(WoosimCmd.printLineFeed(3));
            sendData(WoosimCmd.printData());
            promise.resolve(true);
        } catch (Exception ex) {
            promise.reject(ex);
        }

    }

}
