package com.banking.model.datacontainer.checkimage;

import com.banking.model.datacontainer.texts.TextPair;

/**
 * One side of a check image: the label is the account id, the value the side (FRONT or BACK),
 * which also names the file the image was written to.
 */
public class CheckImageSide extends TextPair {

	public final String getFileName() {
		return getValue();
	}
}
