package com.banking.controller;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * The check capture's shared geometry: screen metrics, the preview and picture sizes the camera
 * chose, the frame (as fractions of the picture) and the front image's bounds, and the image
 * processing's error names.
 */
public final class CameraScreenConfig {

    /** The preview view's size. */
    public static Camera.Size pictureSize;
    /** The picture size the camera takes. */
    public static Camera.Size previewSize;
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    /** The check's frame in fractions of the picture; CameraViewOverlay fills it. */
    public static RectF screenRectF;
    /** The front image's bounds, which the back image is measured against. */
    public static Rect previewRect;
    public static List<String> resultList;

    private CameraScreenConfig() {
    }

    public static void initDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        if (screenRectF == null) {
            screenRectF = new RectF(0.01f, 0.264f, 0.99f, 0.924f);
        }
        if (resultList == null) {
            resultList = new ArrayList<String>();
        }
    }
}
