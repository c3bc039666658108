package com.syvanix.app.mainscreen.contract

import com.syvanix.app.data.event.FeedingType

/**
 * Contract the main screen view calls into; MainScreenView exposes it as presenter.
 */
interface MainScreenPresenter {

    fun onDataLoaded(lastFeeding: FeedingType)

    fun onStart()
    fun onStop()
    fun onDestroy()

    fun onSaveClicked()
    fun onRetry()
}
