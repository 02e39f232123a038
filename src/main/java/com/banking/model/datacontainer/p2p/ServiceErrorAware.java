/*
 * A common setter through which a P2PServiceError is handed to a container without knowing its
 * concrete type.
 */
package com.banking.model.datacontainer.p2p;

public interface ServiceErrorAware {
	public void setServiceError(final P2PServiceError serviceError);
}
