/*
 * Handles check image processing results on the handler's thread. It first dismisses dialog 102
 * and then acts on message.what. Finally it sets the static checkError and vertifyErrors fields
 * from the fragment's processErrors.
 */
package com.banking.activities.fragment;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.banking.controller.CameraScreenConfig;
import com.banking.utils.ImageQualityError;

final class ReviewHandler
    extends Handler
{

	final ReviewSnapFragment fragment;

    ReviewHandler(ReviewSnapFragment reviewSnapFragment)
    {
        fragment = reviewSnapFragment;
    }

    public final void handleMessage(Message message)
    {
    	fragment.dismissDialog(102);
        switch(message.what){
        // Code 1003 records a single "General" processing error, which the block below turns into
        // result 104.
        case 1003:
        	fragment.processErrors = (new String[] {
            "General"
        });
        	break;
    
        // Code 1001 shows and stores the bitmap and sets CameraScreenConfig.previewRect to its
        // full size. Code 1002 does the same without setting the rect. Both do nothing if no
        // bitmap is present.
        case 1001:
        	if(fragment.checkBitmap != null)
            {
        		fragment.reviewImage.setImageBitmap(fragment.checkBitmap);
            CameraScreenConfig.previewRect = new Rect(0, 0, fragment.checkBitmap.getWidth(), fragment.checkBitmap.getHeight());
            ReviewSnapFragment.storeCheckImage(fragment.checkBitmap, message.what);
        }
        	break;
        case 1002:
        	if(fragment.checkBitmap != null)
        {
            fragment.reviewImage.setImageBitmap(fragment.checkBitmap);
            ReviewSnapFragment.storeCheckImage(fragment.checkBitmap, message.what);
        }
        	break;   
        case 100:
        	// Result 200 can still be replaced by 104 below if processErrors is non-empty.
        	fragment.setPendingResult(200);
        	break;
        }
        
        // processErrors is a fragment field that is not reset here. Any non-empty value, whether
        // set by this message or an earlier one, sets result 104 and checkError. Otherwise both
        // static error fields are cleared.
        if(fragment.processErrors != null && fragment.processErrors.length > 0)
        {
        	ReviewSnapFragment.vertifyErrors = ImageQualityError.getPrimaryError(fragment.processErrors);	
        	fragment.setPendingResult(104);
        	ReviewSnapFragment.checkError = true;
        }
        else
        {
        	ReviewSnapFragment.checkError = false;
        	ReviewSnapFragment.vertifyErrors = null;
        }
    }
}
