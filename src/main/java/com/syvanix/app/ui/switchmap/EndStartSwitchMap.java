package com.syvanix.app.ui.switchmap;

import com.syvanix.app.data.event.IntervalType;

// Ordinal lookup table used when switching over IntervalType.
public final class EndStartSwitchMap {
	/**
	 * Indexed by IntervalType ordinal; constants left unset stay 0 and fall to a switch's default.
	 */
	public static final int[] INTERVAL_TYPE = new int[IntervalType.values().length];

	static {
		INTERVAL_TYPE[IntervalType.end2start.ordinal()] = 1;
		INTERVAL_TYPE[IntervalType.start2start.ordinal()] = 2;
	}
}
