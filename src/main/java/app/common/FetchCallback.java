/*
 * Gives EmojiCompat an initialization callback whose success and failure hooks are both empty.
 */
package app.common;

import androidx.emoji2.text.EmojiCompat;

public final class FetchCallback extends EmojiCompat.InitCallback {
    // Both outcomes are deliberately ignored.
    @Override
    public void onFailed(Throwable throwable) {}

    @Override
    public void onInitialized() {}
}
