/*
 * Runs the main screen: it sets up the toolbar and navigation drawer, sends feeding-view buttons
 * to the presenter, and carries out the MainScreenView calls the presenter makes back, such as
 * showing the save panel, pickers and messages. A photo request stores a one-shot receiver in
 * photoReceiver and checks storage permission before it opens the camera or gallery. After a
 * grant, onRequestPermissionsResult reopens the picker for the same request code, and
 * onActivityResult decodes the result and hands a scaled bitmap to the receiver. Drawer menu
 * actions wait until the drawer has finished closing.
 */
package com.syvanix.app.mainscreen

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.support.constraint.ConstraintLayout
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.crashlytics.android.Crashlytics
import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.ViewIds
import com.syvanix.app.beginscreen.BeginScreenActivity
import com.syvanix.app.beginscreen.model.ImageSource
import com.syvanix.app.commons.BaseActivity
import com.syvanix.app.commons.BaseFragment
import com.syvanix.app.data.event.Event
import com.syvanix.app.extensions.ImageUtils
import com.syvanix.app.extensions.sendFeedbackEmail
import com.syvanix.app.mainscreen.contract.MainScreenPresenter
import com.syvanix.app.mainscreen.contract.MainScreenView
import com.syvanix.app.notifications.NotificationsActivity
import com.syvanix.app.service.StopwatchService
import com.syvanix.app.support.StoreRater
import com.syvanix.app.ui.SettingsActivity
import com.syvanix.app.ui.WebViewActivity
import com.syvanix.app.ui.dialog.ValuePickerDialog
import com.syvanix.app.ui.view.EditBabyInfoView
import com.syvanix.app.ui.view.FeedingView
import com.syvanix.app.ui.view.SaveFeedingView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import org.joda.time.DateTime
import java.io.IOException
import java.util.Calendar

class MainActivity : BaseActivity(), MainScreenView, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned once at the top of onCreate; the private setter means only this activity can
     * replace it.
     */
    override lateinit var presenter: MainScreenPresenter
        private set
    /**
     * Assigned in onCreate; onBackPressed, showMessage and registerDrawerClosedAction all read it,
     * so none of them may run before onCreate.
     */
    private lateinit var drawerLayout: DrawerLayout

    /**
     * Set by requestBitmap or requestGalleryBitmap, invoked at most once by setPhoto and then
     * cleared, so a result that arrives with no pending request is dropped; a second request made
     * before the first returns replaces the earlier receiver.
     */
    private var photoReceiver: ((Bitmap) -> Unit)? = null

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        // Built first because the feeding callbacks and the notifications button attached below
        // call into it.
        presenter = MainScreenPresenterImpl(this)
        setContentView(R.layout.a_main)
        // Setup toolbar
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Setup drawer layout
        drawerLayout = findViewById(R.id.drawerLayout)
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        val actionBarDrawerToggle = ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        // Makes the toolbar's drawer icon match whether the drawer is currently open.
        actionBarDrawerToggle.syncState()
        navigationView.inflateHeaderView(R.layout.v_nav_header)
        navigationView.setNavigationItemSelectedListener(this)
        // Ask for the baby info on first launch
        if (!App.getInstance().currentBaby.hasBaby() && savedInstanceBundle == null) {
            // The savedInstanceBundle check stops a recreated activity, for example after
            // rotation, from launching the begin screen again; its result comes back under
            // BEGIN_SCREEN_REQUEST_CODE.
            startActivityForResult(Intent(this, BeginScreenActivity::class.java), BEGIN_SCREEN_REQUEST_CODE)
        }
        // Feeding actions map to the stopwatch through the presenter.
        findViewById<FeedingView>(ViewIds.feedingView).setCallback(object : FeedingView.FeedingCallback {
            override fun onResume() {
                presenter.onResumeClicked()
            }

            override fun onPause() {
                presenter.onPauseClicked()
            }

            override fun onDiscard() {
                presenter.onDiscardClicked()
            }

            override fun onFinish() {
                presenter.onSaveClicked()
            }
        })
        // Init SaveFeedingView
        findViewById<SaveFeedingView>(ViewIds.saveFeedingView).setMainView(this@MainActivity)
        // onResume reads App.getInstance().stopwatchService and returns early while it is null, so
        // it does nothing until this binding has produced a service.
        App.getInstance().bindStopwatchService(this)
        // presenter.onNotificationsClicked calls openNotifications.
        findViewById<ImageView>(ViewIds.notificationsButtonView).setOnClickListener {
            presenter.onNotificationsClicked()
        }
    }

    /**
     * Returns true when the permission is already held; otherwise it starts the system prompt,
     * reusing requestCode as the permission request code, and returns false, and
     * onRequestPermissionsResult carries on from there; for example, GALLERY_REQUEST_CODE (1)
     * leads back to openGallery after a grant.
     */
    private fun checkStoragePermission(requestCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    requestCode)
            return false
        } else {
            return true
        }
    }

    private fun openCamera() {
        val capturePhoto = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Goes through startIntentForResult so that a device with no camera app shows a snackbar
        // instead of failing to start the intent.
        startIntentForResult(capturePhoto, PHOTO_REQUEST_CODE)
    }

    private fun openGallery() {
        val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startIntentForResult(pickPhoto, GALLERY_REQUEST_CODE)
    }

    fun showEditBabyInfo() {
        findViewById<EditBabyInfoView>(ViewIds.editBabyInfoView).animateOverlay(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Every non-OK result returns here, except the begin screen's, whose check runs below.
        if (resultCode != RESULT_OK && requestCode != BEGIN_SCREEN_REQUEST_CODE) {
            return
        }
        when (requestCode) {
            GALLERY_REQUEST_CODE -> {
                if (intent != null) {
                    val photoUri = intent.data
                    // intent.data is the content URI of the chosen image; loadPhotoFromUri decodes
                    // and rotates it before passing it to setPhoto.
                    loadPhotoFromUri(photoUri, ImageSource.Gallery)
                }
            }
            PHOTO_REQUEST_CODE -> {
                if (intent != null) {
                    // ACTION_IMAGE_CAPTURE with no output URI returns only a small thumbnail
                    // bitmap in the "data" extra.
                    val imageBitmap = intent.extras.get("data") as Bitmap
                    setPhoto(imageBitmap, ImageSource.Camera)
                }
            }
            BEGIN_SCREEN_REQUEST_CODE -> {
                // Handle begin screen result
                val hasInfo: Boolean = App.getInstance().currentBaby.hasBaby()
                if (!hasInfo) {
                    // Screen closed without entering baby info.
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Order matters: an open drawer is closed first; otherwise every child fragment of each
        // top-level fragment may consume the press through BaseFragment.onBackPressed, and any
        // stops at the first that returns true; only when none does is the default back behaviour
        // run.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else if (!supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                        .any { (it as? BaseFragment)?.onBackPressed() == true }) {
            super.onBackPressed()
        }
    }

    override fun setFeedingActive(active: Boolean) {
        findViewById<FeedingView>(ViewIds.feedingView).setActive(active)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the two photo codes are handled, because checkStoragePermission uses them as its
        // permission request codes.
        if (requestCode != PHOTO_REQUEST_CODE && requestCode != GALLERY_REQUEST_CODE) {
            return
        }
        var isAllowed = true
        for (result: Int in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllowed = false
                break
            }
        }
        // On denial, a dialog offers this app's system settings page; skipping closes the dialog
        // without opening a picker.
        if (!isAllowed) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.permissions_title)
                    .setMessage(R.string.permissions_message)
                    .setPositiveButton(R.string.permissions_settings) { _, _ ->
                        val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null))
                        startActivity(myAppSettings)
                    }
                    .setNegativeButton(R.string.permissions_skip, null)
                    .create()
                    .show()
            return
        }
        // After a grant, this re-runs the step that checkStoragePermission held back.
        when (requestCode) {
            PHOTO_REQUEST_CODE -> openCamera()
            GALLERY_REQUEST_CODE -> openGallery()
        }
    }

    override fun onResume() {
        super.onResume()
        // The service is null until binding completes, and then there is no timer state to
        // restore.
        val service = App.getInstance().stopwatchService
                ?: return
        // STARTED and PAUSED both mean a feeding is in progress, so the view is shown active again
        // on return; in any other state it is left as it is rather than set inactive.
        if (service.getState() == StopwatchService.TimerState.STARTED || service.getState() == StopwatchService.TimerState.PAUSED) {
            setFeedingActive(true)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Every item is deferred through registerDrawerClosedAction, so its screen or overlay
        // opens only after the drawer has slid shut; unmatched ids do nothing.
        when (item.itemId) {
            R.id.edit_data -> registerDrawerClosedAction { showEditBabyInfo() }
            R.id.policy -> registerDrawerClosedAction {
                startActivity(WebViewActivity.createIntent(getString(R.string.drawer_menu_policy), "file:///android_asset/html/policy.html"))
            }
            R.id.terms -> registerDrawerClosedAction {
                startActivity(WebViewActivity.createIntent(getString(R.string.drawer_menu_terms), "file:///android_asset/html/terms.html"))
            }
            R.id.settings -> registerDrawerClosedAction {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
            R.id.rateUs -> registerDrawerClosedAction {
                App.getInstance().analytics.trackSimpleEvent("rate_us_open_manual")
                StoreRater.openStoreListing()
            }
            R.id.support -> registerDrawerClosedAction {
                App.getInstance().analytics.trackSimpleEvent("rate_us_email_manual")
                sendFeedbackEmail()
            }
        }

        return true
    }

    /**
     * The receiver is stored before the permission check so that it survives both the permission
     * prompt and the activity result.
     */
    override fun requestGalleryBitmap(bitmapReceiver: (Bitmap) -> Unit) {
        photoReceiver = bitmapReceiver
        if (checkStoragePermission(GALLERY_REQUEST_CODE)) {
            openGallery()
        }
    }

    /**
     * Same flow as requestGalleryBitmap, but under PHOTO_REQUEST_CODE, which leads to openCamera.
     */
    override fun requestBitmap(bitmapReceiver: (Bitmap) -> Unit) {
        photoReceiver = bitmapReceiver
        if (checkStoragePermission(PHOTO_REQUEST_CODE)) {
            openCamera()
        }
    }

    // Runs the action once, after the drawer has been closed
    private fun registerDrawerClosedAction(action: () -> Unit) {
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                action()
                // Removing itself makes the listener one-shot; if it stayed, every later close of
                // the drawer would run the action again.
                drawerLayout.removeDrawerListener(this)
            }
        })

        // The listener is added before closing, so the onDrawerClosed that follows the close
        // animation reaches it.
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun showSaveFeedingView(event: Event, callback: (() -> Unit)?) = findViewById<SaveFeedingView>(ViewIds.saveFeedingView).run {
        // The event is set before the panel animates in, so the panel already shows this feeding
        // when it appears.
        setEvent(event)
        animateVisibility(true, callback)
    }

    override fun hideSaveFeedingView(callback: (() -> Unit)?) =
            findViewById<SaveFeedingView>(ViewIds.saveFeedingView).animateVisibility(false, callback)

    override fun showValuePickerDialog(callback: ValuePickerDialog.ValueListener) = ValuePickerDialog(this, callback, 1).show()

    override fun showMessage(messageId: Int) {
        Snackbar.make(drawerLayout, messageId, Snackbar.LENGTH_SHORT).show()
    }

    override fun showTimePickerDialog(listener: TimePickerDialog.OnTimeSetListener, dateTime: DateTime, minTime: DateTime?) {
        // The final true selects 24-hour mode; when minTime is given, for example 14:30:00,
        // earlier times cannot be picked.
        TimePickerDialog.newInstance(listener, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), true).apply {
            if (minTime != null) {
                setMinTime(minTime.getHourOfDay(), minTime.getMinuteOfHour(), minTime.getSecondOfMinute())
            }
        }.show(fragmentManager, "TimePicker")
    }

    override fun showDatePickerDialog(callback: DatePickerDialog.OnDateSetListener) {
        val currentDate = DateTime.now()
        // Joda months run 1 to 12 and the picker's run 0 to 11, so March (3) is passed as 2;
        // setMaxDate with today's Calendar blocks future dates.
        DatePickerDialog.newInstance(callback, currentDate.getYear(), currentDate.getMonthOfYear() - 1, currentDate.getDayOfMonth()).apply {
            setThemeDark(false)
            setMaxDate(Calendar.getInstance())
            version = DatePickerDialog.Version.VERSION_2
        }.show(fragmentManager, DatePickerDialog::class.java.simpleName)
    }

    /**
     * Opens the notifications screen. It is reached from the notifications button through
     * presenter.onNotificationsClicked.
     */
    override fun openNotifications() = NotificationsActivity.start(this)

    private fun startIntentForResult(intent: Intent, requestCode: Int) {
        // resolveActivity returns null when no installed app handles the intent.
        if (intent.resolveActivity(packageManager) != null) {
            ActivityCompat.startActivityForResult(this, intent, requestCode, null)
        } else {
            Snackbar.make(findViewById<ConstraintLayout>(ViewIds.rootView), R.string.baby_info_upload_photo_error, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * If decoding succeeds but reading the orientation throws, the unrotated bitmap is still
     * delivered; if decoding throws, photo stays null and nothing is delivered. A positive
     * orientation such as 90 rotates the bitmap by 90 degrees.
     */
    private fun loadPhotoFromUri(uri: Uri, imageSource: ImageSource) {
        var photo: Bitmap? = null

        try {
            photo = ImageUtils.decodeSampledBitmap(contentResolver, uri, 300)
            val orientation: Int = ImageUtils.getImageOrientation(this, uri)
            if (orientation > 0) {
                val matrix = Matrix()
                matrix.postRotate(orientation.toFloat())
                photo = Bitmap.createBitmap(photo!!, 0, 0, photo.width, photo.height, matrix, true)
            }
        } catch (e: IOException) {
            Crashlytics.logException(e)
        }

        if (photo != null) {
            setPhoto(photo, imageSource)
        }
    }

    private fun setPhoto(photo: Bitmap, imageSource: ImageSource) {
        App.getInstance().analytics.trackPhotoUpload(imageSource.name)
        // Both the camera and gallery paths pass through here, so each delivered bitmap is scaled
        // with the same argument of 300.
        val scaledPhoto = ImageUtils.scaleBitmap(photo, 300)
        photoReceiver?.invoke(scaledPhoto)
        photoReceiver = null
    }

    companion object {
        /**
         * These values also serve as permission request codes, so they must stay different from
         * each other and from BEGIN_SCREEN_REQUEST_CODE.
         */
        const val GALLERY_REQUEST_CODE = 1
        const val PHOTO_REQUEST_CODE = 2
        const val BEGIN_SCREEN_REQUEST_CODE = 11
    }

}
