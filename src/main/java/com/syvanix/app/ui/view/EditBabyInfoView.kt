/*
 * Hosts a slide-up panel for editing the current baby's name, birthday, weight, unit system and
 * photo, reading and writing the shared model from App.getInstance().currentBaby. The host calls
 * animateOverlay(true), which refills the fields through loadBabyInfo and slides the panel in;
 * discard or a successful finish calls animateOverlay(false). Birthday, weight and unit changes go
 * into the model as soon as they are picked, while the name and photo are written only in
 * saveBabyInfo. The photo chooser is a second overlay inside the panel whose camera and gallery
 * options hand the picked bitmap back through the host's callbacks.
 */
package com.syvanix.app.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.constraint.Guideline
import android.support.design.widget.Snackbar
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SwitchCompat
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso

import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.commons.AnimationEndListener
import com.syvanix.app.data.baby.UnitSystem
import com.syvanix.app.extensions.ImageUtils
import com.syvanix.app.extensions.ViewAnimations
import com.syvanix.app.mainscreen.contract.MainScreenView
import com.syvanix.app.ui.dialog.ValuePickerDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import org.joda.time.DateTime

import java.io.File
import java.util.Calendar
import java.util.Locale

class EditBabyInfoView : ConstraintLayout {

  constructor(context: Context?) : super(context)

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  private var babyPhoto: Bitmap? = null
  /**
   * The inflating context is cast here, so this view can only be inflated in a context that
   * implements MainScreenView; camera and gallery requests go through it.
   */
  private val mainScreen: MainScreenView = context as MainScreenView

  override fun onFinishInflate() {
    super.onFinishInflate()

    val model = App.getInstance().currentBaby

    findViewById<Button>(R.id.discardButtonView).setOnClickListener { animateOverlay(false) }
    findViewById<Button>(R.id.finishButtonView).setOnClickListener { saveBabyInfo() }
    findViewById<TextView>(R.id.weightInputView).setOnClickListener { showWeightPicker() }
    findViewById<TextView>(R.id.babyBirthdayView).setOnClickListener { showBirthdayPicker() }
    // Checked means Metric. The stored weight is converted into the newly chosen unit and shown,
    // so the field follows the switch without changing the stored value.
    findViewById<SwitchCompat>(R.id.unitSystemSwitcher).setOnCheckedChangeListener { _, isChecked ->
      model.unitSystem = if (isChecked) UnitSystem.Metric else UnitSystem.Imperial
      val weight = model.unitSystem.convertWeight(model.baby.weight)
      showWeight(weight, model.unitSystem.getWeightUnitName(context))
    }
    findViewById<RoundImageView>(R.id.babyPhotoView).setOnClickListener {
      animatePhotoChooser(true)
    }
    findViewById<View>(R.id.photoChooserOverlayView).setOnClickListener {
      animatePhotoChooser(false)
    }
    findViewById<TextView>(R.id.loadCameraView).setOnClickListener {
      animatePhotoChooser(false)
      // The bitmap is only kept in memory and shown; it is written to storage in saveBabyInfo.
      mainScreen.requestBitmap { bitmap: Bitmap ->
        babyPhoto = bitmap
        findViewById<RoundImageView>(R.id.babyPhotoView).setImageBitmap(bitmap)
      }
    }
    findViewById<TextView>(R.id.loadGalleryView).setOnClickListener {
      animatePhotoChooser(false)
      mainScreen.requestGalleryBitmap { bitmap: Bitmap ->
        babyPhoto = bitmap
        findViewById<RoundImageView>(R.id.babyPhotoView).setImageBitmap(bitmap)
      }
    }
  }

  /**
   * Opens a date picker set to the stored birthday, with today as the latest date allowed. The
   * chosen date is shown and written to the model at once, at midnight of that day.
   */
  private fun showBirthdayPicker() {
    val model = App.getInstance().currentBaby
    val baby = model.baby
    val birthday = DateTime(baby.birthday)
    val pickerDialog = DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth ->
      // The picker reports zero-based months
      val date = DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0)
      showBirthday(date)
      baby.birthday = date.getMillis()
    }, birthday.getYear(), birthday.getMonthOfYear() - 1, birthday.getDayOfMonth())
    pickerDialog.setThemeDark(false)
    pickerDialog.setMaxDate(Calendar.getInstance())
    pickerDialog.setVersion(DatePickerDialog.Version.VERSION_2)
    // Shown through the activity's fragment manager, so the context must also be a
    // FragmentActivity.
    pickerDialog.show((context as FragmentActivity).fragmentManager,
      DatePickerDialog::class.java.simpleName)
  }

  private fun showWeightPicker() {
    val model = App.getInstance().currentBaby
    val baby = model.baby
    // The event name depends on whether a baby exists with a weight above zero: "update_weight" if
    // so, otherwise "enter_weight".
    App.getInstance().analytics.trackSimpleEvent(if (model.hasBaby() && baby.weight > 0) "update_weight" else "enter_weight")
    val dialog = ValuePickerDialog(context, object : ValuePickerDialog.ValueListener {
      override fun onValueChosen(value: Double, type: Int) {
        // A zero or negative choice is ignored. A positive value is in display units, so it is
        // converted back with fromDisplayWeight before it is stored.
        if (value > 0) {
          baby.weight = model.unitSystem.fromDisplayWeight(value)
          showWeight(value, model.unitSystem.getWeightUnitName(context))
        }
      }
    }, 0)
    dialog.setAmount(baby.weight)
    dialog.show()
  }

  /**
   * Refills every field from the model each time the panel opens, so edits left from an earlier
   * session are replaced by what the model now holds.
   */
  private fun loadBabyInfo() {
    val model = App.getInstance().currentBaby
    val baby = model.baby
    findViewById<EditText>(R.id.childNameView).setText(baby.name)
    showBirthday(DateTime(baby.birthday))
    val weight = model.unitSystem.convertWeight(baby.weight)
    showWeight(weight, model.unitSystem.getWeightUnitName(context))
    findViewById<SwitchCompat>(R.id.unitSystemSwitcher).isChecked = model.unitSystem == UnitSystem.Metric
    // A photo picked before a discard is dropped, and a blank path shows the placeholder.
    babyPhoto = null
    findViewById<RoundImageView>(R.id.babyPhotoView).setImageResource(R.drawable.ic_photo_placeholder)
    model.baby.photo
      .takeIf { !it.isBlank() }
      ?.let { Picasso.with(context).load(File(it)) }
      ?.apply { placeholder(R.drawable.ic_photo_placeholder) }
      ?.into(findViewById<RoundImageView>(R.id.babyPhotoView))
  }

  /**
   * Opening makes the view visible and reloads the fields before the slide starts. Closing leaves
   * the view visible until the slide ends and only then sets it to GONE, so the exit animation can
   * be seen.
   */
  fun animateOverlay(isEnabled: Boolean) {
    ViewAnimations.fade(findViewById<View>(R.id.overlayView), 500, isEnabled)
    if (isEnabled) {
      visibility = View.VISIBLE
      loadBabyInfo()
    }

    // Slides the panel by moving the bottom guideline between 100% and 200% of the height
    val animator = if (isEnabled) ValueAnimator.ofFloat(2F, 1F) else ValueAnimator.ofFloat(1F, 2F)
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.duration = 500
    animator.addUpdateListener { animation ->
      val value = animation.animatedValue as Float
      findViewById<Guideline>(R.id.bottomGuideline).apply {
        (layoutParams as ConstraintLayout.LayoutParams).guidePercent = value
        // Reassigning the same params object makes the guideline pick up the new percent and lay
        // out again on each frame.
        layoutParams = layoutParams
      }
    }
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        if (!isEnabled) visibility = View.GONE
      }
    })
    animator.start()
  }

  /**
   * Both chooser views are made visible before they fade and slide in. When hiding, they are set
   * to GONE only after the slide-out ends, so they stay visible during the animation.
   */
  private fun animatePhotoChooser(isEnabled: Boolean) {
    if (isEnabled) {
      findViewById<View>(R.id.photoChooserOverlayView).visibility = View.VISIBLE
      findViewById<LinearLayout>(R.id.chooserView).visibility = View.VISIBLE
      ViewAnimations.fade(findViewById<View>(R.id.photoChooserOverlayView), 500, true)
      ViewAnimations.slideInUp(findViewById<LinearLayout>(R.id.chooserView), 500, null)
    } else {
      ViewAnimations.fade(findViewById<View>(R.id.photoChooserOverlayView), 500, false)
      ViewAnimations.slideOutDown(findViewById<LinearLayout>(R.id.chooserView), 500, object : AnimationEndListener() {
        override fun onAnimationEnd(animation: Animation) {
          findViewById<View>(R.id.photoChooserOverlayView).visibility = View.GONE
          findViewById<LinearLayout>(R.id.chooserView).visibility = View.GONE
        }
      })
    }
  }

  /**
   * Besides the text, this sets the normal typeface, the primary text colour and the cake icon, so
   * the field looks filled in once any date is shown.
   */
  private fun showBirthday(date: DateTime) {
    findViewById<TextView>(R.id.babyBirthdayView).apply {
      setTypeface(null, Typeface.NORMAL)
      setTextColor(ContextCompat.getColor(context, R.color.text_primary))
      compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.drawable_text_padding)
      text = date.toString(context.getString(R.string.baby_info_birthday_format))
      setCompoundDrawablesWithIntrinsicBounds(android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_cake), null, null, null)
    }
  }

  /**
   * A weight of zero or less leaves the field as it was, so an unset weight keeps its prompt text.
   */
  private fun showWeight(weight: Double, unit: String) {
    if (weight > 0) {
      findViewById<TextView>(R.id.weightInputView).text = String.format(Locale.getDefault(), "%s %s",
        ImageUtils.formatDecimal(weight), unit)
    }
  }

  /**
   * A blank name saves nothing and keeps the panel open with an error snackbar. Otherwise the name
   * is stored, any newly picked photo is written to storage, the model is updated and the panel
   * closes.
   */
  private fun saveBabyInfo() {
    val model = App.getInstance().currentBaby
    val baby = model.baby
    val childNameView = findViewById<EditText>(R.id.childNameView)
    if (!childNameView.text.isBlank()) {
      baby.name = childNameView.text.toString()
      val photo = babyPhoto
      if (photo != null) {
        // The file name depends only on the baby id, so each save for the same baby reuses one
        // path. If no file comes back, the stored photo path stays as it was.
        val file = ImageUtils.saveToExternalStorage(photo, "baby_photo_" + baby.babyId)
        if (file != null) {
          // Drop the cached image so the new photo is shown under the same path
          Picasso.with(context).invalidate(file)
          baby.photo = file.absolutePath
          baby.update()
        }
      }
      baby.update()
      animateOverlay(false)
    } else {
      Snackbar.make(this, R.string.baby_info_fill_error, Snackbar.LENGTH_SHORT).show()
    }
  }

}
