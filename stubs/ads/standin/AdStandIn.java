// Stand-in for the ad SDK (not served): keeps the ad container it is given and, once the view is
// attached (the fragment does that when connected), puts one plain "Ad" placeholder into it; the
// lifecycle calls are logged.
package ads.standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvanix.app.hooks.ActivityHooks;

public class AdStandIn implements ActivityHooks {
    private static final String TAG = "AdStandIn";
    private ViewGroup container;

    @Override
    public void onActivityAttached(Activity activity) {
        Log.d(TAG, "activity attached: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onViewAttached(Activity activity, View view) {
        Log.d(TAG, "view attached");
        if (container != null && container.findViewWithTag(TAG) == null) {
            TextView placeholder = new TextView(activity);
            placeholder.setTag(TAG);
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(Color.rgb(255, 224, 130));
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
            container.addView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onContainerAttached(ViewGroup container, Context context) {
        Log.d(TAG, "container attached");
        this.container = container;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "activity resumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "activity paused: " + activity.getClass().getSimpleName());
    }
}
