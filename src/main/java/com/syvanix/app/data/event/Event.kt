/*
 * Feeding event mapped to content values and back from cursors. Converting to values also derives
 * the day bucket from the start time, so dayMillis is current only after a save or a load. Reading
 * back maps the stored enum names and fills an empty food comment with the food type.
 */
package com.syvanix.app.data.event

import android.content.ContentValues
import android.database.Cursor
import com.syvanix.app.extensions.getDouble
import com.syvanix.app.extensions.getLong
import com.syvanix.app.extensions.getString
import org.joda.time.DateTime

class Event {
    var id: Long = 0
    var babyId: Long = 0
    var endTime: Long = 0
    var duration: Long = 0
    var startTime: Long = 0
    var dayMillis: Long = 0
        private set
    var amount: Double = 0.0
    var type: FeedingType = FeedingType.Food
    var foodType: FoodType = FoodType.Undefined
    var comment: String = ""

    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // Start of the day the event began on
        val time = DateTime(startTime).millisOfDay().withMinimumValue()
        dayMillis = time.millis

        values.put("amount", amount)
        values.put("baby_id", babyId)
        values.put("end_time", endTime)
        values.put("duration", duration)
        values.put("food_type", foodType.name)
        values.put("start_time", startTime)
        values.put("day_millis", dayMillis)
        values.put("event_type", type.name)
        values.put("comment", comment)
        return values
    }

    companion object EventFactory {
        /**
         * One shared instance, so changes made by any caller are seen by every later caller.
         */
        private val DEFAULT = Event()

        fun getDefault(): Event {
            return DEFAULT
        }

        fun fromCursor(cursor: Cursor): Event {
            val event = Event()
            event.id = cursor.getLong("_id")
            event.babyId = cursor.getLong("baby_id")
            event.amount = cursor.getDouble("amount")
            event.endTime = cursor.getLong("end_time")
            event.duration = cursor.getLong("duration")
            event.comment = cursor.getString("comment")
            event.startTime = cursor.getLong("start_time")
            event.dayMillis = cursor.getLong("day_millis")
            // valueOf throws IllegalArgumentException if the stored name matches no constant.
            event.type = FeedingType.valueOf(cursor.getString("event_type"))
            event.foodType = FoodType.valueOf(cursor.getString("food_type"))

            // Fills the comment in memory only; events of other types keep an empty comment.
            if (event.comment.isEmpty()) {
                when (event.type) {
                    FeedingType.Food -> event.comment = event.foodType.toString()
                    else -> {}
                }
            }

            return event
        }
    }
}
