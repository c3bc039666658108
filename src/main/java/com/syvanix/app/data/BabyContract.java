package com.syvanix.app.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class BabyContract {

	private static final Uri BASE_URI = Uri.parse("content://com.syvanix.app.db");

	public interface BabyColumns extends BaseColumns {
		Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "baby");
	}

	public interface EventColumns extends BaseColumns {
		/**
		 * Resolves to the path matched as EVENT.
		 */
		Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "events");
	}
}
