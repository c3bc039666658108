/*
 * Start-screen actions: back handling, birthday picking, saving, and loading a photo from a URI or
 * a bitmap with its source.
 */
package com.syvanix.app.beginscreen.view

import android.graphics.Bitmap
import android.net.Uri
import com.syvanix.app.beginscreen.model.ImageSource

interface ImagePicker {
    fun onBackPressed(): Boolean

    fun pickBirthday()

    fun saveBaby()

    fun loadUri(uri: Uri, source: ImageSource)

    fun loadBitmap(bitmap: Bitmap, source: ImageSource)

}
