/*
 * Runs a screen where the user types a baby's name, picks a birthday and can add a photo from the
 * camera or the gallery. The activity handles views, storage permission and the pick intents. It
 * passes each result to the presenter, which keeps the chosen birthday and photo and calls back
 * into the activity through BeginScreenView (showDate, showPhoto, showDatePicker,
 * showMissingInfo). A photo pick has two steps. A tap on a source checks the permission first, and
 * if the permission must be requested, the same source opens later from onRequestPermissionsResult
 * under the same request code.
 */
package com.syvanix.app.beginscreen

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.content.res.AppCompatResources
import android.view.View
import android.view.animation.Animation
import com.syvanix.app.R
import com.syvanix.app.beginscreen.model.ImageSource
import com.syvanix.app.beginscreen.view.BeginScreenView
import com.syvanix.app.beginscreen.view.ImagePicker
import com.syvanix.app.commons.AnimationEndListener
import com.syvanix.app.commons.EmptyTextWatcher
import com.syvanix.app.extensions.fade
import com.syvanix.app.extensions.slideInUp
import com.syvanix.app.extensions.slideOutDown
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.android.synthetic.main.a_begin_screen.*
import org.joda.time.DateTime
import java.util.Calendar

class BeginScreenActivity : AppCompatActivity(), BeginScreenView {

    private lateinit var presenter: ImagePicker

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The chooser is hidden on every result, cancelled ones included, before the result is
        // checked.
        setChooserVisible(false)
        // Cancelled picks and results with no data are dropped, so the presenter keeps whatever
        // photo it already had.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                LOAD_GALLERY -> {
                    val uri = data.data
                    presenter.loadUri(uri, ImageSource.Gallery)
                }
                LOAD_CAMERA -> {
                    // ACTION_IMAGE_CAPTURE was sent without an output URI, so the camera app
                    // returns only a small bitmap under the "data" extra.
                    val bitmap = data.extras!!.get("data") as Bitmap
                    presenter.loadBitmap(bitmap, ImageSource.Camera)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_begin_screen)

        // setContentView must run first, because the presenter's init calls view.showDate, which
        // writes to babyBirthdayView.
        presenter = BeginScreenPresenter(this, applicationContext)

        babyNameView.addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Next is enabled only while the name has non-whitespace text, so a name of "   "
                // keeps it disabled.
                nextButtonView.isEnabled = !s.isNullOrBlank()
            }
        })

        // saveBaby creates and stores the baby, so finish() runs only after that has
        // returned.
        nextButtonView.setOnClickListener {
            presenter.saveBaby()
            finish()
        }
        babyBirthdayView.setOnClickListener { presenter.pickBirthday() }

        babyPhotoView.setOnClickListener { setChooserVisible(true) }
        overlayView.setOnClickListener { setChooserVisible(false) }

        // The source opens at once only when the permission is already granted. Otherwise it opens
        // from onRequestPermissionsResult once the user grants it.
        loadCameraView.setOnClickListener { if (requestStoragePermission(LOAD_CAMERA)) openCamera() }
        loadGalleryView.setOnClickListener { if (requestStoragePermission(LOAD_GALLERY)) openGallery() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // The permission request codes are the same as LOAD_GALLERY and LOAD_CAMERA, so the
            // result tells which source to open.
            LOAD_GALLERY, LOAD_CAMERA -> {
                for (grantResult in grantResults) {
                    // A single denied entry shows the dialog and stops. If grantResults is empty,
                    // the loop is skipped and the source is opened.
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder(this)
                                .setTitle(R.string.permissions_title)
                                .setMessage(R.string.permissions_message)
                                .setPositiveButton(R.string.permissions_settings) { _, _ ->
                                    val uri = Uri.fromParts("package", packageName, null)
                                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
                                }
                                .setNegativeButton(R.string.permissions_skip, null)
                                .create()
                                .show()
                        return
                    }
                }
                when (requestCode) {
                    LOAD_GALLERY -> openGallery()
                    LOAD_CAMERA -> openCamera()
                }
            }
        }
    }

    private fun requestStoragePermission(callbackCode: Int) = if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        // Returns false after asking, so the caller does not open anything until the callback
        // arrives.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), callbackCode)
        false
    } else true

    fun setChooserVisible(visible: Boolean) {
        // Showing makes both views visible before their animations start, so the animations can be
        // seen.
        if (visible) {
            overlayView.visibility = View.VISIBLE
            chooserView.visibility = View.VISIBLE
            overlayView.fade(500, true)
            chooserView.slideInUp(500, null)
        } else {
            overlayView.fade(500, fadeIn = false)
            // Hiding leaves the views visible until the slide-out ends, and only then sets them to
            // GONE.
            chooserView.slideOutDown(500, object : AnimationEndListener() {
                override fun onAnimationEnd(animation: Animation) {
                    overlayView.visibility = View.GONE
                    chooserView.visibility = View.GONE
                }
            })
        }
    }

    override fun showDatePicker(birthday: DateTime, callback: DatePickerDialog.OnDateSetListener) {
        // Joda months run from 1 to 12 while the picker's run from 0 to 11, so March (3) is passed
        // as 2. The presenter adds the 1 back.
        val picker = DatePickerDialog.newInstance(callback, birthday.year, birthday.monthOfYear - 1, birthday.dayOfMonth)
        picker.setThemeDark(false)
        // Today is the latest selectable date, so a future birthday cannot be picked.
        picker.setMaxDate(Calendar.getInstance())
        picker.setVersion(DatePickerDialog.Version.VERSION_2)
        picker.show(fragmentManager, DatePickerDialog::class.java.simpleName)
    }

    override fun showPhoto(bitmap: Bitmap) {
        babyPhotoView.setImageBitmap(bitmap)
    }

    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        launchIntent(intent, LOAD_CAMERA)
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        launchIntent(intent, LOAD_GALLERY)
    }

    private fun launchIntent(intent: Intent, requestCode: Int) {
        // resolveActivity returns null when no installed app handles the intent. In that case a
        // snackbar is shown instead of starting an activity that cannot be resolved.
        if (intent.resolveActivity(packageManager) != null) {
            ActivityCompat.startActivityForResult(this, intent, requestCode, null)
        } else {
            Snackbar.make(rootView, R.string.baby_info_upload_photo_error, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Back is consumed while the presenter's onBackPressed() returns true. When no baby is stored,
     * that call also shows the missing-info snackbar.
     */
    override fun onBackPressed() {
        when {
            presenter.onBackPressed() -> return
            else -> super.onBackPressed()
        }
    }

    override fun showDate(date: DateTime) {
        // Styles the birthday field for a chosen date: normal typeface, primary text colour, a
        // cake icon on the left, and the date formatted with the pattern from the string resource.
        with(babyBirthdayView) {
            setTypeface(null, Typeface.NORMAL)
            setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.drawable_text_padding)
            text = date.toString(getString(R.string.baby_info_birthday_format))
            val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_cake)
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    override fun showMissingInfo() {
        Snackbar.make(rootView, R.string.baby_info_snack_bar_missed_info, Snackbar.LENGTH_SHORT).run {
            // The snackbar's action closes the screen.
            setAction(R.string.baby_info_snack_bar_close_app) { finish() }
            setActionTextColor(ContextCompat.getColor(this@BeginScreenActivity, R.color.colorPrimary))
        }.show()
    }

    /**
     * The presenter reads this in saveBaby as the new baby's name.
     */
    override fun getInputText() = babyNameView.text.toString()

    /**
     * These codes are used both for activity results and for permission requests.
     */
    companion object {
        private val LOAD_GALLERY = 1
        private val LOAD_CAMERA = 2
    }
}
