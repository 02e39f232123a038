package com.banking.tab.fragment;

/**
 * Where the drop targets of the tablet transfer screen are, in screen pixels: the centres of the
 * From and To cells with a sixth of their height as a margin, and the account list's horizontal
 * centre and top. TransferFragmentTab measures them when a drag starts.
 */
final class DropGeometry {
	int fromCenterX;
	int fromCenterY;
	int fromOffset;
	int toCenterX;
	int toCenterY;
	int toOffset;
	int listCenterX;
	int listTop;
}
