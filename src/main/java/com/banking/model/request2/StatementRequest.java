/*
 * A request with no fields, tagged with code 1022 and the account-information message id.
 */
package com.banking.model.request2;

import com.ifs.banking.fiid5399.R;

public final class StatementRequest extends TaskBase {

	public StatementRequest() {
		super();
		setCode(1022);
		setMessageResId(R.string.Loading_Ret_AccInfo_Message);
	}
}
