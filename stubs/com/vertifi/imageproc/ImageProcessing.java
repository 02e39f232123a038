/*
 * Stand-in for the check image SDK (com.vertifi.imageproc), which is not served: the two calls the
 * app makes. The first crops the picture to the frame the camera screen drew and makes it grey;
 * the second tests the image and names what it can measure simply (too small, too dark, too
 * light) under the error names of com.banking.utils.ImageQualityError.
 */
package com.vertifi.imageproc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import java.util.List;

public final class ImageProcessing {

    /** The smallest check image, in pixels, that can be read. */
    static final int MIN_WIDTH = 400, MIN_HEIGHT = 160;
    /** Mean grey levels (0-255) below or above which the check cannot be read. */
    static final int DARK = 70, LIGHT = 245;

    private ImageProcessing() {
    }

    /**
     * The check inside the frame (fractions of the picture) as a grey image, or null when the
     * frame holds no pixels. The front's bounds (checkRect) and the capture size are not needed
     * for this.
     */
    public static Bitmap a(Bitmap original, List<String> errors, Rect checkRect, RectF frame,
            Camera.Size captureSize) {
        int w = original.getWidth(), h = original.getHeight();
        Rect crop = new Rect((int) (w * frame.left), (int) (h * frame.top), (int) (w * frame.right),
                (int) (h * frame.bottom));
        if (crop.width() <= 0 || crop.height() <= 0) {
            return null;
        }
        Bitmap check = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(grey));
        new Canvas(check).drawBitmap(original, crop, new Rect(0, 0, crop.width(), crop.height()), paint);
        return check;
    }

    /** Tests the processed image of one side and adds the names of its faults to errors. */
    public static boolean a(Activity activity, Bitmap image, boolean front, List<String> errors) {
        if (image == null) {
            return false;
        }
        int size = errors.size();
        if (image.getWidth() < MIN_WIDTH || image.getHeight() < MIN_HEIGHT) {
            errors.add(front ? "UndersizedImage" : "BackUndersizedImage");
        }
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        long sum = 0;
        for (int pixel : pixels) {
            sum += (((pixel >> 16) & 0xff) * 299 + ((pixel >> 8) & 0xff) * 587 + (pixel & 0xff) * 114) / 1000;
        }
        long mean = pixels.length == 0 ? 0 : sum / pixels.length;
        if (mean < DARK) {
            errors.add(front ? "TooDark" : "BackTooDark");
        } else if (mean > LIGHT) {
            errors.add(front ? "TooLight" : "BackTooLight");
        }
        return errors.size() == size;
    }
}
