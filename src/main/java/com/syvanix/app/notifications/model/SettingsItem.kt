/*
 * Describes one settings row: text resources, notification type and a mutable on/off flag.
 */
package com.syvanix.app.notifications.model

import com.syvanix.app.notifications.NotificationType

data class SettingsItem(val titleId: Int, val subTitleId: Int, val notificationType: NotificationType, var notificationEnabled: Boolean) {
}
