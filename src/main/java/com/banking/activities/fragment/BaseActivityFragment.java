package com.banking.activities.fragment;

import com.banking.adapter.PromoOfferAdapter;
import com.banking.components.ImageLoader;
import com.banking.controller.BaseController;
import com.banking.model.datacontainer.voucher.VoucherSummary;
import com.banking.utils.SecureVault;

import java.util.List;

public class BaseActivityFragment extends BaseController
{
	/**
	 * Shared across subclasses and also set by PRAccountSelectListener.
	 */
	protected static String selectedAccountName;
	
	public BaseActivityFragment(){};	
	
	@Override
	public final void onConfigRefresh(){
		/* Cleanup resources from/for promo rotation screens */
		PromoOfferAdapter.clearInstance();
		/* Cleanup Image loader resources */
		ImageLoader.getInstance().clearCaches();
	}
	
	@Override
	public void onLowMemory(){
		/* Clearing mem cache to release space from image caching*/
		ImageLoader.getInstance().clearCaches();
		super.onLowMemory();
	}
	
	/**
	 * Returns the index of the account whose code matches the stored id, ignoring case, or 0 if
	 * none match. A null or empty list returns 0 without setting selectedAccountName.
	 */
	protected static int findSelectedIndex(List accountList){
		//Getting the selected account Id
		String selectedAccountId = SecureVault.getInstance().getValue("KEY_PR_SELECTED_ACC_ID");
		
		int index = 0;
		
		//if accout list is null or zero no need to find.
		if(accountList==null || accountList.size() <= 0){return index;}
		
		for(int i=0;i<accountList.size();i++){
			VoucherSummary acc = (VoucherSummary)accountList.get(i);
			if(acc.getCode().equalsIgnoreCase(selectedAccountId)){
				index=i;
				break;
			}
		}
		
		//Get the selected account name for analytics
		selectedAccountName = ((VoucherSummary)accountList.get(index)).getTitle();
		
		return index;
	}
}
