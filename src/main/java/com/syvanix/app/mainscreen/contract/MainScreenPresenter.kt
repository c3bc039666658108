/*
 * Receives the main screen's user actions: feeding type choice, resume, pause, save, discard and
 * notifications.
 */
package com.syvanix.app.mainscreen.contract

import com.syvanix.app.data.event.FeedingType

interface MainScreenPresenter {

    fun onFeedingTypeSelected(feedingType: FeedingType)

    fun onResumeClicked()
    fun onNotificationsClicked()
    fun onDiscardClicked()

    fun onSaveClicked()
    fun onPauseClicked()
}
