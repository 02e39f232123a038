/*
 * Parses a JSON string whose thirdPartyFeatures object holds an enabled flag and a features array,
 * and turns each array element into a Feature with its url and en_US label. A missing top-level
 * object, flag or array makes the constructor throw JSONException.
 */
package com.banking.model.thirdparty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Third party features parsed from the JSON configuration
 */
public final class ThirdPartyFeatures {
	private boolean enabled;
	private List features = new ArrayList();

	public ThirdPartyFeatures(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		JSONObject thirdPartyFeatures = object.getJSONObject("thirdPartyFeatures");
		enabled = thirdPartyFeatures.getBoolean("enabled");
		
		JSONArray array = thirdPartyFeatures.getJSONArray("features");
		
		for (int i = 0; i < array.length(); i++) {
			// A malformed element is printed and skipped, so later elements still load and
			// features can end up shorter than the array.
			try {
				JSONObject featureObject = array.getJSONObject(i);
				
				JSONObject labelsObject = featureObject.getJSONObject("label");
				
				features.add(new Feature(this, featureObject.getString("url"), labelsObject.getString("en_US")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final List getFeatures() {
		return features;
	}
}
