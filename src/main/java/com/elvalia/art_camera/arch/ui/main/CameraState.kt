/*
 * Names the two capture modes the camera can be in: video and photo.
 */
package com.elvalia.art_camera.arch.ui.main

enum class CameraState {
    VIDEO,
    PHOTO
}
