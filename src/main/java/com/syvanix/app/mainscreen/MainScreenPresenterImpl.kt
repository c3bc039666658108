/*
 * Turns feeding-view and drawer actions into stopwatch service calls and view updates. Saving
 * copies the timer's breast, start time and elapsed time into a new Event, resets the timer, and
 * passes the event to the view's save panel.
 */
package com.syvanix.app.mainscreen

import com.syvanix.app.App
import com.syvanix.app.data.event.Event
import com.syvanix.app.data.event.FeedingType
import com.syvanix.app.mainscreen.contract.MainScreenPresenter
import com.syvanix.app.mainscreen.contract.MainScreenView
import com.syvanix.app.service.StopwatchService

class MainScreenPresenterImpl(private val view: MainScreenView) : MainScreenPresenter {

    /**
     * Lazy, so the service is read from App on first use rather than when MainActivity constructs
     * this presenter, which happens before it binds the service.
     */
    private val service: StopwatchService by lazy { App.getInstance().stopwatchService }

    override fun onResumeClicked() {
        service.resume()
    }

    override fun onPauseClicked() {
        service.pause()
    }

    override fun onDiscardClicked() {
        service.reset()
    }

    override fun onSaveClicked() {
        val event = Event()
        event.type = service.getBreast()
        event.endTime = System.currentTimeMillis()
        event.startTime = service.getStartTime()
        event.babyId = App.getInstance().currentBaby.baby.babyId
        event.duration = service.getElapsedMillis()
        // The reset comes after every read above, so the event keeps the timer's values.
        service.reset()
        view.showSaveFeedingView(event)
    }

    override fun onNotificationsClicked() {
        view.openNotifications()
    }

    override fun onFeedingTypeSelected(feedingType: FeedingType) {
        // The timer starts before the view is marked active.
        service.start(feedingType)
        view.setFeedingActive(true)
    }

}
