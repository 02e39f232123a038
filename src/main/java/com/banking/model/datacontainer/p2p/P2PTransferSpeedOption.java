/*
 * Pairs a transfer speed with a delivery estimate string; both are fixed by the constructor, and
 * with no setters an option keeps its values once built.
 */
package com.banking.model.datacontainer.p2p;

public final class P2PTransferSpeedOption {

	private P2PTransferSpeed transferSpeed;

	private String deliveryEstimate;

	public P2PTransferSpeedOption(P2PTransferSpeed transferSpeed, String deliveryEstimate) {
		this.transferSpeed = transferSpeed;
		this.deliveryEstimate = deliveryEstimate;
	}

	public final P2PTransferSpeed getTransferSpeed() {
		return transferSpeed;
	}

	public final String getDeliveryEstimate() {
		return deliveryEstimate;
	}
}
