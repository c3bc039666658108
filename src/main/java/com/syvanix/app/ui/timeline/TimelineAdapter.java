package com.syvanix.app.ui.timeline;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvanix.app.App;
import com.syvanix.app.R;
import com.syvanix.app.data.baby.Baby;
import com.syvanix.app.data.baby.CurrentBaby;
import com.syvanix.app.data.event.Event;
import com.syvanix.app.data.event.IntervalMode;
import com.syvanix.app.ui.switchmap.DateHeaderViewHolder;
import com.syvanix.app.ui.switchmap.EmptyViewHolder;
import com.syvanix.app.ui.switchmap.EventViewHolder;
import com.syvanix.app.ui.switchmap.IntervalViewHolder;
import com.syvanix.app.ui.switchmap.ItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows with the same getDayMillis must be adjacent in the cursor. A date change is detected only
 * against the previous row, so a date that appears again later gets a second header.
 */
public class TimelineAdapter extends RecyclerView.Adapter<ItemViewHolder>
        implements CurrentBaby.BabyListener {

    private List<TimelineItem> items = Collections.emptyList();     // timeline items
    private IntervalMode interval = IntervalMode.end2start;         // time interval mode

    /**
     * Correct the view type of the last item of the previous date period
     */
    private void updateLastItemType() {
        if (items.size() > 0) {
            TimelineItem item = items.get(items.size() - 1);
            item.setViewType(item.getPosition() == 0
                    ? 0 : 3);
        }
    }

    private void loadInterval(){
        // valueOf throws IllegalArgumentException if the stored string is not a constant name.
        this.interval = IntervalMode.valueOf(App.getInstance().getPreferences()
                .getString("interval", IntervalMode.end2start.name()));
    }


    /**
     * Accept cursor model and place all necessary view items for this data
     * @param cursor {@link Cursor} model
     */
    public void loadCursor(Cursor cursor) {

        // if empty cursor, just clean items and redraw view
        if (cursor == null) {
            // A null cursor clears the list without reloading the interval mode.
            items = Collections.emptyList();
            notifyDataSetChanged();
            return;
        }

        // load time interval mode
        loadInterval();

        // cursor is not empty, start process it
        List<TimelineItem> itemList = new LinkedList<>();
        Event event;

        // An empty cursor yields an empty item list.
        if (cursor.moveToFirst()) {

            // 0 means "no date yet". A first row whose getDayMillis is 0 takes the same-date
            // branch, so no header is created and headerItem stays null.
            long currentDate = 0;   // to detect date change
            int simpleItemPosition = 0; // position of item withing single date frame
            TimelineItem headerItem = null;

            do {
                // read event from cursor
                event = Event.EventFactory.fromCursor(cursor);

                // Per new date: interval and connector (not the first date), header, connector
                // (not the first date), regular, then connector unless this is the last row.
                if (currentDate != event.getDayMillis()) { // date changes

                    if (currentDate != 0) { // not first date, we should add interval and connector to the previous item
                        itemList.add(new TimelineItem(event, 2));  // interval
                        itemList.add(new TimelineItem(event, 3));  // connector
                    }

                    // create header item WITH collecting additional data
                    headerItem = new TimelineItem(event, 0, currentDate != 0);
                    headerItem.getChildren().add(event.getType());
                    updateLastItemType();   // fix previous item view type
                    itemList.add(headerItem);

                    if (currentDate != 0) {
                        itemList.add(new TimelineItem(event, 3));   // need connector
                    }

                    // add simple item and define its viewType
                    TimelineItem item = new TimelineItem(event, 1);
                    // The first regular item of a date gets 3 on the last row, 2 when an earlier
                    // date exists, and 1 for the very first row.
                    if (cursor.isLast()) // end of whole array, use term viewType
                        item.setViewType(3);
                    else {
                        if (currentDate != 0) // current event has preceding item, so the viewType must be BODY
                            item.setViewType(2);
                        else
                            item.setViewType(1);
                    }
                    item.setPosition(0);
                    itemList.add(item);

                    if (!cursor.isLast()) {     // not the last position, add connector
                        itemList.add(new TimelineItem(event, 3));
                    }

                    currentDate = event.getDayMillis(); // update current date
                    simpleItemPosition = 0; // update item pegging flag
                } else { // no date transition
                    // A same-date row adds interval, connector, regular, then connector unless
                    // this is the last row.
                    itemList.add(new TimelineItem(event, 2));  // interval
                    itemList.add(new TimelineItem(event, 3));  // connector

                    // create simple event and define its type
                    TimelineItem item = new TimelineItem(event, 1);
                    if (cursor.isLast()) // end of array, use terminus view type
                        item.setViewType(3);
                    // Later items of a date are numbered 1, 2, and so on.
                    item.setPosition(++simpleItemPosition);
                    itemList.add(item);

                    if (!cursor.isLast()) { // not the last position, add connector
                        itemList.add(new TimelineItem(event, 3));
                    }

                    // collect type for header item
                    if (headerItem != null) {
                        // The header collects the type of every event of its date, including
                        // duplicates.
                        headerItem.getChildren().add(event.getType());
                    }
                }
            } while (cursor.moveToNext());
        }

        // Copied to an ArrayList so that get(position) in bind and getItemViewType is constant
        // time.
        this.items = new ArrayList<>(itemList);

        // refresh adapter
        notifyDataSetChanged();
    }

    public List<TimelineItem> getItems() {
        return items;
    }

    public IntervalMode getInterval() {
        return interval;
    }

    // listen for baby changes while attached
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        App.getInstance().getCurrentBaby().addListener(this, false); // add listener
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.v_timeline_header, parent, false);
            return new DateHeaderViewHolder(view, this);
        }

        if (viewType == 2) {
            View view = inflater.inflate(R.layout.v_timeline_interval, parent, false);
            return new IntervalViewHolder(view, this);
        }

        if (viewType == 3) {
            View view = inflater.inflate(R.layout.v_timeline_connector, parent, false);
            return new EmptyViewHolder(view, this);
        }

        // event view
        View view = inflater.inflate(R.layout.v_timeline_regular, parent, false);
        return new EventViewHolder(view, this);
    }

    @Override
    public int getItemViewType(int position) {
        // The RecyclerView view type is the item's type (0 header, 1 regular, 2 interval, 3
        // connector). Any value without its own branch inflates the regular layout.
        return items.get(position).getType();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // remove listener
        App.getInstance().getCurrentBaby().removeListener(this);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBabyChanged(Baby baby) {
        loadInterval();
        notifyDataSetChanged();
    }
}
