/*
 * Extends SpannableStringBuilder so that append inserts at the end through replace. A null
 * argument inserts nothing, and any exception leaves the builder unchanged and returns it.
 */
package com.bralevo.util;

import android.text.SpannableStringBuilder;

public class MySpannableStringBuilder extends SpannableStringBuilder {

    public MySpannableStringBuilder(CharSequence str) {
        super(str, 0, str.length());
    }

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        SpannableStringBuilder result;
        int length = length();
        try {
            if (text != null) {
                result = replace(length, length, text, 0, text.length());
            } else {
                // For null, the source range is 0 to 0, so no characters are inserted.
                result = replace(length, length, text, 0, 0);
            }
        } catch (Exception e) {
            result = this;
        }
        return result;
    }
}
