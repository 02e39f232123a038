/*
 * Base for model objects that carry a server id, a revision, a deleted flag and a provider id.
 * equals and hashCode both use those four fields. Two objects therefore match only when they are
 * of the same concrete class and all four fields agree.
 */
package com.banking.model.datacontainer.p2p;

import com.banking.model.datacontainer.BaseContainer;

public abstract class CommonObject extends BaseContainer {

	protected String id;
	protected String revision;
	protected boolean deleted;
	protected String providerId;
	
	public final String getId() {
		return id;
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	
	public final void setRevision(String revision) {
		this.revision = revision;
	}
	
	/**
	 * Left overridable. DataChangeContainer redirects it to its own field, so the deleted value
	 * used here stays at its default in that subclass.
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	
	public final String getProviderId() {
		return providerId;
	}
	
	public final void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false. Example with
		// deleted false and all strings null: 31*1+1237=1268, then 39308, 1218548 and finally
		// 37774988.
		result = prime * result + (deleted ? 1231 : 1237);
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result
				+ ((providerId == null) ? 0 : providerId.hashCode());
		result = prime * result
				+ ((revision == null) ? 0 : revision.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class check, so a ContactDataContainer never equals a UserDataContainer, even
		// when every field matches.
		if (getClass() != obj.getClass())
			return false;
		CommonObject other = (CommonObject) obj;
		if (deleted != other.deleted)
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (providerId == null) {
			if (other.providerId != null)
				return false;
		} else if (!providerId.equals(other.providerId))
			return false;
		if (revision == null) {
			if (other.revision != null)
				return false;
		} else if (!revision.equals(other.revision))
			return false;
		return true;
	}

	public String toString() {
		final StringBuilder builder = new StringBuilder("P2PCommonObj [");
		builder.append("id=").append(id);
		builder.append(", revision=").append(revision);
		builder.append(", deleted=").append(deleted);
		builder.append(", providerId=").append(providerId);
		builder.append("]");
		return builder.toString();
	}
}
