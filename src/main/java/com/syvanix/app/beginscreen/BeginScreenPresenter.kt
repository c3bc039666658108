/*
 * Holds the state for the begin screen: the chosen birthday and the scaled photo. It reads the
 * current baby from the App instance, pushes updates to the view and records analytics events. The
 * birthday starts as the stored baby's birthday when it is positive, and as the current time
 * otherwise. Because init shows it at once, the view must be ready before this is constructed.
 * saveBaby creates the baby first, then stores the photo under a name that contains the new
 * babyId.
 */
package com.syvanix.app.beginscreen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import com.crashlytics.android.Crashlytics
import com.syvanix.app.App
import com.syvanix.app.beginscreen.model.ImageSource
import com.syvanix.app.beginscreen.view.BeginScreenView
import com.syvanix.app.beginscreen.view.ImagePicker
import com.syvanix.app.extensions.ImageUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.joda.time.DateTime
import java.io.IOException

class BeginScreenPresenter(
        private val view: BeginScreenView,
        private val context: Context
) : ImagePicker {
    private val analytics = App.getInstance().analytics
    private val babyModel = App.getInstance().currentBaby

    private var photo: Bitmap? = null
    private var birthday: DateTime = when {
        babyModel.hasBaby() -> babyModel.baby.let { baby ->
            when {
                // A birthday of zero or less counts as unset and falls back to the current time.
                baby.birthday > 0 -> DateTime(baby.birthday)
                else -> DateTime.now()
            }
        }
        else -> DateTime.now()
    }

    init {
        view.showDate(birthday)
    }

    /**
     * Returns true, and shows the missing-info prompt, only when no baby is stored.
     */
    override fun onBackPressed(): Boolean {
        return when {
            babyModel.hasBaby() -> false
            else -> {
                view.showMissingInfo()
                true
            }
        }
    }

    override fun pickBirthday() {
        val callback = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            birthday = DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0)
            view.showDate(birthday)
        }
        view.showDatePicker(birthday, callback)

        val eventName = when {
            // The event depends on whether a baby already exists.
            babyModel.hasBaby() -> "change_birthday"
            else -> "enter_birthday"
        }
        analytics.trackSimpleEvent(eventName)
    }

    override fun saveBaby() {
        val name = view.getInputText()
        val baby = babyModel.createBaby(name, birthday.millis, 0.0)
        analytics.trackSimpleEvent("create_new_baby")
        photo?.let { bitmap ->
            val photoFile = ImageUtils.saveToExternalStorage(bitmap, "baby_photo_${baby.babyId}")
            // If saving fails, the photo path stays unset and no update is written.
            if (photoFile != null) {
                baby.photo = photoFile.absolutePath
                baby.update()
            }
        }
    }

    override fun loadUri(uri: Uri, type: ImageSource) {
        var bitmap: Bitmap? = null
        try {
            bitmap = ImageUtils.decodeSampledBitmap(context.contentResolver, uri, 300)
            val orientation = ImageUtils.getImageOrientation(context, uri)
            // A positive orientation rotates the bitmap by that many degrees, so 90 gives a
            // quarter turn.
            if (orientation > 0) {
                val matrix = Matrix()
                matrix.postRotate(orientation.toFloat())
                bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
        } catch (e: IOException) {
            // An IOException from the orientation lookup still leaves the decoded bitmap, which is
            // then loaded unrotated.
            Crashlytics.logException(e)
        }
        when {
            bitmap != null -> loadBitmap(bitmap, type)
        }
    }

    /**
     * The same scaled bitmap is both displayed and kept for saving in saveBaby.
     */
    override fun loadBitmap(bitmap: Bitmap, type: ImageSource) {
        analytics.trackPhotoUpload(type.name)
        // Camera and gallery images both pass through this, so both are scaled with 300.
        val scaledBitmap = ImageUtils.scaleBitmap(bitmap, 300)
        view.showPhoto(scaledBitmap)
        photo = scaledBitmap
    }
}
