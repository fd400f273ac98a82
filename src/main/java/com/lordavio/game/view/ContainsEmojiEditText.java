/*
 * Adds an input filter that rejects any inserted or pasted text containing a character in a set of
 * emoji-related code point ranges.
 */
package com.lordavio.game.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 禁止输入表情符号的EditText：含emoji的输入被整段丢弃。
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Appends to the existing filters, so ones such as a max length set in XML stay active.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty string drops the whole insertion; null keeps the source unchanged.
                return containsEmoji(source, start, end) ? "" : null;
            }
        };
        setFilters(filters);
    }

    private static boolean containsEmoji(CharSequence source, int start, int end) {
        // Steps by code point, so a surrogate pair is checked as one character.
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        // An unpaired surrogate, which codePointAt returns on its own, also counts.
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || Character.getType(cp) == Character.SURROGATE
                || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D || cp == 0x20E3;
    }
}
