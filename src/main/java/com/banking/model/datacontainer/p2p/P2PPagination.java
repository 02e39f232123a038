/*
 * Records the limit, offset and total count of one page of results. The values come in through
 * setters and are shown only by toString, which prints all three in that order.
 */
package com.banking.model.datacontainer.p2p;

public final class P2PPagination {
	protected int limit;
	protected int offset;
	protected long totalCount;

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public final String toString() {
		StringBuilder builder = new StringBuilder("P2PPagination [");
		builder.append("limit=");
		builder.append(limit);
		builder.append(", ");
		builder.append("offset=");
		builder.append(offset);
		builder.append(", ");
		builder.append("totalCount=");
		builder.append(totalCount);
		builder.append("]");
		return builder.toString();
	}
}
