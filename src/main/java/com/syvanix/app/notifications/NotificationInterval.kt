/*
 * Hours-and-minutes pair, both zero by default, used for both reminder kinds.
 */
package com.syvanix.app.notifications

data class NotificationInterval(val hours: Int = 0, val minutes: Int = 0)
