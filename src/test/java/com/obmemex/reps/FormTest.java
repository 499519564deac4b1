/*
 * Checks the exact bytes each form-printing call sends. The expected side is built from the same
 * WoosimCmd and reshapeSentence calls, so the test follows any change in shaping. Each call's
 * output is drained whole with received() before the next call.
 */
package com.obmemex.reps;

import static com.obmemex.reps.ArabicUtilities.reshapeSentence;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyArray;
import com.woosim.printer.WoosimCmd;

import org.junit.Test;

public class FormTest extends PrinterTestBase {

    @Test
    public void form() throws Exception {
        // A question is framed as " : ", the reshaped text and " •", right-aligned at size 22, and
        // then printed.
        module.printQuestions("هل زرت المتجر", promise());
        assertEquals(true, resolved);
        assertArrayEquals(bytes(WoosimCmd.setTextAlign(WoosimCmd.ALIGN_RIGHT),
                WoosimCmd.getTTFcode(22, 22, " : " + reshapeSentence("هل زرت المتجر") + " •"), WoosimCmd.printData()), received());

        module.printAnswer("نعم", "", promise());
        assertEquals(true, resolved);
        assertArrayEquals(bytes(WoosimCmd.setTextAlign(WoosimCmd.ALIGN_RIGHT), WoosimCmd.getTTFcode(22, 22, reshapeSentence("نعم")),
                WoosimCmd.printData()), received());

        // The title is sent and printed first. The items follow on one TTF line, each reshaped and
        // followed by "-  ", and a second print comes after them.
        module.printFormMultiList("الألوان", JavaOnlyArray.of("أحمر", "أزرق"), promise());
        assertEquals(true, resolved);
        assertArrayEquals(bytes(WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT), WoosimCmd.getTTFcode(22, 22, " : " + reshapeSentence("الألوان") + "•"),
                WoosimCmd.printData(), WoosimCmd.getTTFcode(22, 22, reshapeSentence("أحمر") + "-  " + reshapeSentence("أزرق") + "-  "),
                WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT), WoosimCmd.printData()), received());

        // The size argument sets both width and height. The footer ends with a 10-dot feed and no
        // print command.
        module.printForumsFooter("التوقيع", 20, promise());
        assertEquals(true, resolved);
        assertArrayEquals(bytes(WoosimCmd.setAlignment(WoosimCmd.ALIGN_RIGHT), WoosimCmd.getTTFcode(20, 20, reshapeSentence("التوقيع")),
                WoosimCmd.printDotFeed(10)), received());
        module.printForumsFooter(null, 20, promise());
        assertEquals("no footer text still settles the promise", true, resolved);
    }
}
