/*
 * Runs at app startup through the AndroidX Startup library, after AppFountainInitializer. It sets
 * static navigation settings, points game persistence at a file in internal storage and
 * initializes it, then starts EmojiCompat with a downloadable color emoji font.
 */
package com.briralix.match;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.startup.Initializer;

import app.common.FetchCallback;
import app.common.GamePersistence;
import app.common.Holder;

import app.navigation.NavConfig;
import app.navigation.NavRegistry;

import com.briralix.app.AppFountainInitializer;

import dev.appfountain.emojimatch.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class GameAppInitializer implements Initializer {
    @Override
    public Object create(Context context) {
        NavRegistry.config = new NavConfig(
                R.layout.activity_match_game,
                R.id.nav_host_fragment,
                R.id.banner_placeholder,
                GameActivity.class
        );
        // Point the game state store at its file before loading it
        GamePersistence.file = new File(context.getFilesDir(), "match.pb");
        GamePersistence.INSTANCE.init();
        // The font comes from the Google Play Services fonts provider, checked against the
        // certificate array. setReplaceAll makes EmojiCompat render every emoji with this font,
        // not only ones the system lacks, and FetchCallback receives the load outcome.
        EmojiCompat.Config emojiConfig = new FontRequestEmojiCompatConfig(
                context,
                new FontRequest(
                        "com.google.android.gms.fonts",
                        "com.google.android.gms",
                        "Noto Color Emoji Compat",
                        R.array.com_google_android_gms_fonts_certs))
                .setReplaceAll(true)
                .registerInitCallback(new FetchCallback());
        EmojiCompat.init(emojiConfig);
        // The Startup library keeps this returned object as the result of this initializer.
        return Holder.instance;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // Declaring this dependency makes AppFountainInitializer's create run before this one.
        return Collections.singletonList(AppFountainInitializer.class);
    }
}
