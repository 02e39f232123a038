package com.banking.controller;

import android.graphics.Bitmap;

/**
 * Base of the check deposit screens. A deposit spans several activities, so its state is static:
 * the capture mode and the two upload flags, and per check side (1001 front, 1002 back) the
 * reviewed image and, in manual mode, the encoded bytes that are sent.
 */
public class BaseDepositFragment extends BaseController {

    /** Flag 1: the image SDK processes the pictures (false: manual capture). */
    private static boolean sessionFlag1;
    /** Flag 2: the back image is to be uploaded (sent as rdc_do_upload). */
    private static boolean sessionFlag2;
    /** Flag 3: the deposit is to be evaluated again (sent as rdc_do_evaluation). */
    private static boolean sessionFlag3;

    private static Bitmap frontBitmap;
    private static Bitmap backBitmap;
    private static byte[] frontBytes;
    private static byte[] backBytes;

    public static boolean getSessionFlag1() {
        return sessionFlag1;
    }

    public static void setSessionFlag1(boolean flag) {
        sessionFlag1 = flag;
    }

    public static boolean getSessionFlag2() {
        return sessionFlag2;
    }

    public static void setSessionFlag2(boolean flag) {
        sessionFlag2 = flag;
    }

    public static boolean getSessionFlag3() {
        return sessionFlag3;
    }

    public static void setSessionFlag3(boolean flag) {
        sessionFlag3 = flag;
    }

    public final boolean isVerifyMode() {
        return sessionFlag1;
    }

    public static Bitmap getBitmap(int side) {
        return (side == 1001) ? frontBitmap : backBitmap;
    }

    public static void storeCheckImage(Bitmap bitmap, int side) {
        if (side == 1001) {
            frontBitmap = bitmap;
        } else {
            backBitmap = bitmap;
        }
    }

    public static void recycleBitmap(int side) {
        Bitmap bitmap = getBitmap(side);
        storeCheckImage(null, side);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public static byte[] getBytes(int side) {
        return (side == 1001) ? frontBytes : backBytes;
    }

    public static void storeBytes(byte[] bytes, int side) {
        if (side == 1001) {
            frontBytes = bytes;
        } else {
            backBytes = bytes;
        }
    }

    public static void clearBytes(int side) {
        storeBytes(null, side);
    }

    public static void clearAllBytes() {
        frontBytes = null;
        backBytes = null;
    }

    /** Drops both images of the deposit. */
    public final void onClear() {
        frontBitmap = null;
        backBitmap = null;
    }
}
