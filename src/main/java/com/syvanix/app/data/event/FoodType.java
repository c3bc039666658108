/*
 * Names the food categories and resolves each one's display string through the application
 * context.
 */
package com.syvanix.app.data.event;

import com.syvanix.app.App;
import com.syvanix.app.R;

public enum FoodType {
    Grain (R.string.food_grain),
    Fruits (R.string.food_fruits),
    Meat (R.string.food_meat),
    Vegetables (R.string.food_vegetables),
    
    Other (R.string.food_other),
    /**
     * -1 fails the positive check in toString, so Undefined renders as an empty string.
     */
    Undefined (-1);

    private final int stringRes;

    private FoodType(int stringRes) {
        this.stringRes = stringRes;
    }

    @Override
    public String toString() {
        return stringRes > 0 ? App.getInstance().getString(stringRes) : "";
    }
}
