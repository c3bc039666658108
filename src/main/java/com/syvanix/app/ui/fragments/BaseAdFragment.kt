/*
 * Base for fragments whose layout contains an adView_container. It passes that container to an
 * ActivityHooks object and attaches the fragment's view once the device is online. If the device
 * is offline, it registers with the shared ConnectivityMonitor and attaches on the first connected
 * callback. Pause, resume and destroy are also forwarded to the hooks object.
 */
package com.syvanix.app.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.syvanix.app.R
import com.syvanix.app.commons.BaseFragment
import com.syvanix.app.extensions.ConnectivityMonitor
import com.syvanix.app.hooks.ActivityHooks

abstract class BaseAdFragment : BaseFragment(), ConnectivityMonitor.ConnectivityListener {

    private var presenter: ActivityHooks? = ads.standin.AdStandIn()

    override fun onConnectivityChanged(connected: Boolean) {
        val view = view
        // The view can already be gone when connectivity changes. The listener removes itself on
        // the first connected event, so the attach happens once per registration.
        if (connected && view != null) {
            ConnectivityMonitor.INSTANCE.removeListener(this)
            presenter?.onViewAttached(activity!!, view)
        }
    }

    override fun onDestroy() {
        // ConnectivityMonitor.INSTANCE outlives this fragment, so the listener is dropped here.
        ConnectivityMonitor.INSTANCE.removeListener(this)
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
        // Every subclass layout must contain adView_container; otherwise the null result fails
        // this cast.
        val adContainer = view.findViewById(R.id.adView_container) as ViewGroup
        presenter?.onContainerAttached(adContainer, context!!)

        // Without a connection, wait for it before attaching the view
        if (ConnectivityMonitor.INSTANCE.isConnected()) {
            presenter?.onViewAttached(activity!!, view)
        } else {
            ConnectivityMonitor.INSTANCE.addListener(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
