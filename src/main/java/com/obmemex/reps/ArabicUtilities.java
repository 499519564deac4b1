/*
 * Reshapes Arabic letters into their presentation forms and lets every other character through
 * unchanged.
 */
package com.obmemex.reps;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * The printer draws each code point as it comes, so Arabic letters are turned into their
 * contextual presentation forms first.
 */
public class ArabicUtilities {

    public static String reshapeSentence(String sentence) throws ArabicShapingException {
        // Grow-shrink lets the length change: lam followed by alef comes back as a single ligature
        // code point.
        return new ArabicShaping(ArabicShaping.LETTERS_SHAPE | ArabicShaping.LENGTH_GROW_SHRINK).shape(sentence);
    }
}
