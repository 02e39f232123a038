/*
 * A request with no fields, tagged with code 1020 and the account-information message id.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class AccountInfoRequest extends TaskBase {

	public AccountInfoRequest() {
		super();
		setCode(1020);
		setMessageResId(R.string.Loading_Ret_AccInfo_Message);
	}
}
