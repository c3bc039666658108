/*
 * Lists all events newest first in a RecyclerView fed by loader 0 through a TimelineAdapter. A
 * progress view shows while loading, and an empty view shows when there are zero rows. The
 * floating button opens the save-feeding view with a default event and hides itself. A back press
 * hides that view and fades the button back in. A scroll listener shows the button only near the
 * top of the list. The views are synthetic properties, so they are usable only while the
 * fragment's view exists.
 */
package com.syvanix.app.ui.fragments

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.CursorLoader
import android.support.v4.content.Loader
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.commons.BaseFragment
import com.syvanix.app.data.BabyContract
import com.syvanix.app.data.event.Event
import com.syvanix.app.extensions.ViewAnimations
import com.syvanix.app.mainscreen.contract.MainScreenView
import com.syvanix.app.ui.timeline.TimelineAdapter
import kotlinx.android.synthetic.main.f_timeline.*

class TimelineFragment() : BaseFragment(), LoaderManager.LoaderCallbacks<Cursor> {

    // This is set in onAttach, which runs before any view callback. The host must implement
    // MainScreenView or the cast throws.
    private lateinit var mainScreenView: MainScreenView

    // The block that fades the button in over 200 ms and makes it visible is handed to
    // hideSaveFeedingView, which decides when it runs. Its Boolean is returned unchanged.
    private fun showFab(): Boolean {
        return mainScreenView.hideSaveFeedingView {
            ViewAnimations.fade(fabView, 200, true)
            fabView.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed(): Boolean {
        // The back press counts as handled according to hideSaveFeedingView's result.
        return showFab()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainScreenView = context as MainScreenView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.f_timeline, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fabView
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    App.getInstance().analytics.trackSimpleEvent("add_event_manual")
                    // The button stays hidden while the save view is open. showFab brings it back
                    // on a back press.
                    fabView.visibility = View.GONE
                    mainScreenView.showSaveFeedingView(Event.getDefault())
                }
            })

        val recyclerView = this.recyclerView
        val manager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        // The listener keeps a reference to this fragment so it can toggle fabView as the list
        // scrolls.
        recyclerView.addOnScrollListener(TimelineScrollListener(manager, this))

        loaderManager.initLoader(0, null, this)
    }

    // Property initializers run during construction, so the adapter exists before onViewCreated
    // uses it, despite being declared later. It lives as long as the fragment, not just its view.
    private val adapter = TimelineAdapter()

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return when (id) {
            0 -> {
                // The progress view is shown only when a new loader is created here.
                // onLoadFinished hides it again.
                progressView.visibility = View.VISIBLE
                CursorLoader(context!!, BabyContract.EventColumns.CONTENT_URI, null, null, null, "start_time DESC")
            }
            else -> throw IllegalArgumentException("no id handled!")
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        when (loader.id) {
            0 -> {
                progressView.visibility = View.GONE
                // With 0 rows the empty view is shown; with 5 rows it is hidden and the adapter
                // shows the list.
                emptyView.visibility = if (data.count <= 0) View.VISIBLE else View.GONE
                adapter.loadCursor(data)
            }
            else -> throw IllegalArgumentException("no loader id handled!")
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // The adapter is given null so it stops reading from a cursor that is being released.
        adapter.loadCursor(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class TimelineScrollListener(private val manager: LinearLayoutManager,
                                 private val fragment: TimelineFragment
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible,
            // which also counts as near the top. If the first fully visible item is 3, the button
            // shows; if it is 4, the button hides.
            if (manager.findFirstCompletelyVisibleItemPosition() <= 3) {
                fragment.fabView.visibility = View.VISIBLE
            } else {
                fragment.fabView.visibility = View.GONE
            }
        }
    }

    companion object Factory {

        fun newInstance(): TimelineFragment {
            return TimelineFragment()
        }
    }

}
