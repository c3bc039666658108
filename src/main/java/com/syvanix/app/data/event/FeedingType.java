/*
 * Lists the four feeding kinds, each carrying Android resource ids for its labels, its large and
 * small icons and its calendar dot color. The getters return the raw ids, so callers must resolve
 * them through a Context or Resources before showing anything.
 */
package com.syvanix.app.data.event;

import com.syvanix.app.R;

public enum FeedingType {
    /**
     * Argument order is event type label, feeding label, fed-by label, icon, small icon and dot
     * color. The constructor reads them by position, so swapping two ids compiles but shows the
     * wrong resource.
     */
    LeftBreast (
            R.string.event_type_leftBreast,
            R.string.feeding_by_leftBreast,
            R.string.fed_by_leftBreast,
            R.drawable.ic_left_breast,
            R.drawable.ic_left_breast_small,
            R.color.feeding_by_leftBreast_dot
    ),
    RightBreast (
            R.string.event_type_rightBreast,
            R.string.feeding_by_rightBreast,
            R.string.fed_by_rightBreast,
            R.drawable.ic_right_breast,
            R.drawable.ic_right_breast_small,
            R.color.feeding_by_rightBreast_dot
    ),
    Bottle (
            R.string.event_type_bottle,
            R.string.feeding_by_bottle,
            R.string.fed_by_bottle,
            R.drawable.ic_bottle,
            R.drawable.ic_bottle_small,
            R.color.feeding_by_bottle_dot
    ),
    Food (
            R.string.event_type_babyFood,
            R.string.feeding_by_food,
            R.string.fed_by_food,
            R.drawable.ic_food,
            R.drawable.ic_food_small,
            R.color.feeding_by_food_dot
    );

    private final int iconRes;
    private final int dotColorRes;
    private final int smallIconRes;

    private int eventTypeRes;
    private int feedingLabelRes;
    
    /**
     * The parameters come in the order of the constants' arguments, not the order of the fields.
     */
    FeedingType(int eventTypeRes, int feedingLabelRes, int fedByLabelRes, int iconRes, int smallIconRes, int dotColorRes) {
        this.eventTypeRes = eventTypeRes;

        this.iconRes = iconRes;
        this.dotColorRes = dotColorRes;
        this.smallIconRes = smallIconRes;

        this.feedingLabelRes = feedingLabelRes;
    }

    /**
     * Returns a color resource id, not a color value, so it must be resolved before being passed
     * to DotView.setColor.
     */
    public int getDotColor() {
        return dotColorRes;
    }

    public int getFeedingLabel() {
        return feedingLabelRes;
    }

    public int getIcon() {
        return iconRes;
    }

    public int getSmallIcon() {
        return smallIconRes;
    }

    public int getEventTypeLabel() {
        return eventTypeRes;
    }
}
