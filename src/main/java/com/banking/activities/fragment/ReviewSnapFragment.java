/*
 * Shows one captured side of a check for review before a remote deposit, and lets the user keep it
 * or retake it. On a fresh capture, onActivityCreated decodes the image bytes from the host
 * intent, crops them outside verify mode, stores them for the side and posts a code to
 * ReviewHandler. On an already processed image it reloads the stored bitmap and shows any errors
 * carried in the intent. The error texts and the check error flag are static, so they outlive this
 * instance and are redrawn after a configuration change; a fresh capture and onConfigRefresh reset
 * them. Dialogs requested while paused are held until onResume.
 */
package com.banking.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.CameraActivity;
import com.banking.activities.DepositCheckActivity;
import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;
import com.banking.cache.SessionState;
import com.banking.controller.BaseDepositFragment;
import com.banking.controller.CameraScreenConfig;
import com.banking.model.datacontainer.Recipient;
import com.banking.utils.AppUtils;
import com.banking.utils.ImageQualityError;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

public class ReviewSnapFragment extends BaseDepositFragment 
{
    
	/** The review image. */
	ImageView reviewImage;
	
	/** The retake and use buttons. */
	private Button retakeButton, useButton;
	
	/** The buffered bitmap. */
	Bitmap checkBitmap;
	
	/** The review check layout. */
	private View  reviewLayout;
	
	/** The main view. */
	private LinearLayout  mainLayout;
    
    /** The check side. */
    int checkSide;
    
    /**
     * Set in onAttach; createDialog wraps it to build its alert dialogs.
     */
    private  Activity activity;
    
    /**
     * Messages passed in KEY_PROCESS_VERTIFY_ERROR with a fresh capture.
     */
    String[] processErrors;
    /**
     * Server error text. It is static, so it survives recreation of this fragment and is redrawn
     * by onConfigurationChanged. showErrorDialog shows it only when vertifyErrors is null.
     */
    private static String serverErrors;
    /**
     * Warning text drawn by showSoftErrors, for the front side only; cleared with the other errors
     * on a fresh capture or in onConfigRefresh.
     */
    private static String softErrors;
    
    private final ReviewHandler handler = new ReviewHandler(this);
    /**
     * Set to 1001 when setPendingResult runs while paused; onResume then resets it to -1 and shows
     * requestedCode. A value of -1 means no dialog is waiting.
     */
    private int pendingRequestCode = -1;
    /**
     * Dialog id most recently passed to setPendingResult.
     */
    private int requestedCode = -1;
    /**
     * True between onPause and onResume; decides whether setPendingResult shows a dialog at once
     * or defers it.
     */
    private boolean paused;
    /**
     * From KEY_IMAGE_PROCESSED. False means new bytes arrive in the intent; true means the bitmap
     * already stored for checkSide is reviewed again.
     */
    private boolean imageProcessed;
    
    /**
     * Static flag sent back to the deposit screen when the image is used; restored from
     * KEY_CHECK_ERROR unless the screen is reopened from review.
     */
    static boolean checkError;
    /**
     * Image quality error. It takes precedence over serverErrors in showErrorDialog and supplies
     * the message of dialog 104, which needs it to be non-null.
     */
    static ImageQualityError vertifyErrors = null;

    /**
     * Opens the deposit screen for the current check side and drops its stored image.
     *
     * @param fragment the fragment
     */
    static void openDepositScreen(final ReviewSnapFragment fragment)
    {
        final Intent intent = new Intent(fragment.getHostContext(), DepositCheckActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_CHECK_SIDE", fragment.checkSide);
        // The stored bitmap and bytes for this side are released before the deposit screen opens;
        // CLEAR_TOP returns to an existing deposit screen in the task instead of stacking a new
        // one.
        recycleBitmap(fragment.checkSide);
        clearBytes(fragment.checkSide);
        fragment.startActivity(intent);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
    		final Bundle savedInstanceState) 
    {
        rootView = createInflater(inflater).inflate(R.layout.review_check_main_layout, null);
     	return rootView;
     }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A session timeout passed in by the host skips the whole review setup and only prompts
        // for login.
        if (getHostIntent().hasExtra("KEY_RESULT_SESSIONTIMEOUT"))
        {
            showLoginIfNeeded();
        }
        else
        {
            // 1001 is the front side and 1002 the back, matching the header texts chosen in
            // requestReauth.
            checkSide = getHostIntent().getIntExtra("KEY_CHECK_SIDE", 1001);
            imageProcessed = getHostIntent().getBooleanExtra("KEY_IMAGE_PROCESSED", false);
            mainLayout = (LinearLayout) findView(R.id.review_main_layout);
            reviewLayout = LayoutInflater.from(getHostContext()).inflate(R.layout.review_check_layout, null);
            ((LinearLayout) mainLayout).addView(reviewLayout);
            // Must run before the branches below, because they use reviewImage and the buttons
            // that it looks up.
            requestReauth();
            if (!imageProcessed)
            {
                // A fresh capture replaces whatever this side showed before: the view, the stored
                // bitmap and all static errors are cleared first.
                reviewImage.setImageBitmap(null);
                recycleBitmap(checkSide);
                vertifyErrors = null;
                softErrors = null;
                serverErrors = null;
                checkError = false;
                if (null != checkBitmap)
                {
	                checkBitmap.recycle();
	                clearBytes(checkSide);
                }
                final Intent intent = getHostIntent();
                // An error code from image processing goes straight to the handler, with 100 as
                // the default, and no bytes are decoded.
                if (intent.hasExtra("KEY_IMAGE_PROCESS_ERROR"))
                {
                    this.handler.sendEmptyMessage(intent.getIntExtra("KEY_IMAGE_PROCESS_ERROR",
                                    100));
                }
                else if ((intent != null) && (intent.getAction() != null))
                {
                    if (intent.getAction().equalsIgnoreCase("KEY_PROCESS_IMAGE"))
                    {
                        final byte[] bytes1 = intent.getByteArrayExtra("KEY_IMAGE_DATA");
                        if (null != bytes1)
                        {
                            if (intent.hasExtra("KEY_PROCESS_VERTIFY_ERROR"))
                            {
                                processErrors = intent.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR");
                            }
                            // The quality messages are loaded from resources only once, while the
                            // first of them is still null.
                            if (null == ImageQualityError.AboveMaxSize.userMessage)
                            {
                                ImageQualityError.loadUserMessages(getHostContext());
                            }

                            final BitmapFactory.Options options = new  BitmapFactory.Options();
                            // Purgeable, input-sharing decoding lets older Android versions
                            // reclaim the pixel memory; Android ignores these flags from Lollipop
                            // on.
                            options.inPurgeable = true;
                            options.inInputShareable = true;
                            checkBitmap = BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length, options);

                            AppUtils.logError("byte1", "   " + bytes1.length);
                            
                            // Outside verify mode the raw bytes are stored for this side and the
                            // bitmap is cropped to a band that starts 26.4% down and drops about
                            // 7.6% at the bottom. For a height of 1000, y is 264 and the new
                            // height is 1000 - 75 - 264 = 661, so rows 264 to 924 remain. In
                            // verify mode the full image is kept and nothing is stored here.
                            if((isVerifyMode() == false))
                            {
                                storeBytes(bytes1, checkSide);
                                checkBitmap = Bitmap.createBitmap(checkBitmap, 0, (int)(checkBitmap.getHeight() * 0.264f),
                                        checkBitmap.getWidth(),
                                        checkBitmap.getHeight() - (int)(checkBitmap.getHeight() * 0.075999975f)
                                        - (int)(checkBitmap.getHeight() * 0.264f), null, true);
                            }
                            
                            // The handler receives the side from the intent, defaulting to 1001,
                            // as its message code.
                            this.handler.sendEmptyMessage(intent.getIntExtra("KEY_CHECK_SIDE",
                                    1001));

                        }
                        else
                        {
                            // Code 1003 signals that the processing action arrived without any
                            // image data.
                            this.handler.sendEmptyMessage(1003);
                        }
                    }
                }
            }
            else
            {
                // Errors are read from the intent only when the screen is not reopened from
                // review; otherwise the static values already held are reused.
                if (!getHostIntent().getBooleanExtra("KEY_FROM_REVIEW", false))
                {
                    checkError = getHostIntent().getBooleanExtra("KEY_CHECK_ERROR", false);
                    vertifyErrors = (ImageQualityError) getHostIntent().getSerializableExtra("KEY_VERTIFY_ERRORS");
                    serverErrors = getHostIntent().getStringExtra("KEY_SERVER_ERRORS");
                    softErrors = getHostIntent().getStringExtra("KEY_SOFT_ERRORS");
                }
                // A null stored bitmap leaves the image set by requestReauth in place.
                final Bitmap checkBitmapTemp = getBitmap(checkSide);
                if (checkBitmapTemp != null)
                {
                    checkBitmap = checkBitmapTemp;
                    reviewImage.setImageBitmap(checkBitmap);
                }
                if (softErrors != null)
                {
                    showSoftErrors();
                }
                if ((vertifyErrors != null) || (serverErrors != null))
                {
                    showErrorDialog();
                }
            }
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        paused = false;
        // A dialog requested while paused is shown now, once, and the marker is reset so that it
        // does not repeat.
        if (pendingRequestCode == 1001)
        {
            pendingRequestCode = -1;
            setPendingResult(requestedCode);
        }
    }
    
    @Override
    public void onPause()
    {
        paused = true;
        super.onPause();
    }

    @Override
    public void onAttach(final Activity activity)
    {
    	super.onAttach(activity);
    	this.activity = getActivity(); 
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
       super.onConfigurationChanged(newConfig);
       ((LinearLayout) mainLayout).removeAllViews();
       // The review layout is inflated again for the new orientation, so requestReauth must rewire
       // the image and buttons, and the error panels are redrawn from the static fields.
       reviewLayout = LayoutInflater.from(getHostContext()).inflate(R.layout.review_check_layout, null);
       ((LinearLayout) mainLayout).addView(reviewLayout);
       requestReauth();
       if (softErrors != null)
       {
           showSoftErrors();
       }
       if ((vertifyErrors != null) || (serverErrors != null))
       {
           showErrorDialog();
       }

    }
    
    /**
    According to  the check to be reviewed  (i.e front or back)
    displays the review screen accordingly
    **/
    private void requestReauth()
    {
    	try 
    	{
            // Looks up the review views in the current layout; this runs after each inflation
            // because those views are replaced.
            reviewImage = (ImageView) findView(R.id.Img_reviewImage);
            
            final Bitmap checkBitmapTemp = getBitmap(checkSide);
            if (checkBitmapTemp != null)
            {
                checkBitmap = checkBitmapTemp;
                reviewImage.setImageBitmap(checkBitmap);
            }
            retakeButton = (Button) findView(R.id.Btn_retake);
            retakeButton.setOnClickListener(this);
            useButton = (Button) findView(R.id.Btn_use);

            if (imageProcessed)
            {
                useButton.setText(this.getResources().getString(R.string.Btn_keepThisPicture));
            }

            useButton.setOnClickListener(this);

            TextView title = (TextView) findView(R.id.Txt_reviewHeader);
            TextView message = (TextView) findView(R.id.Txt_reviewText);
        	
            // Front and back each get their own analytics page and texts. In landscape the message
            // line is hidden and its text becomes the centred title. The back side also relabels
            // both buttons. Any other side value keeps the layout defaults.
            switch (checkSide)
            {
                case 1001:
                    AnalyticsTracker.trackPage(AnalyticsPage.RDC_FRONT_PREVIEW);
                    if (AppUtils.isLandscape())
                    {
                        message.setVisibility(LinearLayout.GONE);
                        title.setText(AppUtils.getStringForId(R.string.Txt_ReviewScreenFront));
                        title.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    else
                    {
                        title.setText(AppUtils.getStringForId(R.string.Title_front_check));
                        message.setText(AppUtils.getStringForId(R.string.Txt_ReviewScreenFront));
                    }
                    break;
            case 1002:
                AnalyticsTracker.trackPage(AnalyticsPage.RDC_BACK_PREVIEW);
                retakeButton.setText(R.string.btn_noRetake);
                useButton.setText(R.string.btn_signature);
                if (AppUtils.isLandscape())
                {
                    message.setVisibility(LinearLayout.GONE);
                    title.setText(AppUtils.getStringForId(R.string.RDC_endorsement));
                    title.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                else
                {
                    title.setText(AppUtils.getStringForId(R.string.Title_back_check));
                    message.setText(AppUtils.getStringForId(R.string.RDC_endorsement));
                }
                break;
            }
        }
        catch (OutOfMemoryError e)
        {
            // Decoding or showing a large bitmap can run out of memory. Instead of crashing, the
            // fragment requests dialog 200, which createDialog builds as the out-of-memory message
            // whose button clears the image.
            setPendingResult(200);
        }
    }
    
    /**
    Creates the image quality error dialog of the review screen.
    **/
    @Override
    protected final Dialog createDialog(final int dialogId) 
    {
    	final Dialog dialog;
    	switch(dialogId)
	    { 
	      // Needs vertifyErrors to be non-null. The dialog cannot be cancelled; its buttons let
	      // the user view the image or clear it.
	      case 104: 
		      AlertDialog.Builder builder = new AlertDialog.Builder(PlatformUtils.wrapForLegacyTheme(activity));
		      builder.setTitle(AppUtils.getStringForId(R.string.Dialog_Alert_Title))
                    .setIcon(R.drawable.icon_dialog_alert_holo_light)
		            .setCancelable(false)
		            .setMessage(vertifyErrors.userMessage)
		            .setPositiveButton(R.string.View_image, new ViewImageListener(this))
                    .setNegativeButton(R.string.Clear_image, new ClearImageListener(this));
		      dialog = builder.create();
		      break;
	      // Dialog 200: the picture did not fit in memory; it is cleared.
	      case 200:
		      dialog = new AlertDialog.Builder(PlatformUtils.wrapForLegacyTheme(activity))
		            .setTitle(AppUtils.getStringForId(R.string.Dialog_Alert_Title)).setCancelable(false)
		            .setMessage(R.string.rdc_out_of_memory)
		            .setPositiveButton(R.string.ok_label, new ClearImageListener(this)).create();
		      break;
	      default:
    		  dialog = super.createDialog(dialogId);
		      break;
	    }

    	return dialog;
	}
    
    /**
     * Sets the pending result.
     *
     * @param requestCode the new pending result
     */
    final void setPendingResult(final int requestCode)
    {
        requestedCode = requestCode;
        // While paused, only the id is kept and onResume shows it; a second call while still
        // paused replaces the first id.
        if (paused)
        {
            pendingRequestCode = 1001;
        }
        else
        {
            showHostDialog(requestedCode);
        }
    }
    
    @Override
    public final boolean handleKey(final int keyCode, final KeyEvent event) 
    {
 	   boolean returnValue = true;
        // Back is consumed and only shows the keep-going alert; every other key goes to the base
        // class.
        if (event.getKeyCode() ==  KeyEvent.KEYCODE_BACK)
        {        
           showErrorCode(R.string.mfa_alert_message_keep_going, R.string.mfa_alert_title_keep_going);
        }
        else
        {
           returnValue = super.handleKey(keyCode, event);
        }
       return returnValue;
    }
    
    @Override
    public final void onConfigRefresh()
    {
        super.onConfigRefresh();
        // Clears the shared state on a configuration refresh, so that the static errors do not
        // reappear on the next review screen; the bitmap is recycled but the field keeps its
        // reference.
        onClear();
        softErrors = null;
        vertifyErrors = null;
        serverErrors = null;
        if (null != checkBitmap)
        {
            checkBitmap.recycle();
        }
    }
    
     @Override
     public void onClick(final View v)
     {
         switch (v.getId())
         {
             // Both the primary use button and the one on the error panel land here.
             // KEY_IMAGE_PROCESSED is sent inverted: a fresh capture goes out as true and an
             // already processed image as false. The host then finishes with result 1005.
             case R.id.Btn_use: 
             case R.id.Btn_use_second:
                 final Intent intent = new Intent(getHostContext(), DepositCheckActivity.class);
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 intent.putExtra("KEY_CHECK_SIDE", checkSide);
                 intent.putExtra("KEY_CHECK_ERROR", checkError);
                 intent.putExtra("KEY_IMAGE_PROCESSED", !imageProcessed);
                 intent.putExtra("KEY_VERTIFY_ERRORS", vertifyErrors);
                 startActivity(intent);
                 setHostResult(1005);
                 finishHost();
                 break;
                 
             case R.id.Btn_retake: 
             case R.id.Btn_retake_prime:
                 // Retake frees this side's bitmap and reopens the camera with the elapsed session
                 // time and the verify mode.
                 recycleBitmap(checkSide);
                 final Intent i = new Intent(getHostContext(), CameraActivity.class);
                 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 i.putExtra("KEY_CHECK_SIDE", checkSide);
                 i.putExtra("KEY_FROM_REVIEW", true);
                 // timer 
                 i.putExtra("KEY_TIMER_TIME_LAPSED", SessionTimer.getInstance().getElapsed());
                 i.putExtra("KEY_IS_VERTIFY", isVerifyMode());
                 // Only the back side passes the preview rectangle, in the order left, top, right,
                 // bottom.
                 if (checkSide == 1002)
                 {
                     final int rect[] = new int[]{CameraScreenConfig.previewRect.left,
                             CameraScreenConfig.previewRect.top,
                             CameraScreenConfig.previewRect.right,
                             CameraScreenConfig.previewRect.bottom
                             };
                     i.putExtra("KEY_RECT_CHECK", rect);
                 }
                 
                 if ((isVerifyMode() == false))
                 {
                     // Outside verify mode the Recipient fields carry the capture settings. Its
                     // phone value must parse as an integer, or Integer.valueOf throws
                     // NumberFormatException.
                     Recipient recipientInfo = (Recipient) SessionState.getInstance().getObject(Recipient.class.getName());
                     if (recipientInfo != null)
                     {
                         i.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY", recipientInfo.getState());
                         i.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH", Integer.valueOf(recipientInfo.getPhone()));
                         i.putExtra("KEY_ENSENTA_IMAGE_FORMAT", recipientInfo.getCity());
                     }
                 }
                 
                 startActivityForResult(i, 10003);
                 // The host result tells which side is being retaken: 1003 for the front, 1004 for
                 // the back.
                 setHostResult((checkSide == 1001)
                		? 1003
                        : 1004);
                 finishHost();
                 break;
            default:
                super.onClick(v);
                break;
         }
     }	
     
     
     /**************************** Helper Method **********************************/
     
     /**
      * showErrorDialog method for Review check screen
      * Shows the image quality or server error on the review screen.
      */
     final void showErrorDialog()
     {
         final String errorMessage;
         final View messageLayout = findView(R.id.messageLayout);
         // With no error left, the warning panel is hidden and the buttons are left as they are.
         if ((vertifyErrors == null) && (serverErrors == null))
         {
             messageLayout.setVisibility(View.GONE);
         }
         else
         {
             // The image quality message wins over the server text when both are set.
             if (vertifyErrors != null)
             {
                 errorMessage = vertifyErrors.userMessage;
             }
             else
             {
                 errorMessage = serverErrors;
             }

             TextView errTitle = (TextView) findView(R.id.Txt_reviewHeader);
             TextView errMessage = (TextView) findView(R.id.Txt_reviewText);
             // Landscape hides the title; portrait keeps the title and hides the message line.
             if (AppUtils.isLandscape())
             {
                 errTitle.setVisibility(View.GONE);
             }
             else
             {
                 errTitle.setVisibility(LinearLayout.VISIBLE);
                 errMessage.setVisibility(View.GONE);
             }

             // The warning panel is filled with the image quality error, or else the server error.
             if (errorMessage != null)
             {
                 messageLayout.setVisibility(View.VISIBLE);
                 ((TextView) messageLayout.findViewById(R.id.Txt_warning)).setText(errorMessage);
                 ((TextView) messageLayout.findViewById(R.id.Txt_canRead)).setVisibility(View.GONE);
             }
             // The error layout uses a second pair of buttons. The fields are pointed at that pair
             // so that later code and onClick act on the visible buttons.
             retakeButton.setVisibility(View.GONE);
             useButton.setVisibility(View.GONE);
   
             retakeButton = (Button) findView(R.id.Btn_retake_prime);
             useButton = (Button) findView(R.id.Btn_use_second);
             retakeButton.setOnClickListener(ReviewSnapFragment.this);
             retakeButton.setText(AppUtils.getStringForId(R.string.Btn_retakePicture));
             useButton.setOnClickListener(ReviewSnapFragment.this);
             useButton.setText(AppUtils.getStringForId(R.string.Btn_keepThisPicture));
             retakeButton.setVisibility(View.VISIBLE);
             useButton.setVisibility(View.VISIBLE);
         }
     }
     

     
     /**
      * Show soft errors.
      */
     private void showSoftErrors()
     {
         // Soft errors apply only to the front side; the back side keeps its own button labels.
         if (checkSide == 1001)
         {
             final View messageLayout = findView(R.id.messageLayout);
             if (softErrors != null)
             {
                 final TextView errTitle = (TextView) findView(R.id.Txt_reviewHeader);
                 final TextView errMessage = (TextView) findView(R.id.Txt_reviewText);
                 if (AppUtils.isLandscape())
                 {
                     errTitle.setVisibility(View.GONE);
                 }
                 else
                 {
                     errTitle.setVisibility(LinearLayout.VISIBLE);
                     errMessage.setVisibility(View.GONE);
                 }
                 messageLayout.setVisibility(View.VISIBLE);
                 final TextView warningMsg = (TextView) messageLayout.findViewById(R.id.Txt_warning);
                 warningMsg.setText(softErrors);
                 useButton.setText(R.string.Btn_keepThisPicture);
                 retakeButton.setText(R.string.Btn_retakePicture);
             }
             else
             {
                 // With no soft error the panel is hidden and only the use label is reset.
                 useButton.setText(R.string.Btn_keepThisPicture);
                 messageLayout.setVisibility(View.GONE);
             }
         }
     }
}
