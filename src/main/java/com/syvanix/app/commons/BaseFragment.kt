/*
 * Base fragment whose onBackPressed declines every back press unless a subclass overrides it, and
 * whose requireView throws IllegalStateException rather than return a missing view.
 */
package com.syvanix.app.commons

import android.support.v4.app.Fragment
import android.view.View

abstract class BaseFragment : Fragment() {

    /**
     * Returns true when the fragment handled the back press.
     */
    open fun onBackPressed(): Boolean = false

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
}
