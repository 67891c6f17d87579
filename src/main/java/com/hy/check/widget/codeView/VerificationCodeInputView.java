/*
 * An EditText limited to six numeric characters that reports every text change to one listener.
 * Empty text is reported as onCodeCleared, and any other text as onCodeChanged with the whole
 * current text.
 */
package com.hy.check.widget.codeView;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit verification code input; tells its listener each change and when it is cleared.
 */
public class VerificationCodeInputView extends AppCompatEditText {

    private OnCodeInputListener listener;

    public VerificationCodeInputView(Context context) {
        // Delegates with null attributes so this constructor gets the same input type, length
        // limit and watcher.
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters from XML. LengthFilter cuts typing or pasting beyond six
        // characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported later.
                if (listener == null) {
                    return;
                }
                // Deleting the last digit reports onCodeCleared, never onCodeChanged with an empty
                // string. No separate callback marks a full six digits.
                if (s.length() == 0) {
                    listener.onCodeCleared();
                } else {
                    listener.onCodeChanged(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnCodeInputListener listener) {
        this.listener = listener;
    }

    public interface OnCodeInputListener {
        void onCodeChanged(String code);

        void onCodeCleared();
    }
}
