/*
 * Takes the image captured by CameraFragment and processes it on a new thread with
 * ImageProcessTask. The fields serve as that task's input and output.
 */
package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;

import com.banking.activities.fragment.CameraFragment;
import com.banking.utils.AppUtils;

public class VertifiImageProcessorService extends Service
{
    byte[] imageData;
    Rect checkRect;
    Bitmap bitmap;
    int checkSide;
    
    
    @Override
    public IBinder onBind(final Intent intent)
    {
	return null;
    }
    
    
    @Override
    public void onStart(final Intent intent, final int startId)
    {
	super.onStart(intent, startId);
	processIntent(intent);
    }
    

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
	processIntent(intent);
	return 0;
    }
    
    
    private void processIntent(final Intent intent)
    {
	imageData = CameraFragment.getCapturedImage();
	// The static capture is cleared after its reference has been copied into imageData.
	CameraFragment.clearCapturedImage();
	checkSide = intent.getIntExtra("KEY_CHECK_SIDE", 0);
	// Only side 1002 reads KEY_RECT_CHECK. That extra must hold four ints in the order Rect's
	// constructor takes them: left, top, right, bottom.
	if (checkSide == 1002)
	{
	    int rectArr[] = intent.getIntArrayExtra("KEY_RECT_CHECK");
	    checkRect = new Rect(rectArr[0], rectArr[1], rectArr[2], rectArr[3]);
	}
	
	AppUtils.logError("onStart", "onStart");
	// Each start spawns a new thread that works on these same fields.
	final Thread thread = new Thread(new ImageProcessTask(this));
	thread.start();
    }
}
