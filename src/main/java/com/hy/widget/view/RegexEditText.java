/*
 * An EditText whose setRegex compiles the pattern once and installs one input filter, replacing
 * any existing filters.
 */
package com.hy.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

/**
 * EditText that only takes input keeping the whole text matching a regular expression.
 */
public class RegexEditText extends AppCompatEditText {

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRegex(String regex) {
        final Pattern pattern = Pattern.compile(regex);
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // Builds the text as it would read after the edit: what precedes the edited range,
            // then the inserted source, then what follows.
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            // Returning null accepts the edit and "" drops it. The whole text must match: with
            // \d{0,4}, "123" takes a fourth digit but not a fifth. Deletions are checked too, so
            // with \d{1,4} the last digit cannot be erased.
            return pattern.matcher(result).matches() ? null : "";
        }});
    }
}
