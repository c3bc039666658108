/*
 * Maps each FeedingType ordinal to a switch case number from 1 to 4, filled once at class load;
 * any other constant stays 0.
 */
package com.syvanix.app.ui.switchmap;

import com.syvanix.app.data.event.FeedingType;

// Ordinal lookup table used when switching over FeedingType.
public final class FeedTypeSwitchMap {
	public static final int[] FEEDING_TYPE = new int[FeedingType.values().length];

	static {
		FEEDING_TYPE[FeedingType.Food.ordinal()] = 1;
		FEEDING_TYPE[FeedingType.LeftBreast.ordinal()] = 2;
		FEEDING_TYPE[FeedingType.RightBreast.ordinal()] = 3;
		FEEDING_TYPE[FeedingType.Bottle.ordinal()] = 4;
	}
}
