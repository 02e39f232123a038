/*
 * Shows a downscaled preview of the captured check image while VertifiImageProcessorService works
 * on it, then hands the service's result to ReviewSnapActivity. onActivityCreated registers this
 * fragment and its activity in SessionState, starts the service with the check side and schedules
 * a static 40 s Timer. onIntentReceived takes the result, cancels the timer and either launches
 * the review at once or keeps the intent until onResume when the fragment is paused. onDestroy and
 * launchReviewSnap clear the registrations and cancel the timer.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.activities.ReviewSnapActivity;
import com.banking.cache.SessionState;
import com.banking.controller.BaseDepositFragment;
import com.banking.controller.CameraScreenConfig;
import com.banking.listener.IntentReceiver;
import com.banking.services.VertifiImageProcessorService;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import java.util.Timer;

public class VertifyImageProcessingFragment extends BaseDepositFragment
implements IntentReceiver
{
	/**
	 * Static, so one timeout is shared across instances; it is created only when null and is
	 * cleared by stopProcessing or by a received result.
	 */
	static Timer    processingTimer = null;
	/**
	 * True between onPause and onResume; a result arriving in that window is kept in
	 * pendingIntent.
	 */
	private boolean         inBackground;
	private boolean         notificationPending;
	private Intent          pendingIntent;
	private ImageView       previewView;
	private Bitmap          previewBitmap;
	int checkSide;
	/**
	 * Created on the thread that builds the fragment, so onIntentReceived compares against its
	 * looper to decide whether to post again.
	 */
	final Handler handler = new VertifyImageResultHandler(this);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = createInflater(inflater).inflate(R.layout.vertify_processing_layout,null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setFlags(1024, 1024);

		previewView = (ImageView) rootView.findViewById(R.id.preview);

		previewView.setMinimumWidth(CameraScreenConfig.pictureSize.width);
		previewView.setMinimumHeight(CameraScreenConfig.pictureSize.height);

		showHostDialog(102);

		SessionState.getInstance().setActivity(getActivity());
		SessionState.getInstance().setMessageSender(this);
		// release any previous preview bitmap
		showErrorDialog();

		// The image bytes come from CameraFragment; the first decode only reads the dimensions and
		// allocates no pixels.
		byte[] data = CameraFragment.getCapturedImage();


		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		// Calculate inSampleSize
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		int sampleSize;
		// Picks the smaller of the rounded height/384 and width/512 ratios; for example, a
		// 1600x1200 image gives round(3.125)=3 for both, so every third pixel is kept, and a
		// 2000x1000 image gives 3 against 4 and keeps 3.
		if (outHeight <= 384 && outWidth <= 512)
		{
			sampleSize = 1;
		}
		else
		{
			sampleSize = Math.round(outHeight / 384.0F);
			int widthRatio = Math.round(outWidth / 512.0F);
			if (sampleSize >= widthRatio)
			{
				sampleSize = widthRatio;
			}
		}
		options.inSampleSize = sampleSize;

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		previewBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
				options);
		previewView.setImageBitmap(previewBitmap);

		// A missing extra defaults to 1001, which shows the front texts below; only side 1002
		// passes the check rectangle to the service.
		checkSide = getHostIntent().getIntExtra("KEY_CHECK_SIDE", 1001);
		Intent i = new Intent(getHostContext(), VertifiImageProcessorService.class);
		i.putExtra("KEY_CHECK_SIDE", checkSide);
		if (checkSide == 1002)
			i.putExtra("KEY_RECT_CHECK", getHostIntent().getIntArrayExtra("KEY_RECT_CHECK"));

		TextView side = (TextView)findView(R.id.checkSide);
		TextView line1 = (TextView)findView(R.id.hint1);
		TextView line2 = (TextView)findView(R.id.hint2);

		if (checkSide == 1001)
		{
			side.setText(context.getString(R.string.rdc_front_of_check));
			line1.setText(context.getString(R.string.rdc_foc_hint1));
			line2.setText(context.getString(R.string.rdc_foc_hint2));
		}
		else
		{
			side.setText(context.getString(R.string.rdc_back_of_check));
			line1.setText(context.getString(R.string.rdc_boc_hint1));
			line2.setText(context.getString(R.string.rdc_boc_hint2));
		}

		startHostService(i);

		// Timer task starts
		if (processingTimer == null)
		{
			processingTimer = new Timer();
			// Fires after 40 s unless a result or stopProcessing cancels it first.
			processingTimer.schedule(new VertifyImageTimerTask(this), 40000L);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		inBackground = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		inBackground = false;

		if (notificationPending)
			onIntentReceived(pendingIntent);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Clears the registrations made in onActivityCreated and cancels the timeout.
		SessionState.getInstance().setActivity(null);
		SessionState.getInstance().setMessageSender(null);
		stopProcessing();

		// release the preview bitmap
		showErrorDialog();
	}

	/** Cancels the 40 s timeout. */
	static void stopProcessing()
	{
		if (processingTimer != null)
		{
			processingTimer.cancel();
			processingTimer = null;
		}
	}

	@Override
	public final void onIntentReceived(final Intent intent)
	{
		// The service reports from its worker thread; the result is handled on the main thread.
		if (Looper.myLooper() != handler.getLooper())
		{
			// Posting runs this same method again on the handler's thread, where the check passes.
			handler.post(() -> onIntentReceived(intent));
			return;
		}
		AppUtils.logError("Vertify Service","Image process notification send. mIsInBackGround-->"+inBackground+" <---mIsNotificationPending --->"+notificationPending);
		if (processingTimer != null)
		{
			processingTimer.cancel();
			processingTimer = null;
		}

		// A paused fragment keeps the intent, and onResume replays it.
		if (!inBackground)
		{
			launchReviewSnap(intent);
		}
		else
		{
			pendingIntent = intent;
			notificationPending = true;
		}
	}

	/** Recycles the preview bitmap, if any. */
	private void showErrorDialog()
	{
		// Recycling and then nulling the field makes a second call do nothing.
		if (null != previewBitmap)
		{
			previewBitmap.recycle();
			previewBitmap = null;
			System.gc();
		}
	}

	private void launchReviewSnap(Intent intent)
	{
		// start review

		intent.putExtra("KEY_IMAGE_PROCESSED", false);
		// The result intent itself is reused to start the review, carrying the service's extras
		// plus these.
		intent.setAction("KEY_PROCESS_IMAGE");
		intent.setClass(getHostContext(), ReviewSnapActivity.class);


		// Cleared before leaving so that SessionState no longer points at this fragment or its
		// activity.
		SessionState.getInstance().setActivity(null);
		SessionState.getInstance().setMessageSender(null);

		stopProcessing();
		startActivity(intent);
		finishHost();
	}

	@Override
	public final boolean handleKey(int keyCode, KeyEvent event)
	{
		// The back key is reported as handled and never reaches the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		else
		{
			return super.handleKey(keyCode, event);
		}

	}
}
