/*
 * Where a picked photo came from: the gallery or the camera.
 */
package com.syvanix.app.beginscreen.model

enum class ImageSource {
    Gallery,
    Camera
}
