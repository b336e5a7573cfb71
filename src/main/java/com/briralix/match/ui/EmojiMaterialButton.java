package com.briralix.match.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

/**
 * MaterialButton that renders emoji through an emoji text view helper.
 */
public final class EmojiMaterialButton extends MaterialButton {

    /**
     * These fields have no initializers. One would run after super() and wipe the helper created
     * by setters called during the superclass constructor.
     */
    public EmojiTextViewHelper emojiTextViewHelper;

    public boolean emojiInitialized;

    public EmojiMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initEmojiHelper();
    }

    // Creates the helper on first use; the setters below may run before the constructor body.
    public final void initEmojiHelper() {
        if (!emojiInitialized) {
            emojiInitialized = true;
            emojiTextViewHelper = new EmojiTextViewHelper(this);
            emojiTextViewHelper.updateTransformationMethod();
        }
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        initEmojiHelper();
        // The superclass is updated first, then the helper is told the same allCaps value.
        super.setAllCaps(allCaps);

        emojiTextViewHelper.setAllCaps(allCaps);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        initEmojiHelper();
        // Filters are passed through the helper before the superclass sees them.
        super.setFilters(emojiTextViewHelper.getFilters(filters));
    }
}
