/*
 * Entity kinds named in data change entries; fromString accepts only an exact constant name.
 */
package com.banking.model.datacontainer.p2p;

public enum EntityType
{
	CONTACT,
	PAYMENT,
	PAYMENT_REQUEST,
	ACCOUNT;
	
	public static EntityType fromString(String value)
	{
		return EntityType.valueOf(value);
	}
	
}
