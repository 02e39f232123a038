/*
 * Accumulates data change entries in arrival order and carries any service error from the same
 * response. setServiceError only stores the error, without logging it, and toString prints only
 * the changes.
 */
package com.banking.model.datacontainer.p2p;

import com.banking.model.datacontainer.BaseContainer;

import java.util.ArrayList;
import java.util.List;

public class DataChangesContainer extends BaseContainer implements ServiceErrorAware
{
	public DataChangesContainer()
	{
		super();
	}

	protected List dataChanges = new ArrayList();
	protected P2PServiceError serviceError;
	
	/**
	 * Returns the live list, so edits made by the caller change the container.
	 */
	public final List getDataChanges() {
		return dataChanges;
	}
	
	public final void addDataChange(DataChangeContainer dataChangeContainer) {
		if (dataChanges != null)
			dataChanges.add(dataChangeContainer);
	}
	
	@Override
	public final void setServiceError(P2PServiceError serviceError) {
		this.serviceError = serviceError;
	}
	
	public final P2PServiceError getServiceError() {
		return serviceError; 
	}

	public String toString() {
		final StringBuilder builder = new StringBuilder("P2PDataChangesContainer [");
		builder.append("dataChanges=").append(dataChanges);
		builder.append("]");
		return builder.toString();
	}

}
