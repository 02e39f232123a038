/*
 * A request that carries a position, whose constructor sets code 1007 and the account-information
 * message id.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class AccountSummaryRequest extends PositionRequest {

	public AccountSummaryRequest() {
		super();
		setCode(1007);
		setMessageResId(R.string.Loading_Ret_AccInfo_Message);
	}
}
