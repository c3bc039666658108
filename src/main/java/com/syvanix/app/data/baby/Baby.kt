/*
 * Baby profile stored through the app's content resolver. The factory either inserts a new row or
 * loads one by id. Setters change only the object in memory until update() writes every column
 * back and notifies the listener. Events are inserted and deleted through the same resolver, and
 * each save or delete is also reported to analytics.
 */
package com.syvanix.app.data.baby

import android.content.ContentUris
import android.content.ContentValues
import android.os.Bundle
import com.syvanix.app.App
import com.syvanix.app.data.BabyContract
import com.syvanix.app.data.event.Event
import com.syvanix.app.data.event.FeedingType
import com.syvanix.app.extensions.getDouble
import com.syvanix.app.extensions.getLong
import com.syvanix.app.extensions.getString

class Baby private constructor() {

    /**
     * Stays -1 until the factory assigns the row id from the insert or the query.
     */
    var babyId: Long = -1
        private set
    var weight: Double = 0.0
        set(value) {
            // Any assignment stamps the current time, even one that repeats the same value, so
            // create() records the creation time as the last weight update.
            field = value
            lastWeightUpdate = System.currentTimeMillis()
        }
    var birthday: Long = 0
    var name: String = ""
    var photo: String = ""
    private var lastWeightUpdate: Long = 0

    interface BabyUpdateListener {
        fun onBabyUpdated(baby: Baby)
    }

    var listener: BabyUpdateListener? = null

    private fun buildValues(): ContentValues {
        val values = ContentValues()
        values.put("photo", photo)
        values.put("weight", weight)
        values.put("name", name)
        values.put("birthday", birthday)
        values.put("last_weight_update", lastWeightUpdate)
        return values
    }

    fun saveEvent(event: Event) {
        // The new row id is parsed from the returned URI and written back into the event.
        event.id = ContentUris.parseId(App.getInstance().contentResolver.insert(BabyContract.EventColumns.CONTENT_URI,
                event.toContentValues()))

        val analytics = App.getInstance().analytics
        val params = Bundle()
        params.putString("event_type", event.type.name)
        analytics.trackEvent("save_event", params)

        // Food events also get an event name per food type; for example, FoodType.Undefined gives
        // save_FoodEvent_Undefined.
        if (event.type == FeedingType.Food) {
            analytics.trackSimpleEvent("save_FoodEvent_${event.foodType.name}")
        }
        App.getInstance().notificationHelper.refreshAlarm()
    }

    fun deleteEvent(event: Event) {
        val instance = App.getInstance()
        val analytics = instance.analytics
        val params = Bundle()
        params.putString("event_type", event.type.name)
        // The event is reported before the delete, which matches the row by event id alone.
        analytics.trackEvent("delete_event", params)
        instance.contentResolver.delete(BabyContract.EventColumns.CONTENT_URI,
                "_id = ?", arrayOf(event.id.toString()))
    }

    fun update() {
        App.getInstance().contentResolver.update(BabyContract.BabyColumns.CONTENT_URI,
                buildValues(),
                "_id = ?",
                arrayOf(babyId.toString()))

        // Called after the write, whether or not any row matched babyId.
        if (listener != null) {
            listener!!.onBabyUpdated(this)
        }
    }

    companion object BabyFactory {
        fun create(name: String, birthday: Long, weight: Double): Baby? {
            val baby = Baby()
            baby.name = name
            baby.birthday = birthday
            baby.weight = weight
            baby.babyId = ContentUris.parseId(App.getInstance().contentResolver.insert(BabyContract.BabyColumns.CONTENT_URI,
                    baby.buildValues()))
            // A non-positive id is treated as a failed insert, so the result is null.
            return if (baby.babyId <= 0) null else baby
        }

        fun findById(id: Long): Baby? {
            // Returns null when the query yields no cursor or no row; use closes the cursor even
            // on the early return.
            App.getInstance().contentResolver.query(BabyContract.BabyColumns.CONTENT_URI,
                    null,
                    "_id = ?",
                    arrayOf(id.toString()),
                    null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val baby = Baby()
                    baby.babyId = cursor.getLong("_id")
                    baby.photo = cursor.getString("photo")
                    baby.weight = cursor.getDouble("weight")
                    baby.name = cursor.getString("name")
                    baby.birthday = cursor.getLong("birthday")
                    // Must come after the weight assignment above, whose setter would otherwise
                    // leave the current time in place of the stored value.
                    baby.lastWeightUpdate = cursor.getLong("last_weight_update")
                    return baby
                }
            }

            return null
        }
    }
}
