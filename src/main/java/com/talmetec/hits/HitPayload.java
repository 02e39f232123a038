package com.talmetec.hits;

import java.util.Hashtable;

public final class HitPayload
{
	/**
	 * Name of the Hit, taken from the first field.
	 */
	private String name = null;
	/**
	 * Map of the parameter name/value pairs associated with the Hit
	 */
	private Hashtable params = new Hashtable();

	/**
	 * Constructor; create a new Hit Payload from the given tab-separated string:
	 * the name first, followed by alternating parameter names and values.
	 * Pairs with a blank name or value are skipped.
	 * @param s string representation of the hit
	 */
	protected HitPayload(String s)
	{
		// String.split drops trailing empty fields, so an empty string gives one empty element and
		// the name stays null.
		String[] vars = s.split("\t");

		if(vars.length > 0)
		{
			if(vars[0].length() > 0)
			{
				this.name = vars[0];
			}
		}

		int i = 1;
		String key;
		String value;
		// Reads name/value pairs from index 1, e.g. "home\tpage\tmain\tref" gives {page=main}; a
		// last name with no value, like "ref", is dropped.
		while(i < vars.length && i+1 < vars.length)
		{
			key = vars[i];
			value = vars[i+1];
			if(key.trim().length() > 0 && value.trim().length() > 0)
			{
				// A repeated key keeps the last value.
				this.params.put(key, value);
			}
			i = i + 2;
		}
	}
	/**
	 * Returns the name given to the Hit Payload object
	 * @return name of the Hit Payload object
	 */
	protected final String getName()
	{
		return this.name;
	}
	/**
	 * Returns the Hashtable object containing the query string values.
	 * @return the Hashtable object containing the query string values.
	 */
	protected final Hashtable getParams()
	{
		return this.params;
	}
}
