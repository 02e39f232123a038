/*
 * Parses check image results into a CheckImageContainer and writes each image's text to a file
 * named after its side. Each fiId element opens and closes one CheckImageSide. The image text is
 * held until the imageSide element closes, then written under the lowercased side value if that
 * value is a plain file name. The list goes into SessionState at document end.
 */
package com.banking.model.parser;

import java.io.File;

import org.xml.sax.Attributes;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.CheckImageContainer;
import com.banking.model.datacontainer.ListContainer;
import com.banking.model.datacontainer.checkimage.CheckImageSide;
import com.banking.model.datacontainer.texts.TextPair;
import com.banking.utils.AppUtils;

public final class CheckImageParser extends XmlResponseHandler {

	private ListContainer imageList;
	/**
	 * Holds the latest image text until its imageSide closes, and is reset to null after each
	 * write, so image must close before imageSide.
	 */
	private String imageValue;
	private TextPair checkImage;

	@Override
	public final void onStartDocument() {
		super.onStartDocument();
		imageList = new CheckImageContainer();
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) {
		if (localName.equalsIgnoreCase("fiId")) {
			checkImage = new CheckImageSide();
		}
	}

	@Override
	public final void onEndDocument() {
		super.onEndDocument();
		SessionState.getInstance().putObject(imageList);
	}

	@Override
	public final void onEndElement(String uri, String localName, String name) {

		String value = getText();
		AppUtils.logError(localName,value);

		if (localName.equalsIgnoreCase("accountId")) {
			checkImage.setLabel(value);
		} else if (localName.equalsIgnoreCase("image")) {
			imageValue = value;
		} else if (localName.equalsIgnoreCase("imageSide")) {
			checkImage.setValue(value);
			// Example: a side value of "FRONT" becomes the file name "front".
			String fileName = value.toLowerCase();
			if (isPlainFileName(fileName)) {
				AppUtils.writeBytesToFile(fileName, imageValue);
			} else {
				// A rejected name stores no file, but the side value is still set on the record.
				AppUtils.logError(localName, "invalid image file name");
			}
			imageValue = null;
		} else if (localName.equalsIgnoreCase("fiId")) {
			imageList.addItem(checkImage);
		}
	}

	/**
	 * Accepts only a single path segment. An empty name, ".", "..", any name with a forward or
	 * back slash, and any name that File.getName would shorten are all rejected. For example,
	 * "front" passes and "a/b" fails.
	 */
	private static boolean isPlainFileName(String fileName) {
		return fileName.length() > 0
				&& !fileName.equals(".")
				&& !fileName.equals("..")
				&& fileName.indexOf('/') < 0
				&& fileName.indexOf('\\') < 0
				&& fileName.equals(new File(fileName).getName());
	}
}
