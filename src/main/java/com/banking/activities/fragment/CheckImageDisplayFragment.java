/*
 * Shows one check at a time from the session's entry list, with the image of its front or back
 * side, its number, its amount and its date. The user pages through checks with the arrow buttons
 * or a fling, and flips sides by tapping the side bar. On a fresh start onActivityCreated sends an
 * image request for the chosen check through onClear; after recreation it redraws from the
 * CheckImageContainer already held in SessionState. displayCheckImage decodes the cached file for
 * the current checkSide and resizes it to fit within 1024 pixels. Back, error 103 and a config
 * refresh all delete the app's private files through requestReauth.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.cache.SessionState;
import com.banking.components.checkimageview.FlingListener;
import com.banking.components.checkimageview.ImageViewTouch;
import com.banking.components.checkimageview.SingleTapListener;
import com.banking.controller.BaseController;
import com.banking.model.datacontainer.CheckImageContainer;
import com.banking.model.datacontainer.checkimage.CheckImageSide;
import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.model.request2.ContactDetailsRequest;
import com.banking.utils.AppUtils;
import com.banking.utils.DateHelper;
import com.ifs.banking.fiid5399.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows the front and back images of a check.
 */
public class CheckImageDisplayFragment extends BaseController implements View.OnClickListener, FlingListener, SingleTapListener {


    /** The check list. */
    private static List checkList;
    /** The check position. */
    private int checkPosition;
    /** The account id. */
    private String accountId;
    /** The check side. */
    private int checkSide = -1;
    /** The controls visible. */
    private boolean controlsVisible = true;
    /** The Check image view. */
    private ImageViewTouch checkImageView;
    /** The check number. */
    private String checkNumber;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view reports flings to onFling and single taps to onSingleTap, which drive paging
        // and showing or hiding the bars.
        checkImageView = (ImageViewTouch) findView(R.id.img_checkImage);
        checkImageView.setOnFlingNotificationListener(this);
        checkImageView.setOnSingleTapListener(this);
        // checkList must be loaded before onClear and showErrorDialog run, since both index it by
        // checkPosition.
        checkList = SessionState.getInstance().getEntries();
        if (savedInstanceState == null) {
            // Get the check position selected by user.
            final Intent intent = getHostIntent();
            // With no extra, the first check, position 0, is used.
            checkPosition = intent.getIntExtra("KEY_POSITON", 0);
            accountId = intent.getStringExtra("Account identifier");
            // A fresh start has no image yet, so a request is sent for it; a restore instead
            // redraws straight from the container cached in SessionState.
            onClear();
        } else {
            checkPosition = savedInstanceState.getInt("KEY_CURRENT_CHECK_POSITION");
            accountId = savedInstanceState.getString("KEY_ACCOUNT_ID");
            // checkSide is still -1 if it was saved before any side was chosen, and
            // displayCheckImage then falls back to side 1.
            checkSide = savedInstanceState.getInt("KEY_CEHCK_SIDE");
            checkNumber = savedInstanceState.getString("KEY_CHECK_NUMBER");
            displayCheckImage();
        }
        setupNavButtons();
        // Fills the number, amount and date texts and sets the arrow buttons for the current
        // position.
        showErrorDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createInflater(inflater).inflate(R.layout.check_display_layout, null);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four keys are read back in onActivityCreated when savedInstanceState is not null,
        // and must match there or the value is lost on restore.
        outState.putInt("KEY_CURRENT_CHECK_POSITION", checkPosition);
        outState.putString("KEY_ACCOUNT_ID", accountId);
        outState.putInt("KEY_CEHCK_SIDE", checkSide);
        outState.putString("KEY_CHECK_NUMBER", checkNumber);
    }

    /**
     * Setup the buttons.
     */
    public void setupNavButtons() {
        ((ImageButton) findView(R.id.imgBtn_left)).setOnClickListener(this);
        ((ImageButton) findView(R.id.imgBtn_right)).setOnClickListener(this);
    }

    /**
     * Shows the number, amount and date of the current check and updates the navigation buttons.
     */
    private void showErrorDialog() {
        // Throws if checkList is empty or checkPosition is outside 0..size-1, so every caller
        // keeps the position in that range.
        CustomerSummary customerSummary = (CustomerSummary) checkList.get(checkPosition);
        final TextView textview = (TextView) findView(R.id.txt_chkNumber);
        String size = String.valueOf(checkList.size());
        // The position is shown 1-based: position 0 in a list of 5 passes "1" and "5" to the
        // format string.
        textview.setText(AppUtils.getFormattedString(R.string.Txt_chk_image_number,
                new Object[]{checkPosition + 1 + "", size}));
        try {
            // The date comes from getAmount, parsed as yyyy-MM-dd. If parsing fails, the
            // ParseException skips the detail text, which keeps what it showed before, but the
            // button states below are still updated.
            Date parseDate = DateHelper.parseDateWithFormat(customerSummary.getAmount(), "yyyy-MM-dd");
            final TextView textView = (TextView) findView(R.id.txt_chkDetail);
            String dork = AppUtils.formatCurrency(customerSummary.getDetailsValue());
            // When isLocked is false the formatted value gets a leading minus sign; when it is
            // true the value is shown as formatted.
            if (!customerSummary.isLocked()) {
                dork = "-" + AppUtils.formatCurrency(customerSummary.getDetailsValue());
            }
            final SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

            // Portrait shows the value, a bar and the date; landscape adds the posted label before
            // the date.
            textView.setText((!AppUtils.isLandscape() ? dork + " | " : dork + " | " + AppUtils
                    .getStringForId(R.string.Txt_chk_posted) + " ")
                    + df.format(parseDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ImageButton leftBtn = (ImageButton) findView(R.id.imgBtn_left);
        if (checkPosition > 0) {
            leftBtn.setEnabled(true);
        } else {
            leftBtn.setEnabled(false);
        }
        ImageButton rightBtn = (ImageButton) findView(R.id.imgBtn_right);
        // The right button is enabled only below the last index: with 3 checks, positions 0 and 1
        // enable it and position 2 disables it.
        int listSize = checkList.size() - 1;
        if (checkPosition < listSize) {
            rightBtn.setEnabled(true);
        } else {
            rightBtn.setEnabled(false);
        }
    }

    /**
     * Requests the image of the current check.
     */
    private void onClear() {
        final ContactDetailsRequest contactDetailsRequest = new ContactDetailsRequest();
        final CustomerSummary customerSummary = (CustomerSummary) checkList
                .get(checkPosition);
        Date parseDate = null;
        try {
            // If parsing fails, parseDate stays null and is still passed to formatIsoDate below.
            parseDate = DateHelper.parseDateWithFormat(customerSummary.getAmount(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The check's note becomes checkNumber, which is also written to the saved instance state.
        this.checkNumber = customerSummary.getNote();
        contactDetailsRequest.setContactId(accountId);
        contactDetailsRequest.setPhone("IB");
        contactDetailsRequest.setEmail(this.checkNumber);
        contactDetailsRequest.setLastName(DateHelper.formatIsoDate(parseDate));
        contactDetailsRequest.setFirstName(SessionState.getInstance().getBaseUrl());
        // The request is handed to the base controller; this method draws nothing itself.
        executeRequestAndPost(contactDetailsRequest);
    }

    @Override
    public final void onReloadAction() {
        super.onReloadAction();
        // A reload always returns to side 1. From side 2, toggleCheckSide switches back and draws,
        // and then the image is drawn again.
        if (checkSide == 2) {
            toggleCheckSide();
        }
        displayCheckImage();
    }

    @Override
    public final void onError(final int requestID) {
        // Error 103 deletes the private files and closes the activity; every other id is left to
        // the base controller.
        if (requestID == 103) {
            requestReauth();
            finishActivity();
        } else {
            super.onError(requestID);
        }
    }

    /**
     * Loads the selected side of the current check and shows it, scaled down to at most 1024 pixels.
     */
    private void displayCheckImage() {
        // Only the portrait branch below changes scaledWidth; every other path uses 1024.
        int scaledWidth = 1024;
        removeHostDialog(102);
        CheckImageContainer imageContainer = (CheckImageContainer) SessionState.getInstance().getObject(
                CheckImageContainer.class.getName());
        // With no container in the session, nothing is drawn and the view is left as it was.
        if (imageContainer != null) {
            List images = imageContainer.getImages();
            TextView sideText = (TextView) findView(R.id.txt_chkSide);
            RelativeLayout sideParent = (RelativeLayout) findView(R.id.chkSideParent);
            checkImageView.clear();
            File imageFile;
            // Two or more images enable the side bar. Side 1 shows images[0] and offers the back;
            // side 2 shows images[1] and offers the front. Only these two indices are read.
            if (images.size() > 1) {
                if (checkSide == -1) {
                    checkSide = 1;
                }
                sideParent.setVisibility(View.VISIBLE);
                sideParent.setOnClickListener(this);
                switch (checkSide) {
                    case 1:
                        imageFile = getFilePath(((CheckImageSide) images.get(0)).getFileName().toLowerCase());
                        sideText.setText(R.string.Txt_view_back_check);
                        break;
                    case 2:
                        imageFile = getFilePath(((CheckImageSide) images.get(1)).getFileName().toLowerCase());
                        sideText.setText(R.string.Txt_view_front_check);
                        break;
                    default:
                        imageFile = null;
                        break;
                }
            } else if (images.size() == 1) {
                // A single image hides the side bar. With no images, imageFile is null and no
                // bitmap is set.
                sideParent.setVisibility(View.GONE);
                imageFile = getFilePath(((CheckImageSide) images.get(0)).getFileName().toLowerCase());
            } else {
                imageFile = null;
            }
            if (imageFile != null) {
                Uri uri = Uri.fromFile(imageFile);
                try {
                    Context hostContext = getHostContext();
                    String uriString = uri.toString();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    BufferedInputStream boundsStream;
                    // Only content and file URIs are opened. Any other scheme leaves the stream
                    // null, and a null bitmap is passed to the view.
                    if (!uriString.startsWith("content") && !uriString.startsWith("file")) {
                        boundsStream = null;
                    } else {
                        boundsStream = new BufferedInputStream(hostContext.getContentResolver().openInputStream(
                                Uri.parse(uriString)), 16384);
                    }
                    Bitmap bitmap;
                    if (boundsStream != null) {
                        // Read the image size first to choose a sample size.
                        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                        boundsOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
                        boundsStream.close();
                        // The sample size is the ceiling of the larger side divided by 1024. For
                        // example, 3000x1500 gives max(2.93, 1.46), so 3; images within 1024 on
                        // both sides give 1.
                        options.inSampleSize = (int) Math.ceil(Math.max(boundsOptions.outWidth / 1024.0,
                                boundsOptions.outHeight / 1024.0));
                        // The file is opened a second time because the bounds pass has already
                        // consumed and closed the first stream.
                        BufferedInputStream imageStream = new BufferedInputStream(hostContext.getContentResolver()
                                .openInputStream(Uri.parse(uriString)), 16384);
                        options.inDither = false;
                        options.inJustDecodeBounds = false;
                        options.inPurgeable = true;
                        // RGB_565 without dithering decodes at two bytes per pixel.
                        bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                        imageStream.close();
                        if (bitmap != null) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            int scaledHeight;
                            boolean needsScaling;
                            // The decoded size can still exceed 1024, so the bitmap is resized to
                            // fit 1024 on its long side and keeps its aspect ratio.
                            if (width <= 1024 && height <= 1024) {
                                needsScaling = false;
                                scaledHeight = 1024;
                            } else if (width > height && width > 1024) {
                                // Wide image: the width becomes 1024, so 2048x1024 becomes
                                // 1024x512.
                                scaledHeight = (int) (1024.0F / width * height);
                                needsScaling = true;
                            } else {
                                // Reached only when the height is above 1024. The height becomes
                                // 1024, so 800x1600 becomes 512x1024.
                                scaledHeight = 1024;
                                scaledWidth = (int) (width * (1024.0F / height));
                                needsScaling = true;
                            }
                            if (needsScaling) {
                                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                            }
                        }
                    } else {
                        bitmap = null;
                    }
                    // A null bitmap from a failed decode is passed on as it is.
                    checkImageView.setImageBitmapReset(bitmap, 0, true);
                    checkImageView.setEnabled(true);
                    // Setting the flag to true first makes toggleControls show both bars and leave
                    // the flag false.
                    controlsVisible = true;
                    toggleControls();
                } catch (IOException e) {
                    // An IOException while opening or reading the file disables the image view and
                    // leaves the bars as they were.
                    checkImageView.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_left:
                showPreviousCheck();
                break;
            case R.id.imgBtn_right:
                showNextCheck();
                break;
            case R.id.chkSideParent:
                toggleCheckSide();
                break;
            default:
        }
    }

    /**
     * Toggle check side.
     */
    private void toggleCheckSide() {
        // Any side other than 1, including the unset -1, switches to 1.
        if (checkSide == 1) {
            checkSide = 2;
        } else {
            checkSide = 1;
        }
        displayCheckImage();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.banking.components.checkimageview.FlingListener#onFling(float)
     */
    @Override
    public final void onFling(final float velocityX) {
        // A negative velocity (a fling to the left) goes to the next check and a positive one to
        // the previous check; zero does nothing.
        if (velocityX < 0) {
            showNextCheck();
        } else if (velocityX > 0) {
            showPreviousCheck();
        }
    }

    @Override
    public final boolean handleKey(final int keyCode, final KeyEvent keyEvent) {
        // Back deletes the private files, and the key still goes to the base controller.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            requestReauth();
        }
        return super.handleKey(keyCode, keyEvent);
    }

    /**
     * Navigate to the previous check in the list (if any).
     */
    private void showPreviousCheck() {
        // Each move sends a new image request through onClear and refreshes the texts. checkSide
        // is not reset when the position changes.
        if (checkPosition > 0) {
            checkPosition = checkPosition - 1;
            onClear();
            showErrorDialog();
        }
    }

    /**
     * Navigate to the next check in the list (if any).
     */
    private void showNextCheck() {
        // The bound is the last index, so a fling past the end does nothing.
        final int listSize = checkList.size() - 1;

        if (checkPosition < listSize) {
            checkPosition = checkPosition + 1;
            onClear();
            showErrorDialog();

        }
    }

    @Override
    public void onDestroy() {
        // The image view is cleared before the base teardown runs.
        checkImageView.clear();
        super.onDestroy();
    }

    /**
     * Deletes all of the app's private files.
     */
    public final void requestReauth() {
        // fileList names the files in the app's private directory, and each is deleted in turn.
        // This uses getActivity, so the fragment must be attached.
        final String[] list = getActivity().fileList();
        for (int i = 0; i < list.length; i++) {

            String files = list[i];
            getActivity().deleteFile(files);
        }
    }

    @Override
    public final void onConfigRefresh() {
        // Private files are deleted before the base controller's refresh runs.
        requestReauth();
        super.onConfigRefresh();
    }

    @Override
    public final void onSingleTap() {
        toggleControls();
    }

    /**
     * Toggle controls.
     */
    public final void toggleControls() {
        // When controlsVisible is true, the next call shows the top and bottom bars. Each call
        // flips both the bars and the flag, so after a call that shows them the flag is false.
        RelativeLayout topParent = (RelativeLayout) findView(R.id.topParent);
        LinearLayout bottomParent = (LinearLayout) findView(R.id.bottomParent);
        if (controlsVisible) {
            topParent.setVisibility(View.VISIBLE);
            bottomParent.setVisibility(View.VISIBLE);
            controlsVisible = false;
        } else {
            topParent.setVisibility(View.GONE);
            bottomParent.setVisibility(View.GONE);
            controlsVisible = true;
        }
    }
}
