/*
 * Shows a live camera preview on a SurfaceView and takes pictures from it using the
 * android.hardware.Camera API. The camera opens as soon as the view is built, and again when a
 * surface is created after an earlier one was destroyed. openCamera chooses picture, preview,
 * flash and focus settings and records the chosen sizes in static fields of CameraScreenConfig,
 * which onMeasure and surfaceChanged also read and overwrite. The surface callbacks start the
 * preview when the surface is ready and stop and release the camera when it goes away, and
 * failures are reported through the TextCallback error listener.
 */
package com.banking.components;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.banking.controller.CameraScreenConfig;
import com.banking.listener.TextCallback;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.Collections;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Null while no camera is open. surfaceDestroyed resets it, so surfaceCreated opens a new one.
     */
    Camera camera;
    private SurfaceHolder holder;
    private TextCallback errorListener;
    private boolean autoFocusSupported;
    Camera.PictureCallback pictureCallback;

    public CameraPreview(Context context)
    {
        super(context);
        initialize();
    }

    public CameraPreview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }

    public void setErrorListener(TextCallback listener)
    {
        this.errorListener = listener;
    }

    /**
     * Sets the numerator of the picture aspect ratio, measured against a height of 1200, that
     * openCamera aims for. The constructor already opens the camera, so the value only affects a
     * camera opened later from surfaceCreated.
     */
    public void setEnsentaImagePixelWidth(int targetHeight)
    {
        this.targetHeight = targetHeight;
    }

    public void setPictureCallback(Camera.PictureCallback pictureCallback)
    {
        this.pictureCallback = pictureCallback;
    }

    private int targetHeight = -1;

    /**
     * The error listener must be set first: onRetry is called on it before focusing starts, and a
     * failure to start autofocus is reported to it as a message.
     */
    public final void takePicture()
    {
        errorListener.onRetry();
        try
        {
            camera.autoFocus(new AutoFocusListener(this));
        }
        catch (Exception e)
        {
            errorListener.onMessage(AppUtils.getStringForId(R.string.failtotakepicture));
        }
    }

    /**
     * Does nothing when the camera is closed or auto focus was not selected as supported.
     */
    public final void autoFocus(Camera.AutoFocusCallback afCallback)
    {
        if ((autoFocusSupported) && (null != camera))
        {
            camera.autoFocus(afCallback);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores the parent's measure specs and takes the size last recorded in
        // CameraScreenConfig.pictureSize, or the screen size when none has been recorded.
        if (null != CameraScreenConfig.pictureSize)
        {
            setMeasuredDimension(
                    CameraScreenConfig.pictureSize.width,
                    CameraScreenConfig.pictureSize.height);
        }
        else
        {
            setMeasuredDimension(
                    CameraScreenConfig.screenWidth,
                    CameraScreenConfig.screenHeight);
        }
    }

    /**
     * Static, so it applies to every preview opened afterwards in the process. It selects the
     * fixed-size capture branch in openCamera.
     */
    public static void setIsVertify(boolean isVertify)
    {
        CameraPreview.isVertify = isVertify;
    }

    private static boolean isVertify = false;

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        // Opens the camera again if surfaceDestroyed released it; while a camera is still open,
        // openCamera does nothing. Failures are logged, and reported if a listener is set.
        try
        {
            openCamera();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (null != errorListener)
            {
                errorListener.onMessage(AppUtils.getStringForId(R.string.unabletoloadcam));
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
    {
        if (null != camera)
        {
            // The camera's preview size object becomes the shared pictureSize and is overwritten
            // with this view's current width and height, so later measuring keeps the laid-out
            // size.
            Parameters parameters = camera.getParameters();
            CameraScreenConfig.pictureSize = parameters.getPreviewSize();
            CameraScreenConfig.pictureSize.width = getWidth();
            CameraScreenConfig.pictureSize.height = getHeight();

            try
            {

                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
            catch (Exception e)
            {
                errorListener.onMessage(AppUtils.getStringForId(R.string.unabletoloadcam));
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        if (null != camera)
        {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The camera is opened before the holder callback is registered, and openCamera rethrows its
     * failures, so a camera that cannot be opened makes construction fail. The PUSH_BUFFERS
     * surface type is required for camera preview before API 11 and is ignored from then on.
     */
    private void initialize()
    {
        openCamera();

        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    // Opens the camera and configures picture, preview and focus settings.
    private void openCamera()
    {
        // Runs only when no camera is open. Any exception releases a partly opened camera and is
        // rethrown to the caller.
        if (null == camera)
        {
            try
            {
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();

                // In this branch the picture size becomes 2048 by 1536 when the camera lists that
                // size, and otherwise stays at the camera's default.
                if (isVertify)
                {
                    List<Camera.Size> list = parameters.getSupportedPictureSizes();
                    if (list != null)
                    {
                        for (Camera.Size size : list)
                        {
                            if (size.width == 2048 && size.height == 1536)
                            {
                                parameters.setPictureSize(size.width, size.height);
                                break;
                            }
                        }
                    }
                    CameraScreenConfig.previewSize = parameters.getPictureSize();

                    // The list in focusModes here holds flash modes, and flash is switched off
                    // when that mode is offered.
                    List<String> focusModes = parameters.getSupportedFlashModes();
                    if (focusModes != null)
                    {
                        if (focusModes.contains(Parameters.FLASH_MODE_OFF))
                        {
                            parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                        }
                    }
                }
                else
                {
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    parameters.setJpegQuality(100);

                    // The target ratio is tgtHeight over 1200; the default of 1600 gives 1.333, a
                    // 4:3 shape.
                    int tgtHeight = (targetHeight==-1) ? 1600 : targetHeight;
                    List<Size> pictureSizes = parameters.getSupportedPictureSizes();
                    double targetRatio = (double)tgtHeight/(double)1200;
                    final double ASPECT_TOLERANCE = 0.1;
                    double minDifference = Double.MAX_VALUE;
                    Size optPictureSize = null;
                    if (pictureSizes != null)
                    {
                        // The first pass keeps sizes within 0.1 of the target ratio and takes the
                        // one whose height is nearest 1200. With 1920x1080 (ratio 1.78) and
                        // 1600x1200 (ratio 1.33) offered against 1.333, only 1600x1200 passes and
                        // is chosen. The second pass, by height alone, runs only when nothing
                        // passes the ratio test.
                        for(Size size : pictureSizes)
                        {
                            double ratio = (double) size.width / size.height;
                            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                            {
                                continue;
                            }
                            if(Math.abs(size.height-1200) < minDifference)
                            {
                                optPictureSize = size;
                                minDifference = Math.abs(size.height-1200);

                            }
                        }

                        if(optPictureSize==null)
                        {
                            minDifference = Double.MAX_VALUE;
                            for(Size size:pictureSizes)
                            {
                                if(Math.abs(size.height-1200) < minDifference)
                                {
                                    optPictureSize = size;
                                    minDifference = Math.abs(size.height-1200);
                                }
                            }
                        }
                    }
                    parameters.setPictureSize(optPictureSize.width, optPictureSize.height);
                    CameraScreenConfig.previewSize = parameters.getPictureSize();
                }

                // Orders the screen size so the longer side is the width, matching the camera's
                // landscape sizes; a 1080x1920 screen gives a target of 1920x1080.
                int targetWidth = CameraScreenConfig.screenWidth;
                int targetHeight = CameraScreenConfig.screenHeight;
                if (targetWidth < targetHeight)
                {
                    int tmp = targetHeight;
                    targetHeight = targetWidth;
                    targetWidth = tmp;
                }

                List<Size> sizes = parameters.getSupportedPreviewSizes();
                if (null != sizes)
                {
                    // Sorted with SizeDescendingComparator, so the first entry in that order that
                    // fits the target and has an exact 4:3 ratio becomes the preview size. If none
                    // qualifies, the camera's default preview size stays.
                    Collections.sort(sizes, new SizeDescendingComparator((byte) 0));

                    for (Size s : sizes)
                    {
                        if ((s.width <= targetWidth) && (s.height <= targetHeight))
                        {
                            // Exact double equality works for 4:3 sizes such as 640x480 or
                            // 1440x1080, because both divisions round the same fraction to the
                            // same double; 1280x720 is rejected.
                            double ratio = (double) s.width / s.height;
                            // only 4:3 preview sizes are accepted
                            if (ratio == 4.0 / 3.0)
                            {
                                parameters.setPreviewSize(s.width, s.height);

                                // Also records the choice in the shared pictureSize, which
                                // onMeasure uses until surfaceChanged replaces it.
                                CameraScreenConfig.pictureSize = parameters.getPreviewSize();
                                CameraScreenConfig.pictureSize.height = s.height;
                                CameraScreenConfig.pictureSize.width = s.width;

                                break;
                            }
                        }
                    }
                }

                List<String> focusModes = parameters.getSupportedFocusModes();
                if (null != focusModes)
                {
                    // Auto focus is preferred, then macro. autoFocusSupported is set only on the
                    // auto branch, so with macro or no focus list it keeps its earlier value,
                    // which is false for a new view.
                    if (focusModes.contains(Parameters.FOCUS_MODE_AUTO))
                    {
                        parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                        this.autoFocusSupported = isAutoFocusSupported();
                    }
                    else if (focusModes.contains(Parameters.FOCUS_MODE_MACRO))
                    {
                        parameters.setFocusMode(Parameters.FOCUS_MODE_MACRO);
                    }
                }
                // None of the settings chosen above reach the camera until this call.
                camera.setParameters(parameters);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (null != camera)
                {
                    camera.release();
                    camera = null;
                }
                throw e;
            }
        }
    }

    /**
     * To know if the auto focus is supported
     */
    public final boolean isAutoFocusSupported()
    {
        // Returns false when no camera is open.
        if (null != camera)
        {
            Parameters params = camera.getParameters();
            if ((null != params) && params.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_AUTO))
            {
                return true;
            }
        }
        return false;
    }

}
