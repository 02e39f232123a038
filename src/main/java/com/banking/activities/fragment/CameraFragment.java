/*
 * Captures an image of one side of a check for deposit. onActivityCreated reads the side, the
 * source screen and the mode from the host intent. onResume then lays an overlay over the preview,
 * sets the hint texts and schedules message 1001 on previewHandler. Auto focus starts from a touch
 * on the overlay or from accelerometer movement, and only while focusBusy, captureBusy and
 * cameraReady allow it; resetFocus frees it again. onPictureTaken either keeps the raw bytes in a
 * static buffer for image processing (isVertify) or re-encodes them through HandleEnsentaImage for
 * the review screen, and both paths finish the host. Sensors are unregistered on pause, on retry
 * and on session timeout.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.ReviewSnapActivity;
import com.banking.activities.VertifiImageProcessingActivity;
import com.banking.cache.SessionState;
import com.banking.components.CameraPreview;
import com.banking.components.CameraViewOverlay;
import com.banking.controller.BaseDepositFragment;
import com.banking.controller.CameraScreenConfig;
import com.banking.listener.TextCallback;
import com.banking.utils.AppUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Camera screen that captures a check image for deposit.
 */
public class CameraFragment extends BaseDepositFragment implements Camera.PictureCallback, SensorEventListener,
        View.OnTouchListener, TextCallback {
    /**
     * Static, so the bytes outlive this fragment until clearCapturedImage is called. Only the
     * isVertify branch of onPictureTaken sets it.
     */
    private static byte[] capturedImage = null;

    /**
     * It gives True if it is for Vertifi or False for Ensenta.
     */
    private static boolean isVertify = false;

    private final View.OnClickListener captureClickListener = new CameraCaptureClickListener(this);
    /**
     * Indicates it is from ReviewSnapActivity.
     */
    private boolean fromReview;
    /**
     * The capture button.
     */
    private ImageView captureButton;

    /**
     * Camera preview.
     */
    @SuppressWarnings("deprecation")
    CameraPreview cameraPreview;

    /**
     * Camera view overlay.
     */
    CameraViewOverlay overlay;

    /**
     * Check side front or back.
     */
    int checkSide;

    /**
     * The handler for the preview start.
     */
    private final Handler previewHandler = new CameraPreviewHandler(this);

    /**
     * The sensor manager for motion detection.
     */
    SensorManager sensorManager;

    /**
     * Indicates that camera is ready.
     */
    boolean cameraReady;

    /**
     * Indicates that camera is busy with capture.
     */
    boolean captureBusy;
    /**
     * While false, the back key does not finish the host. onResume and onNewHostIntent set it back
     * to true.
     */
    boolean canFinish = true;
    /**
     * Minimum computed motion speed that triggers auto focus. It is raised to 200 for one specific
     * device model.
     */
    private int rotationThreshold = 90;
    // capture tracking
    private long lastSensorTime = -1L;
    /**
     * Starts true, so no focus can begin until resetFocus runs.
     */
    boolean focusBusy = true;
    /**
     * Minimum number of milliseconds between sensor samples that are evaluated.
     */
    private final int sensorThreshold = 10;

    // capture gesture movement
    private float lastX = 0, lastY = 0, lastZ = 0;
    /**
     * onSensorChanged compares against this time, so focus triggered by motion waits until more
     * than 3000 ms have passed since it.
     */
    long lastAutoFocusTime;

    private final SessionTimer sessionTimer = SessionTimer.getInstance();

    /**
     * The image focus handler.
     */
    final Handler focusImageHandler = new CameraFocusImageHandler(this);

    /**
     * The auto focus callback.
     */
    @SuppressWarnings("deprecation")
    private final Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback(this);

    /**
     * Registers this fragment for accelerometer updates.
     */
    void registerSensorListeners() {
        AppUtils.logError("registerSensorListeners", "started");
        // "sensor" is the system service name for the sensor manager.
        sensorManager = (SensorManager) getHostSystemService("sensor");
        if (sensorManager != null) {
            final List sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            for (int index = 0; index < sensorList.size(); index++) {
                // Every accelerometer in the list is registered. unregisterSensors removes them
                // all with a single unregisterListener(this).
                if (((Sensor) sensorList.get(index)).getType() == Sensor.TYPE_ACCELEROMETER) {
                    Log.i("registerSensorListeners", "Registering sensor " + ((Sensor) sensorList.get(index)).getName());
                    sensorManager.registerListener(this, (Sensor) sensorList.get(index),
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
        AppUtils.logError("registerSensorListeners", " over ");
    }

    /**
     * Focus and capture are free again: after the preview starts and after each auto focus.
     */
    void resetFocus() {
        focusBusy = false;
        captureBusy = false;
    }

    /**
     * Switches the overlay to focus image type 1002.
     */
    void showFocusedImage() {
        updateFocusType(1002);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createInflater(inflater).inflate(R.layout.camera_view, null);
        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The display configuration is initialized before the intent values are read.
        CameraScreenConfig.initDisplay(getHostContext());
        final Intent intent = getHostIntent();
        // Defaults to true when the extra is missing. The value is also pushed into
        // CameraPreview's static setting.
        isVertify = intent.getBooleanExtra("KEY_IS_VERTIFY", true);
        CameraPreview.setIsVertify(isVertify);
        fromReview = intent.getBooleanExtra("KEY_FROM_REVIEW", false);
        // 1001 selects the front-of-check texts in onResume; any other value selects the
        // back-of-check texts.
        checkSide = intent.getIntExtra("KEY_CHECK_SIDE", 1001);
        // Carries the session timer's elapsed time over from the previous screen. The fragment is
        // then marked logged in and the resume time is reset, so the timeout keeps counting.
        if (intent.hasExtra("KEY_TIMER_TIME_LAPSED")) {
            sessionTimer.setElapsed(intent.getLongExtra("KEY_TIMER_TIME_LAPSED", 0));
        }
        SessionState.getInstance().setLoggedIn(true);
        sessionTimer.setResumeTime(System.currentTimeMillis());
        // Device-specific threshold override.
        if (Build.MANUFACTURER.equalsIgnoreCase("Sony Ericsson") && Build.MODEL.equalsIgnoreCase("LT26i")) {
            rotationThreshold = 200;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        final Intent intent = getHostIntent();
        final Context context = getActivity();
        // full screen
        getActivity().getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        captureButton = (ImageView) findView(R.id.buttonCamera);
        try {
            // If the lookup or cast fails, the unable-to-load-camera message is shown.
            cameraPreview = (CameraPreview) findView(R.id.cameraPreview);
        } catch (final Exception e) {
            showErrorMessage(AppUtils.getStringForId(R.string.unabletoloadcam), R.string.Dialog_Alert_Title);
        }
        final RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.camera_layout_view);
        // The previous overlay is removed first, so repeated resumes do not stack overlays.
        if (overlay != null) {
            relativeLayout.removeView(overlay);
        }
        @SuppressWarnings("deprecation")
        final CameraViewOverlay view = new CameraViewOverlay(context);

        overlay = view;
        // same size as the preview
        overlay.setLayoutParams(cameraPreview.getLayoutParams());
        relativeLayout.addView(overlay);

        // The pixel width is passed to the preview only when the host intent carries it.
        if (intent.hasExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH")) {
            final int imagePixelWidth = intent.getIntExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH", 1600);
            cameraPreview.setEnsentaImagePixelWidth(imagePixelWidth);
        }
        // Starts the overlay in focus type 1003 before any focus has run.
        updateFocusType(1003);

        final TextView chkSide = (TextView) findView(R.id.checkSide);
        final TextView hint1 = (TextView) findView(R.id.hint1);
        final TextView hint2 = (TextView) findView(R.id.hint2);
        if (checkSide == 1001) {
            chkSide.setText(context.getString(R.string.rdc_front_of_check));
            hint1.setText(context.getString(R.string.rdc_foc_hint1));
            hint2.setText(context.getString(R.string.rdc_foc_hint2));
        } else {
            chkSide.setText(context.getString(R.string.rdc_back_of_check));
            hint1.setText(context.getString(R.string.rdc_boc_hint1));
            hint2.setText(context.getString(R.string.rdc_boc_hint2));
        }
        overlay.setOnTouchListener(this);
        captureButton.setOnClickListener(captureClickListener);
        cameraPreview.setPictureCallback(this);
        cameraPreview.setErrorListener(this);
        // Posts message 1001 to previewHandler after 3 seconds.
        previewHandler.sendEmptyMessageDelayed(1001, 3 * 1000);
        canFinish = true;
        CameraScreenConfig.initDisplay(getHostContext());
        previewHandler.sendEmptyMessageDelayed(1001, 3 * 1000);
        if (captureButton != null) {
            captureButton.setEnabled(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean showLoginIfNeeded() {
        // Session timeout: sets result 10004 and stops the sensors. If the user came from the
        // review screen, that screen is reopened with the timeout flag before the host finishes.
        setHostResult(10004);
        unregisterSensors();
        if (fromReview) {
            final Intent checkDepositOptionIntent = new Intent(getHostContext(), ReviewSnapActivity.class);
            checkDepositOptionIntent.putExtra("KEY_CHECK_SIDE", checkSide);
            checkDepositOptionIntent.putExtra("KEY_IMAGE_PROCESSED", false);
            checkDepositOptionIntent.putExtra("KEY_FROM_REVIEW", true);
            checkDepositOptionIntent.putExtra("KEY_RESULT_SESSIONTIMEOUT", true);

            startActivity(checkDepositOptionIntent);
        }
        finishHost();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        unregisterSensors();
        super.onPause();
    }

    /**
     * Re-enables capture when the host receives a new intent.
     */
    @Override
    public final void onNewHostIntent(Intent intent) {
        // The mode is read again from the new intent, and capture is re-enabled.
        super.onNewHostIntent(intent);
        canFinish = true;
        isVertify = intent.getBooleanExtra("KEY_IS_VERTIFY", true);
        if (captureButton != null) {
            captureButton.setEnabled(true);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.hardware.Camera.PictureCallback#onPictureTaken(byte[],
     * android.hardware.Camera)
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (captureButton != null) {
            captureButton.setEnabled(true);
        }
        final Intent intent = getHostIntent();
        Intent imageIntent;
        // The mode is taken from the host intent at capture time, not from the cached field.
        isVertify = intent.getBooleanExtra("KEY_IS_VERTIFY", true);
        if (isVertify) {
            capturedImage = data;
            AppUtils.logError("Length", " Length" + capturedImage.length);
            imageIntent = new Intent(context, VertifiImageProcessingActivity.class);
            imageIntent.putExtra("KEY_CHECK_SIDE", checkSide);
            // For the back side, the check rectangle from the host intent is passed on.
            if (checkSide == 1002) {
                imageIntent.putExtra("KEY_RECT_CHECK", intent
                        .getIntArrayExtra("KEY_RECT_CHECK"));
            }
        } else {
            imageIntent = new Intent(context, ReviewSnapActivity.class);
            // The review screen receives the bytes inline. They are the original bytes if decoding
            // ran out of memory, and null if encoding failed early.
            data = HandleEnsentaImage(data, intent, imageIntent);
            imageIntent.putExtra("KEY_CHECK_SIDE", checkSide);
            imageIntent.putExtra("KEY_IMAGE_PROCESSED", false);
            imageIntent.putExtra("KEY_IMAGE_DATA", data);
            imageIntent.setAction("KEY_PROCESS_IMAGE");
        }
        startActivity(imageIntent);
        finishHost();
    }

    /**
     * Re-encodes the captured image in the format and quality given by the host intent.
     *
     * @param data
     *            Image Byte Array.
     * @param intent
     *            Intent of the camera fragment.
     * @param imageIntent
     *            Intent that gets the error flag when memory runs out.
     * @return The encoded bytes, the captured bytes if decoding ran out of memory, otherwise null on error.
     */
    private byte[] HandleEnsentaImage(byte[] data, Intent intent, Intent imageIntent) {
        Bitmap bitmap;
        ByteArrayOutputStream bos;
        byte[] bitmapByteArray = null;
        try {
            // Requests a garbage collection before decoding the full-size image to reduce the
            // chance of running out of memory; the call is only a hint.
            System.gc();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (final OutOfMemoryError oe) {
            // the captured data is passed on unchanged
            AppUtils.logError("OutOfMemoryError", "OutOfMemoryError");
            // Error flag 100 marks the intent, and the undecoded bytes are returned.
            imageIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
            return data;
        }
        try {
            // Copy the bitmap for the back of the check.
            if (checkSide == 1002) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, true);
            }
            // Apply the image format and quality specified by ensenta
            float imageQuality = Float.parseFloat(intent.getStringExtra("KEY_ENSENTA_COMPRESSION_QUALITY"));
            imageQuality = imageQuality * 100;
            final String imageFormat = intent.getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");
            bos = new ByteArrayOutputStream();
            // Compress the bitmap based on image format and Quality.
            if (imageFormat.equalsIgnoreCase("PNG")) {
                bitmap.compress(CompressFormat.PNG, (int) imageQuality, bos);
            } else {
                bitmap.compress(CompressFormat.JPEG, (int) imageQuality, bos);
            }
            bitmapByteArray = bos.toByteArray();
            bos.close();
            // Safe to recycle the bitmap.
            bitmap.recycle();
        } catch (final OutOfMemoryError oe) {
            // Sets error flag 100. The method then returns null unless the failure came after
            // toByteArray.
            AppUtils.logError("OutOfMemoryError", "OutOfMemoryError");
            imageIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
        } catch (final IOException e) {
            // An IOException can only come from close, after toByteArray, so the encoded bytes are
            // still returned.
            AppUtils.logError("IOException", "IOException");
        }

        return bitmapByteArray;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean handleKey(int id, KeyEvent e) {
        // Every branch except the delegation to super reports the key as handled.
        boolean handled = true;
        switch (id) {
            // Key code 27 is the hardware camera key; it is consumed without any action.
            case 27:
                break;
            default:
                // Key code 4 is back. It finishes the host only while canFinish is true.
                if (e.getKeyCode() == 4) {
                    if (canFinish) {
                        finishHost();
                    }
                } else {
                    handled = super.handleKey(id, e);
                }
        }
        return handled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Generates error message for the provided message.
     *
     * @param message
     *            The message.
     */
    @Override
    public final void onMessage(final String message) {
        // Error callback registered on the preview in onResume.
        showErrorMessage(message, R.string.Dialog_Alert_Title);
    }

    public static void clearCapturedImage() {
        capturedImage = null;
    }

    public static byte[] getCapturedImage() {
        return capturedImage;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Accelerometer values are truncated to ints before comparison.
        final int currentX = (int) event.values[0];
        final int currentY = (int) event.values[1];
        final int currentZ = (int) event.values[2];
        long endTime = System.currentTimeMillis();
        long diffTime = (endTime - lastSensorTime);
        // Samples arriving within 10 ms are not evaluated; they only restart the timing in the
        // else branch.
        if (diffTime >= sensorThreshold) {
            lastSensorTime = endTime;
            // Speed is the change in the sum of the three axes divided by elapsed ms, times 10000.
            // For example, the sum changing by 1 over 100 ms gives 1 / 100 × 10000 = 100, which is
            // at least 90, so focus triggers.
            float speed = (Math.abs(currentX + currentY + currentZ - lastX - lastY - lastZ) / diffTime) * 10000;
            if (speed >= rotationThreshold && !focusBusy
                    && System.currentTimeMillis() - lastAutoFocusTime > 3000L) {
                triggerAutoFocus();
            }
            lastX = currentX;
            lastY = currentY;
            lastZ = currentZ;
        } else {
            lastSensorTime = System.currentTimeMillis();
        }
    }

    /**
     * Unregister sensors and stops listening to the changes physically.
     */
    private void unregisterSensors() {
        if (sensorManager != null) {
            // Nulled so that repeated calls do nothing and the next registration fetches the
            // manager again.
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onRetry() {
        // Removes the pending preview message so it does not fire after a retry.
        if (previewHandler.hasMessages(1001)) {
            previewHandler.removeMessages(1001);
        }
        unregisterSensors();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        triggerAutoFocus();
        // Returns false so the touch event is not consumed.
        return false;
    }

    /**
     * Starts an auto focus unless one is running or the camera is not ready.
     */
    private void triggerAutoFocus() {
        // Both flags are set before autoFocus, so neither a touch nor motion can start a second
        // focus until resetFocus clears them.
        if (!captureBusy && !focusBusy && cameraReady) {
            captureBusy = true;
            focusBusy = true;
            // The overlay shows type 1001 while focusing is in progress.
            updateFocusType(1001);
            cameraPreview.autoFocus(autoFocusCallback);
        }
    }

    /**
     * Updates the focus image type shown by the overlay.
     *
     * @param focusingType
     *            focus type.
     */
    final void updateFocusType(final int focusingType) {

        // Sets the overlay's focus image and invalidates it so it is redrawn.
        overlay.setFoucsImageType(focusingType);
        overlay.invalidate();
    }
}
