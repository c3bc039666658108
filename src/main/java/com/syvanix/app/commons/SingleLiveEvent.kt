package com.syvanix.app.commons

import android.arch.lifecycle.h
import android.arch.lifecycle.m
import android.arch.lifecycle.n
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

// Delivers each set value at most once, to a single observer.
class SingleLiveEvent<T> : m<T>() {
    private val pending = AtomicBoolean(false)

    override fun a(owner: h, observer: n<T>) {
        if (b()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        super.a(owner, object : n<T> {
            override fun a(t: T?) {
                // Clears the flag, so only the first observer to see a value receives it and later
                // redeliveries are dropped.
                if (pending.compareAndSet(true, false)) {
                    observer.a(t)
                }
            }
        })
    }

    override fun b(t: T?) {
        // Marked pending before dispatch, so the wrapping observer lets this value through.
        pending.set(true)
        super.b(t)
    }

    /**
     * Fires observers with a null payload, for events that carry no data.
     */
    fun sendNull() {
        b(null)
    }
}
