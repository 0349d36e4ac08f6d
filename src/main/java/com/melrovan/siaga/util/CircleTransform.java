/*
 * Crops a bitmap to its centred square, then paints that square through a clamped shader onto a
 * new bitmap of the same size as a filled circle, so everything outside the circle stays
 * transparent.
 */
package com.melrovan.siaga.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops a picture to a circle (the centred square, with the corners
 * made transparent), for avatars and community logos.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // For an 800x600 source, size is 600 and the crop starts at x=100, y=0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can hand back the source itself when nothing is cropped, so the source is
        // recycled only when a new bitmap came back.
        if (square != source) source.recycle();
        Bitmap.Config config = square.getConfig() != null ? square.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap circle = Bitmap.createBitmap(size, size, config);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        square.recycle();
        return circle;
    }

    @Override
    public String key() {
        // Picasso uses this key to tell this transformation's cached results apart from others.
        return "circle";
    }
}
