/*
 * Describes one entity kind in a change report: whether its data is fresh, when it was last
 * refreshed, and an eta string. setId(int) is an overload that writes id2, and the overridden
 * setDeleted writes deleted2. toString prints id2 and deleted2, while the inherited equals and
 * hashCode still read CommonObject's id and deleted.
 */
package com.banking.model.datacontainer.p2p;

public final class DataChangeContainer extends CommonObject {
	
	public DataChangeContainer() {
		super();
	}

	protected EntityType entityName;
	protected boolean entityFresh;
	protected String lastRefreshed;
	protected String eta;
	protected int id2;
	protected boolean deleted2;
	
	public final void setId(int id) {
		this.id2 = id;
	}
		
	@Override
	public final void setDeleted(boolean deleted) {
		this.deleted2 = deleted;
	}
	
	public final EntityType getEntityName() {
		return entityName;
	}
	
	public final void setEntityName(EntityType entityName) {
		this.entityName = entityName;
	}
	
	public final boolean isEntityFresh() {
		return entityFresh;
	}
	
	public final void setEntityFresh(boolean entityFresh) {
		this.entityFresh = entityFresh;
	}
	
	public final void setLastRefreshed(String lastRefreshed) {
		this.lastRefreshed = lastRefreshed;
	}
	
	public final void setEta(String eta) {
		this.eta = eta;
	}
	
	public final String toString() {
		final StringBuilder builder = new StringBuilder("P2PDataChangeContainer [");
		builder.append("entityName=").append(entityName);
		builder.append(", entityFresh=").append(entityFresh);
		builder.append(", lastRefreshed=").append(lastRefreshed);
		builder.append(", ETA=").append(eta);
		builder.append(", id=").append(id2);
		builder.append(", deleted=").append(deleted2);
		builder.append("]");
		return builder.toString();
	}
}
