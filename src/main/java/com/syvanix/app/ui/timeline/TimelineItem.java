package com.syvanix.app.ui.timeline;

import com.syvanix.app.data.event.Event;
import com.syvanix.app.data.event.FeedingType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TimelineItem {

    private int position;
    /**
     * The default of 2 is what a regular item keeps when the adapter sets nothing else.
     */
    private int viewType = 2; // default view type

    private List<FeedingType> children = Collections.emptyList(); // event types of current date

    private Event event;    // event for the item
    private int type;       // item type: 0 header, 1 regular, 2 interval, 3 connector
    private boolean expanded; // set for headers that follow an earlier date


    TimelineItem(Event event, int type) {
        this(event, type, false);
    }


    /**
     * Index of a regular item within its date; the first item of a date has position 0.
     */
    int getPosition() {
        return position;
    }


    public Event getEvent() {
        return event;
    }


    public List<FeedingType> getChildren() {
        return children;
    }


    public int getViewType() {
        return viewType;
    }


    int getType() {
        return type;
    }



    public boolean isExpanded() {
        return expanded;
    }


    TimelineItem(Event event, int type, boolean expanded) {
        this.event = event;
        this.type = type;
        this.expanded = expanded;

        // if item is a header, need to collect event types for this date
        if (type == 0) children = new LinkedList<>();
    }

    void setPosition(int position) {
        this.position = position;
    }

    void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
