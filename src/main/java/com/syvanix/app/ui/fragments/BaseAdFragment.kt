package com.syvanix.app.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.syvanix.app.R
import com.syvanix.app.commons.BaseFragment
import com.syvanix.app.extensions.Connectivity
import com.syvanix.app.hooks.ActivityHooks

abstract class BaseAdFragment : BaseFragment(), Connectivity.ConnectivityListener {

    private var presenter: ActivityHooks? = null

    override fun onConnectivityChanged(connected: Boolean) {
        // Read once because view becomes null after the view is destroyed; then nothing is
        // attached and the listener stays registered.
        val view = view
        if (connected && view != null) {
            // Unregistered on the first connection so the view is attached only once.
            Connectivity.self.removeListener(this)
            presenter?.onViewAttached(activity!!, view)
        }
    }

    override fun onDestroy() {
        // Connectivity.self outlives this fragment, so the listener is dropped here.
        Connectivity.self.removeListener(this)
        presenter?.onActivityAttached(activity!!)
        super.onDestroy()
    }

    override fun onPause() {
        presenter?.onActivityResumed(activity!!)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onActivityPaused(activity!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adContainer = view.findViewById(R.id.adView_container) as ViewGroup
        presenter?.onContainerAttached(adContainer, context!!)

        // Without a connection, wait for it before attaching the view
        if (Connectivity.self.isConnected()) {
            presenter?.onViewAttached(activity!!, view)
        } else {
            Connectivity.self.addListener(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
