package com.banking.model.thirdparty;

/**
 * A single third party feature with its url and label
 */
public final class Feature {
	final ThirdPartyFeatures parent;

	private String url;
	private String label;

	/**
	 * Package-private, so only classes in this package, such as ThirdPartyFeatures, can create a
	 * feature.
	 */
	Feature(ThirdPartyFeatures p, String u, String l) {
		super();
		parent = p;
		url = u;
		label = l;
	}

	public final String getUrl() {
		return url;
	}

	public final String getLabel() {
		return label;
	}
}
