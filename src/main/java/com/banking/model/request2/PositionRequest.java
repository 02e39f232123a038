/*
 * Adds an int position that is zero until set; it sets no code, leaving that to its subclasses.
 */
package com.banking.model.request2;

public class PositionRequest extends TaskBase {

	private int position;

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}
}
