/*
 * Chooses which setting NotificationPreferences changes; Unknown makes its setters throw.
 */
package com.syvanix.app.notifications

enum class NotificationType {
    Alarm, Notification, Unknown
}
