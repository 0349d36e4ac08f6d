/*
 * Loads a face from the assets and writes it into a static field of Typeface through reflection,
 * so every later read of that field gets the new face.
 */
package com.melrovan.siaga;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * Replaces one of Typeface's static default faces (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) with a
 * font from the assets, so that views without their own font use it.
 */
public class FontConfig {

    /**
     * The private constructor leaves the class as a holder of one static method.
     */
    private FontConfig() {
    }

    /** A font that cannot be loaded or a field that cannot be set leaves the face as it was. */
    public static void overrideFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // The null receiver in set works because the field is static, and setAccessible lifts
            // the access check before the write.
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (RuntimeException | NoSuchFieldException | IllegalAccessException e) {
            Timber.w(e, "Font %s not set from %s", staticTypefaceFieldName, fontAssetName);
        }
    }
}
