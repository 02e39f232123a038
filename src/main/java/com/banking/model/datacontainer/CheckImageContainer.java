package com.banking.model.datacontainer;

import java.util.List;

/**
 * The images of one check, as CheckImageParser reads them: the front first, then the back.
 */
public class CheckImageContainer extends ListContainer {

	/**
	 * The sides, each a CheckImageSide.
	 */
	public final List getImages() {
		return getItems();
	}
}
