package com.evtenor.lamp_control.model

/**
 * Lists the scene kinds a SceneItem can carry.
 */
enum class SceneType {
    BUILD, PHOTO, GIF, MP4, TEXT,
}
