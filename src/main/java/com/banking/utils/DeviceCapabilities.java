/*
 * Probes the device and caches the results in public static flags that other code reads directly.
 * checkDeviceCapabilities sets isCapable only when both the OpenGL ES version check passes and
 * com.google.android.gms.common.b.a returns 0. hasMapsApi separately tests whether a maps class
 * can be loaded.
 */
package com.banking.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

/**
 * Class for checking if the device has required capabilities.
 *
 */
public final class DeviceCapabilities {

    public static boolean supportsGlEs2 = false;
    public static boolean hasPlayServices = false;
    public static int playServicesStatus = 1;
    public static boolean isCapable = false;
    public static String GOOGLE_SERVICES_PACKAGE;

    static {
        DeviceCapabilities.GOOGLE_SERVICES_PACKAGE = "com.google.android.gsf";
    }

    /**
     * Check device capabilities.
     *
     * @param context the context
     * @return true, if successful
     */
    public static boolean checkDeviceCapabilities(final Context context) {
        try {
            // Only two flags are reset before probing; hasPlayServices keeps its value from an
            // earlier call if an exception comes first. Any exception leaves isCapable false.
            DeviceCapabilities.supportsGlEs2 = false;
            DeviceCapabilities.playServicesStatus = 1;
            if (Build.VERSION.SDK_INT >= 8) {
                final ConfigurationInfo configurationInfo = ((ActivityManager) context.getSystemService("activity"))
                        .getDeviceConfigurationInfo();
                // 0x20000 is OpenGL ES 2.0
                DeviceCapabilities.supportsGlEs2 = configurationInfo.reqGlEsVersion >= 131072;
                final int status = com.google.android.gms.common.b.a(context);
                DeviceCapabilities.playServicesStatus = status;
                DeviceCapabilities.hasPlayServices = status == 0;
                DeviceCapabilities.isCapable = (DeviceCapabilities.supportsGlEs2) && (DeviceCapabilities.hasPlayServices);
            } else {
                DeviceCapabilities.isCapable = false;
            }
        } catch (Exception e) {
            DeviceCapabilities.isCapable = false;
        }

        return DeviceCapabilities.isCapable;
    }

    /**
     * Has map activity.
     *
     * @return true, if successful
     */
    public static boolean hasMapsApi() {
        boolean invoking = false;
        try {
            // Class.forName throws ClassNotFoundException when the class is absent, and that is
            // the only path that gives false.
            final Class<?> m = Class.forName("com.google.android.maps.MapActivity");
            if (m != null) {
                invoking = true;
            }
        } catch (final ClassNotFoundException exception) {
            invoking = false;
        }
        return invoking;
    }
}
