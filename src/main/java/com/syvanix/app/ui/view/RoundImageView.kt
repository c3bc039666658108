/*
 * Draws the image clipped to a circle centered in the view, with the shorter side as its diameter,
 * so a view that is not square shows a centered disc.
 */
package com.syvanix.app.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView that shows its picture in a circle.
 */
class RoundImageView(context: Context, attributes: AttributeSet?) : ImageView(context, attributes) {

    private val circle = Path()

    override fun onDraw(canvas: Canvas) {
        // The path is kept across draws, so it is cleared first; without reset each frame would
        // add one more circle to the clip.
        circle.reset()
        // Example: a 200 by 100 view gets center (100, 50) and radius 50; dividing by 2f keeps the
        // half pixel when a side is odd.
        circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW)
        // Saving before the clip and restoring after super.onDraw keeps the circular clip from
        // reaching anything drawn later on this canvas.
        canvas.save()
        canvas.clipPath(circle)
        super.onDraw(canvas)
        canvas.restore()
    }
}
