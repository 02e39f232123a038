/*
 * Names image-quality failures, fills each constant's user message from a string-array resource,
 * and picks the earliest-declared error from a list of reported names.
 */
package com.banking.utils;

import android.content.Context;

import com.ifs.banking.fiid5399.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum ImageQualityError
{
	TooDark(1),
	TooLight(2),
	SpotNoise(3),
	UndersizedImage(4),
	OversizedImage(5),
	FoldedCorners(6),
	ExcessSkew(7),
	BelowMinSize(8),
	AboveMaxSize(9),
	FrontRecognition(10),
	BackTooDark(11),
	BackTooLight(12),
	OutOfScale(13),
	BackUndersizedImage(14),
	BackOversizedImage(15),
	BackBelowMinSize(16),
	BackAboveMaxSize(17),
	BackRecognition(18),
	General(19);
	
	public String userMessage;
	private int code;
	
	ImageQualityError(int code)
	{
		this.code = code;
	}

	/**
	 * Guards loadUserMessages so the resource is read only once, until reloadUserMessages clears
	 * it.
	 */
	private static boolean loaded = false;
	
	public static void loadUserMessages(Context context)
	{
		if(!loaded)
		{
			String[] messages = context.getResources().getStringArray(R.array.error_user_message);
			
			ImageQualityError[] enums = ImageQualityError.values();
			
			// Messages are assigned by position, following the enum declaration order above.
			for(int i = 0; i < messages.length; i++)
			{
				// The array may not hold more entries than the 19 constants; constants beyond its
				// length keep a null message.
				enums[i].userMessage = messages[i];
			}
			
			loaded = true;
		}
	}
	
	public static void reloadUserMessages(Context context)
	{
		loaded = false;
		loadUserMessages(context);
	}
	
	public static ImageQualityError getPrimaryError(String[] errors)
	{
		List<ImageQualityError> errorClasses = new ArrayList<ImageQualityError>();
		
		for(int i = 0; i < errors.length; i++)
		{
			try
			{
			errorClasses.add(ImageQualityError.valueOf(errors[i].trim()));
			}
			catch(Exception e)
			{
				errorClasses.add(ImageQualityError.valueOf("General"));
			}
		}
		
		// Sorting follows declaration order, not code, so {"General", "TooLight"} gives TooLight.
		// Unknown names become General, which sorts last; an empty array throws at get(0).
		Collections.sort(errorClasses);
		
		return errorClasses.get(0);
	}
}
