/*
 * Checks Arabic reshaping under Robolectric, which supplies the android.icu classes.
 */
package com.obmemex.reps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArabicUtilitiesTest {

    @Test
    public void lettersTakeTheirContextualFormsAndOthersStay() throws Exception {
        assertEquals("\uFEE3\uFEAE\uFEA3\uFE92\uFE8E", ArabicUtilities.reshapeSentence("مرحبا"));
        // Two input letters give one output code point, the lam-alef ligature.
        assertEquals("\uFEFB", ArabicUtilities.reshapeSentence("لا"));
        // Latin letters, digits, spaces and punctuation pass through unchanged and stay where they
        // were.
        assertEquals("Order 42: \uFEE3\uFEAE\uFEA3\uFE92\uFE8E x7", ArabicUtilities.reshapeSentence("Order 42: مرحبا x7"));
    }
}
