/*
 * Two named interval modes with no fields or behavior of their own.
 */
package com.syvanix.app.data.event;

public enum IntervalMode {
    end2start,
    start2start
}
