/*
 * One-shot LiveData: setting a value raises a pending flag, and each observer is wrapped so it
 * fires only when it clears that flag.
 */
package com.syvanix.app.commons

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

// Delivers each set value at most once, to a single observer.
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        // The first wrapper to clear the flag consumes the value, and any other observers skip it.
        super.observe(owner, object : Observer<T> {
            override fun onChanged(t: T?) {
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            }
        })
    }

    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Observers receive null here, so they must accept it.
     */
    fun sendNull() {
        setValue(null)
    }
}
