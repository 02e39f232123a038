package com.banking.model.datacontainer;

/**
 * StatusRecord data class extends BaseContainer
 */
public class StatusRecord extends BaseContainer {
	/**
	 * active starts false and statusText starts null until the setters run.
	 */
	private boolean active;
	private String statusText;

	/**
	 * Whether the status reported success.
	 */
	public final boolean isActive() {
		return active;
	}

	/**
	 * Retrieves StatusText
	 *
	 * @return String
	 */
	public final String getStatusText() {
		return statusText;
	}

	/**
	 * Sets active
	 *
	 * @param active
	 */
	public final void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Sets StatusText
	 *
	 * @param statusText
	 */
	public final void setStatusText(String statusText) {
		this.statusText = statusText;
	}

}
