/*
 * Background job for VertifiImageProcessorService. It decodes the captured image bytes, runs them
 * through ImageProcessing according to the check side, and reports back in an Intent. The
 * service's imageData, bitmap, checkSide and checkRect fields carry the input and output.
 * CameraScreenConfig.resultList is the shared list that is read back as error strings after
 * processing. The Intent goes to SessionState's message sender if one is set, and the service then
 * stops itself whether processing succeeded or not.
 */
package com.banking.services;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.banking.cache.SessionState;
import com.banking.controller.CameraScreenConfig;
import com.banking.listener.IntentReceiver;
import com.banking.utils.AppUtils;
import com.vertifi.imageproc.ImageProcessing;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

final class ImageProcessTask implements Runnable
{
    final VertifiImageProcessorService service;

    ImageProcessTask(final VertifiImageProcessorService service)
    {
	this.service = service;
    }

    @Override
    public final void run()
    {
	Intent processedIntent = new Intent();
	processedIntent.putExtra("KEY_CHECK_SIDE", service.checkSide);
	Bitmap originalBitmap;
	try
	{
	    AppUtils.logError("processImage", "processImage");
	    // The list is cleared first so that entries left over from a previous image are not
	    // reported for this one.
	    CameraScreenConfig.resultList.clear();
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // inPurgeable and inInputShareable let the system reclaim the decoded pixels under memory
	    // pressure, on platform versions that honour these flags.
	    options.inPurgeable = true;
	    options.inInputShareable = true;
	    originalBitmap = BitmapFactory.decodeByteArray(service.imageData,
		    0, service.imageData.length, options);
	    // The raw bytes are dropped before processing so they can be collected. The field is
	    // reused below for the PNG output.
	    service.imageData = null;
	    System.gc();

	    // Side 1001 passes no check rectangle. Any other side passes service.checkRect, which the
	    // service builds only for side 1002.
	    if (service.checkSide == 1001)
	    {
		service.bitmap = ImageProcessing.a(
			originalBitmap, CameraScreenConfig.resultList,
			 null,
			CameraScreenConfig.screenRectF,
			CameraScreenConfig.previewSize);
		// On API 11 (HONEYCOMB) and above, the SessionState activity is passed, and on older
		// versions null. The other side makes the same choice.
		ImageProcessing.a(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? SessionState.getInstance().getActivity() : null, service.bitmap, true, CameraScreenConfig.resultList);
	    }
	    else
	    {
		service.bitmap = ImageProcessing.a(
			originalBitmap, CameraScreenConfig.resultList,
			service.checkRect,
			CameraScreenConfig.screenRectF,
			CameraScreenConfig.previewSize);
		
		ImageProcessing.a(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? SessionState.getInstance().getActivity() : null, service.bitmap, false, CameraScreenConfig.resultList);

	    }
	    
	    // This frees the decoded source's pixels; only service.bitmap is used after this point.
	    originalBitmap.recycle();
	    if (service.bitmap != null)
	    {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect. The resulting bytes replace
		// imageData and travel in the Intent.
		service.bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		service.imageData = baos.toByteArray();
		processedIntent.putExtra("KEY_IMAGE_DATA", service.imageData);
		// Each string left in resultList is copied into an array under KEY_PROCESS_VERTIFY_ERROR.
		// When the list is empty, that key is left out entirely.
		final int errorcount = CameraScreenConfig.resultList.toArray().length;
		if (errorcount > 0)
		{
		    String[] errorList = new String[CameraScreenConfig.resultList
			    .size()];
		    int position = 0;
		    Iterator<String> iterator = CameraScreenConfig.resultList
			    .iterator();
		    while (iterator.hasNext())
		    {
			String item = iterator.next();
			errorList[position] = item;
			position++;
		    }
		    processedIntent.putExtra("KEY_PROCESS_VERTIFY_ERROR",
			    errorList);
		}
	    }
	    else
	    {
		AppUtils.logError("mBitmap", "mBitmap");
		// A null processing result is reported as the single error "General".
		processedIntent.putExtra("KEY_PROCESS_VERTIFY_ERROR",
			new String[] { "General" });
	    }
	}
	catch (OutOfMemoryError ex)
	{
	    AppUtils.logError("OutOfMemoryError", "OutOfMemoryError");
	    // Running out of memory is reported separately, as KEY_IMAGE_PROCESS_ERROR with the value
	    // 100 and no image data.
	    processedIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
	}
	catch (Exception ex)
	{
	    processedIntent.putExtra("KEY_PROCESS_VERTIFY_ERROR",
		    new String[] { "General" });
	    AppUtils.logError("Exception",
		    "Exception" + ex.getLocalizedMessage());
	    ex.printStackTrace();
	}

	// This point is also reached after both catch blocks. If no sender is registered, the Intent
	// is dropped, but the service still stops.
	IntentReceiver listener = SessionState.getInstance().getMessageSender();
	if (listener != null)
	    listener.onIntentReceived(processedIntent);
	AppUtils.logError("Vertify Service", "Image process notification send.");
	service.stopSelf();
    }
}
