package com.syvanix.app.ui.switchmap;

import com.syvanix.app.data.event.IntervalMode;

// Ordinal lookup table used when switching over IntervalMode.
public final class EndStartSwitchMap {
	/**
	 * Indexed by IntervalMode ordinal; constants left unset stay 0 and fall to a switch's default.
	 */
	public static final int[] INTERVAL_TYPE = new int[IntervalMode.values().length];

	static {
		INTERVAL_TYPE[IntervalMode.end2start.ordinal()] = 1;
		INTERVAL_TYPE[IntervalMode.start2start.ordinal()] = 2;
	}
}
