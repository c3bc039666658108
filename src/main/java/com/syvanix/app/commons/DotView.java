/*
 * Draws a filled circle centred in the view and sized to its smaller side, using the color last
 * passed to setColor.
 */
package com.syvanix.app.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class DotView extends View {

    private final Paint paint = new Paint();

    public DotView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        // The radius is half the smaller side, so the circle always fits. For example, a 100x60
        // view gives cx 50, cy 30 and r 30.
        int r = getWidth() > getHeight() ? cy : cx;

        canvas.drawCircle(cx, cy, r, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }
}
