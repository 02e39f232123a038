/*
 * Frequencies a recurring plan can have, ending with ONE_TIME; parse accepts only a constant name
 * spelled exactly as declared and throws otherwise.
 */
package com.banking.model.datacontainer.p2p;

public enum P2PRecurringFrequency {
	//@formatter:off
    ANNUALLY,
    SEMI_ANNUALLY,
    QUATERLY,
    BI_MONTHLY,
    MONTHLY,
    SEMI_MONTHLY,
    BI_WEEKLY,
    WEEKLY,
    EVERY_4_WEEKS,
    ONE_TIME;
    //@formatter:on

	public static P2PRecurringFrequency parse(String type) {
		return P2PRecurringFrequency.valueOf(type);
	}

}
