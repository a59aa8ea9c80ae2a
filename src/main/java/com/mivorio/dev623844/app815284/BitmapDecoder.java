/*
 * Decodes an image stream into a Bitmap no larger than the given bounds, keeping its proportions.
 * The bytes are buffered once so BitmapFactory can read them twice: first for the size alone, then
 * to decode with a power-of-two sample size. A last exact scale runs only when the sampled image
 * still differs from the target. The static bounds are read through the getters and isConfigured,
 * which needs both to be positive.
 */
package com.mivorio.dev623844.app815284;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes images no larger than a bound; a bound of 0 or less leaves that side free. */
public final class BitmapDecoder {
    static int maxWidth;
    static int maxHeight;

    public static boolean isConfigured() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /** The image scaled down, keeping its proportions, to fit the bounds; null when undecodable. */
    public static Bitmap decode(final InputStream in, final int maxWidth, final int maxHeight) throws IOException {
        // The bytes are buffered in full because they are decoded twice and the stream cannot be
        // assumed to rewind; the stream is not closed here.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int amount;
        while ((amount = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, amount);
        }
        final byte[] data = bytes.toByteArray();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // A size of zero or less means BitmapFactory could not read the image header, so the
        // method returns null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        final int imageWidth = options.outWidth;
        final int imageHeight = options.outHeight;
        // The scale never goes above 1, so small images are never enlarged; for example, 3000x2000
        // in 1000x1000 gives min(1, 1/3, 1/2) = 1/3.
        double scale = 1.0;
        if (maxWidth > 0) {
            scale = Math.min(scale, maxWidth / (double) imageWidth);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, maxHeight / (double) imageHeight);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the sampled image would still be at least as large as the
        // target: 1/3 gives a sample size of 2 and a 1500x1000 decode, never smaller than wanted.
        while (scale * options.inSampleSize * 2 <= 1.0) {
            options.inSampleSize *= 2;
        }
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null || scale >= 1.0) {
            return bitmap;
        }
        // In the example the target is 1000x667; max(1, ...) keeps a very thin side from rounding
        // to zero.
        final int width = Math.max(1, (int) Math.round(imageWidth * scale));
        final int height = Math.max(1, (int) Math.round(imageHeight * scale));
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
