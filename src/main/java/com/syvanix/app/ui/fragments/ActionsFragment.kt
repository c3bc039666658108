/*
 * Shows the most recent event in a last-feeding panel above a panel of action buttons. The host
 * activity, which must implement MainScreenView, supplies the presenter in onAttach. Button taps
 * pass the chosen FeedingType to that presenter. A cursor loader with id 1 queries all events,
 * newest first, and hands the first row to the panel. The panel gets null when there are no rows
 * or the loader is reset.
 */
package com.syvanix.app.ui.fragments

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.CursorLoader
import android.support.v4.content.Loader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syvanix.app.R
import com.syvanix.app.commons.BaseFragment
import com.syvanix.app.data.BabyContract
import com.syvanix.app.data.event.Event
import com.syvanix.app.data.event.FeedingType
import com.syvanix.app.mainscreen.contract.MainScreenPresenter
import com.syvanix.app.mainscreen.contract.MainScreenView
import com.syvanix.app.ui.view.LastFeedingView
import com.syvanix.app.ui.view.SimpleActionButtonsPanelView

class ActionsFragment : BaseFragment(), LoaderManager.LoaderCallbacks<Cursor> {

    private lateinit var mainScreenView: MainScreenView
    private lateinit var mainScreenPresenter: MainScreenPresenter
    private var lastFeedingView: LastFeedingView? = null

    /**
     * The back press is passed to the host, which hides the save-feeding view, and this override
     * returns whatever hideSaveFeedingView returns.
     */
    override fun onBackPressed() = mainScreenView.hideSaveFeedingView()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement MainScreenView, or this cast throws; the presenter is cached
        // once here and read later at button-tap time.
        mainScreenView = context as MainScreenView
        mainScreenPresenter = mainScreenView.presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.f_actions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lastFeedingView = view.findViewById(R.id.last_feeding_panel) as LastFeedingView
        val buttonsPanelView = view.findViewById(R.id.actions_view) as SimpleActionButtonsPanelView
        buttonsPanelView.setCallback(object: SimpleActionButtonsPanelView.ActionCallback {
            override fun onActionSelected(feedingType: FeedingType) {
                mainScreenPresenter.onFeedingTypeSelected(feedingType)
            }
        })

        // Id 1 must match the only case onCreateLoader accepts. An existing loader with this id is
        // reused rather than recreated.
        loaderManager.initLoader(1, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return when (id) {
            // Sorting by start_time DESC puts the latest event in the first row, which is the only
            // row onLoadFinished reads.
            1 -> CursorLoader(context!!, BabyContract.EventColumns.CONTENT_URI, null, null, null, "start_time DESC")
            else -> throw IllegalArgumentException("no id handled!")
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        // moveToFirst is false for an empty cursor, so with zero events the panel receives null.
        val event = if (data.moveToFirst())  Event.EventFactory.fromCursor(data) else null

        lastFeedingView!!.setLastFeeding(event)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // The cursor is being released, so the panel is given null instead of keeping the event
        // read from it.
        lastFeedingView!!.setLastFeeding(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        fun newInstance(): ActionsFragment {
            return ActionsFragment()
        }
    }
}
