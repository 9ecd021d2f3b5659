/*
 * Adapts PrettyTime to java.text.Format, so a Date, or a Number taken as epoch milliseconds, is
 * appended as relative time text to the caller's buffer. parseObject returns null for any input.
 */
package org.zennelin.utils;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Format Java Date to pretty Date
 */

public class PrettyDateFormat extends Format {

    private PrettyTime prettyTime;

    public PrettyDateFormat() {
        this.prettyTime = new PrettyTime();
    }

    public StringBuffer format(Date date, StringBuffer buffer, FieldPosition field) {
        // The field position is left untouched; only the appended text changes the buffer.
        buffer.append(this.prettyTime.format(date));
        return buffer;
    }

    /**
     * A Long 0 becomes the Date at the epoch; any other type throws IllegalArgumentException, and
     * a null input fails at getClass with NullPointerException.
     */
    public StringBuffer format(Object input, StringBuffer buffer, FieldPosition pos) {
        if (input instanceof Date) {
            return this.format((Date)input, buffer, pos);
        } else if (input instanceof Number) {
            return this.format(new Date(((Number)input).longValue()), buffer, pos);
        } else {
            throw new IllegalArgumentException("Bad class: " + input.getClass());
        }
    }

    public Object parseObject(String source, ParsePosition p) {
        return null;
    }
}
