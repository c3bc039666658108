// Stand-in for PickView's LoopView scroll listener (not served): told the index of the picked item.
package com.bruce.pickerview;

public interface LoopScrollListener {
    void onItemSelect(int item);
}
