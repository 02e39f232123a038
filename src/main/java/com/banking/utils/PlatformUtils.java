/*
 * Static device and platform checks, several of which share static state. updateLargeScreenFlag
 * stores the screen-size result that isTablet returns, unless setLargeScreenOverride(true) forces
 * false. detectAmazon sets the flag that the model checks read, so they return false until it has
 * run. Telephony support is computed once and cached, and the ID helpers fall back to a fixed
 * string when no device value is available.
 */
package com.banking.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.ifs.banking.fiid5399.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.UUID;

public final class PlatformUtils {
	private static Boolean telephonyCache;
	private static boolean amazonDevice = false;
	private static boolean largeScreen = false;
	private static boolean largeScreenOverride = false;
	private static boolean unusedFlag = false;

	public static boolean isTablet() {
		// The override takes priority: once it is set, isTablet returns false whatever largeScreen
		// holds.
		if (largeScreenOverride) {
			return false;
		} else {
			return largeScreen;
		}
	}

	public static boolean isAmazonDevice() {
		return amazonDevice;
	}

	public static boolean isLargeScreenLayout(Context context) {
		Configuration config = context.getResources().getConfiguration();
		// Only the xlarge size class counts here, while updateLargeScreenFlag also accepts large.
		return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static boolean updateLargeScreenFlag(Context context) {
		Configuration config = context.getResources().getConfiguration();
		// The mask keeps just the size bits of screenLayout, so large and xlarge set the flag and
		// normal or small clear it.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			largeScreen = true;
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			largeScreen = true;
		} else {
			largeScreen = false;
		}

		return largeScreen;
	}

	public static boolean isKindleFire() {
		String madeBy = Build.MANUFACTURER;
		String model = Build.MODEL;

		// Needs an exact model match after lower-casing, and is also false unless detectAmazon has
		// already set amazonDevice.
		boolean brand = (null != model && model.toLowerCase().contentEquals("kindle fire")) ? true
				: false;
		return amazonDevice && brand;
	}

	public static boolean isAsusTransformer() {
		boolean result = false;
		String madeBy = Build.MANUFACTURER;
		String model = Build.MODEL;

		boolean brand = (null != model && model.toLowerCase().contains(
				"asus transformer pad")) ? true : false;
		// Needs an exact case-insensitive manufacturer match and a model containing the phrase; a
		// mismatch is only logged.
		result = (madeBy.toLowerCase().contentEquals("asus") && brand) ? true
				: false;
		if (!result) {
			Log.e("PlatformUtils", "checkTransfer = false");
		}
		return result;
	}

	/**
	 * -1 means not yet checked. The first call runs detectAmazon once, which also sets
	 * amazonDevice, and later calls reuse the stored 0 or 1.
	 */
	private static byte amazonCacheState = -1; // 0 == false, 1 == true
	public static boolean isAmazonCached() {
		if (amazonCacheState == -1) {
			amazonCacheState = (byte) (!detectAmazon() ? 0 : 1);
		}
		return amazonCacheState != 0;
	}

	public static boolean isKindleFireHd() {
		String madeBy = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Unlike the other model checks, this comparison is case-sensitive.
		boolean brand = (null != model && model.contentEquals("KFJWI")) ? true : false;
		return amazonDevice && brand;
	}
	public static boolean detectAmazon() {
		// Case-sensitive exact match. Every call overwrites amazonDevice, so a mismatch also
		// clears an earlier true.
		if (Build.MANUFACTURER.contentEquals("Amazon")) {
			amazonDevice = true;
		} else {
			amazonDevice = false;
			return false;
		}
		return true;
	}

	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isPreHoneycomb() {
		return Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT;
	}

	public static boolean hasCamera() {
		boolean hasFeatureCamera = false;
		try {
			hasFeatureCamera = AppUtils.getContext().getPackageManager()
					.hasSystemFeature(PackageManager.FEATURE_CAMERA);

		} catch (Exception e) {
		}

		// The feature flag alone is not trusted; the camera must also open
		if (hasFeatureCamera) {
			try {
				// The camera is released at once so the probe does not hold it. Camera.open
				// throwing, as it does when opening fails, counts as no camera.
				Camera camera = Camera.open();
				if (null == camera) {
					hasFeatureCamera = false;
				} else {
					camera.release();
				}
			} catch (RuntimeException e) {
				hasFeatureCamera = false;
			}
		}
		return hasFeatureCamera;
	}

	public static void readDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	public static int screenLayoutMode = 1;
	public static boolean emulatorFlag = false;

	public static boolean hasTelephony() {
		// After the first full check, the cached Boolean is returned without touching system
		// services.
		if (telephonyCache != null) {
			return telephonyCache;
		}

		TelephonyManager tm = (TelephonyManager) AppUtils.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return (telephonyCache = Boolean.FALSE);
		}

		// Below API level 5 the feature query is skipped and telephony is assumed present.
		if (Build.VERSION.SDK_INT < 5) {
			return (telephonyCache = Boolean.TRUE);
		}

		PackageManager pm = AppUtils.getContext().getPackageManager();
		if (pm == null) {
			return false;
		}

		try {
			// hasSystemFeature is looked up and called by reflection. A missing method, a failed
			// call or a non-Boolean result all cache false.
			Method hasSystemFeatureMethod = pm.getClass().getMethod(
					"hasSystemFeature", new Class[] { String.class });

			Object result = hasSystemFeatureMethod.invoke(pm,
					new Object[] { new String("android.hardware.telephony") });

			if (result instanceof Boolean) {
				telephonyCache = ((Boolean) result).booleanValue();
			} else {
				telephonyCache = Boolean.FALSE;
			}
		} catch (Exception e) {
			telephonyCache = Boolean.FALSE;
		}

		return telephonyCache;

	}

	public static String googleServicesPackage = "com.google.android.gsf"; // GOOGLE SERVICES

	public static boolean debugFlag = false;
	public static boolean mockFlag = false;

	public static String getAndroidId() {
		String andy = Settings.Secure.getString(AppUtils.getContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Falls back to a fixed string when the system returns no ANDROID_ID.
		if (andy == null)
			andy = "EXAMPLEMOBILEBANKING";
		return andy;
	}

	/**
	 * Builds a UUID from the device id, falling back to the Android ID.
	 * */
	public static String getDeviceUuid() {
		java.util.UUID uuid = null;

		TelephonyManager tm = ((TelephonyManager) AppUtils.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE));
		// The telephony device ID is preferred. nameUUIDFromBytes gives a name-based UUID, so the
		// same ID string yields the same UUID text on every call.
		String uuidAsStr = tm != null ? tm.getDeviceId() : null;

		if (uuidAsStr != null) {
			try {
				uuid = UUID.nameUUIDFromBytes(uuidAsStr.getBytes("utf8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
		// Without a device ID, the Android ID is hashed the same way. The fixed string is returned
		// only if both steps fail.
		if (uuid == null) {
			uuidAsStr = getAndroidId();

			if (uuidAsStr != null) {
				try {
					uuid = UUID.nameUUIDFromBytes(uuidAsStr.getBytes("utf8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
		}

		return null != uuid ? uuid.toString() : "EXAMPLEMOBILEBANKING";
	}

	public static void setLargeScreenOverride(boolean override) {
		largeScreenOverride = override;
	}

	public static Context wrapForLegacyTheme(Context c) {
		// API level 11 is the same cutoff isPreHoneycomb uses; older releases get the dialog style
		// through a theme wrapper.
		if (11 > Build.VERSION.SDK_INT) {
			return new ContextThemeWrapper(c, R.style.AB_LightDialogStyle);
		} else {
			return c;
		}
	}

	public static int getDialogIconResId() {
		// Uses the same API level 11 cutoff as wrapForLegacyTheme to pick the matching alert icon.
		if (11 > Build.VERSION.SDK_INT) {
			return R.drawable.icon_dialog_alert;
		} else {
			return R.drawable.icon_dialog_alert_holo_light;
		}
	}
}
