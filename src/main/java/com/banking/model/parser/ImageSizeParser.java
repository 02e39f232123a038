/*
 * Reads an image's name, width and height from XML into a Quantity, which callers fetch with
 * getImageInfo; nothing is placed in SessionState.
 */
package com.banking.model.parser;

import com.banking.model.datacontainer.Quantity;
import com.banking.utils.AppUtils;

public final class ImageSizeParser extends XmlResponseHandler {

	private Quantity imageInfo;

	@Override
	public final void onEndElement(String uri, String localName, String name) {

		String value = getText();
		AppUtils.logError(localName,value);
		if (localName.equalsIgnoreCase("image")) {
			imageInfo.setLabel(value);
		} else if (localName.equalsIgnoreCase("width")) {
			// Width is stored as the minimum and height as the maximum. Integer.parseInt throws
			// NumberFormatException for empty or non-numeric text.
			imageInfo.setMinimum(Integer.parseInt(value));
		} else if (localName.equalsIgnoreCase("height")) {
			imageInfo.setMaximum(Integer.parseInt(value));
		} 
	}


	@Override
	public final void onStartDocument() {
		super.onStartDocument();
		imageInfo = new Quantity();
	}
	
	/**
	 * Returns the object made at the last document start.
	 */
	public final Quantity getImageInfo() {
		return imageInfo;
	}


}
