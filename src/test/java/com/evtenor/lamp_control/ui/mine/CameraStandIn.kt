/*
 * Gives Robolectric a camera that CameraX accepts. install() fills Robolectric's shadows with the
 * camera's characteristics and stream map, its camcorder profiles and an encoder, and two shadow
 * classes cover what those don't. ShadowStandInProfiles builds API 31 EncoderProfiles from the
 * camcorder profiles install() added, so install() has to run before CameraX asks for them.
 * ShadowStandInRecording lets Recording.stop() do its own work, then writes the clip. Camera id
 * "0" in the camera service and camera index 0 in the profiles are the same camera, joined by
 * getAll parsing the id as an int.
 */
package com.evtenor.lamp_control.ui.mine

import android.Manifest
import android.app.Application
import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.CamcorderProfile
import android.media.EncoderProfiles
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import android.util.Range
import android.util.Size
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recording
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File

/**
 * Stand-in for the phone's back camera, under Robolectric only: a device that can't be had here,
 * and CameraX can't record under Robolectric. install() puts one back camera in the host's camera
 * service (ISO 50..1600, exposure 1 µs..1 s, nearest focus 10 dioptres, manual sensor, 1280x720
 * video) with its H.264 encoder and video profile, so that CameraX binds the app's preview and video
 * use cases and Camera2CameraInfo reports these ranges; it grants the camera permission as the
 * user would. CameraX's recorder gets no frames here: when the app stops a recording, the
 * recording's file gets the clip that the setting camera.clip (a system property) names.
 * Tests and the start command register its two shadows, ShadowStandInProfiles and
 * ShadowStandInRecording, with @Config(shadows = [...]).
 */
object CameraStandIn {
    /**
     * The property a test sets to a clip's path before a recording stops; left unset, stop()
     * copies nothing.
     */
    const val CLIP = "camera.clip"

    fun install(app: Application) {
        // Granted here as the user would, so CameraX can open the camera with no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Built empty and filled through its shadow, since the real class has no setters.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_UNKNOWN)
            set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, Range(50, 1600))
            set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, Range(1_000L, 1_000_000_000L))
            set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f)
            set(
                CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE, CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR)
            )
            // the HAL's formats: 0x22 any private (preview, video), 0x23 YUV, 0x21 JPEG
            set(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().apply {
                    // Three private sizes for preview and video; the largest matches the profiles'
                    // 1280x720.
                    listOf(Size(1280, 720), Size(640, 480), Size(320, 240)).forEach { addOutputSize(ImageFormat.PRIVATE, it) }
                    addOutputSize(ImageFormat.YUV_420_888, Size(1280, 720))
                    addOutputSize(0x21, Size(1280, 720))
                }.build()
            )
        }
        // Registered as id "0", which getAll reads as camera index 0.
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", characteristics)
        // All three qualities get the same profile: 30 fps, 5,000,000 bit/s H.264 at 1280x720 in
        // MPEG-4, with every audio field 0. Whichever quality CameraX picks therefore resolves to
        // the one size the stream map offers for video at that resolution.
        listOf(CamcorderProfile.QUALITY_HIGH, CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_720P).forEach {
            ShadowCamcorderProfile.addProfile(
                0, it, ShadowCamcorderProfile.createProfile(
                    30, it, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 5_000_000, 30, 1280, 720, 0, 0, 0, 0
                )
            )
        }
        // One AVC encoder with surface input, formats up to 1920x1080, baseline profile at level
        // 3.1, so the profiles' H.264 at 1280x720 has an encoder.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("standin.avc.encoder").setIsEncoder(true).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                    .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface))
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                        profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
                        level = MediaCodecInfo.CodecProfileLevel.AVCLevel31
                    })).build()
            ).build()
        )
    }
}

/** The camera's video profiles as EncoderProfiles (API 31+), from the CamcorderProfiles added. */
@Implements(CamcorderProfile::class)
class ShadowStandInProfiles : ShadowCamcorderProfile() {
    companion object {
        @JvmStatic
        @Implementation
        fun getAll(cameraId: String, quality: Int): EncoderProfiles? {
            // Null when no profile was added for that camera and quality, so only the qualities
            // install() added are offered.
            if (!CamcorderProfile.hasProfile(cameraId.toInt(), quality)) return null
            val p = CamcorderProfile.get(cameraId.toInt(), quality)
            // The constructors used are hidden, so reflection finds them by their primitive int
            // parameter types.
            val int = Int::class.javaPrimitiveType!!
            // The video profile takes the camcorder profile's codec, size, frame rate and bit
            // rate, with 0 as its last argument.
            val video = EncoderProfiles.VideoProfile::class.java.getDeclaredConstructor(int, int, int, int, int, int)
                .apply { isAccessible = true }
                .newInstance(p.videoCodec, p.videoFrameWidth, p.videoFrameHeight, p.videoFrameRate, p.videoBitRate, 0)
            // Duration and file format come from the camcorder profile; the audio list is empty,
            // as the profiles carry no audio.
            return EncoderProfiles::class.java.getDeclaredConstructor(
                int, int, Array<EncoderProfiles.VideoProfile>::class.java, Array<EncoderProfiles.AudioProfile>::class.java
            ).apply { isAccessible = true }.newInstance(p.duration, p.fileFormat, arrayOf(video), arrayOf<EncoderProfiles.AudioProfile>())
        }
    }
}

/** Stopping a recording leaves the clip named by camera.clip in the recording's file. */
@Implements(value = Recording::class, isInAndroidSdk = false)
class ShadowStandInRecording {
    /**
     * Robolectric injects the Recording this shadow stands for.
     */
    @RealObject
    private lateinit var recording: Recording

    @Implementation
    fun stop() {
        // The reflector's @Direct call runs Recording's own stop, so the recorder still sees the
        // stop; calling recording.stop() here would come back into this shadow.
        reflector(RecordingReflector::class.java, recording).stop()
        // The output file is read from Recording's private mOutputOptions field, so recordings
        // must be made with FileOutputOptions.
        val file = ReflectionHelpers.getField<FileOutputOptions>(recording, "mOutputOptions").file
        // The copy comes after the real stop and overwrites whatever file the recorder left.
        System.getProperty(CameraStandIn.CLIP)?.let { File(it).copyTo(file, overwrite = true) }
    }

    @ForType(Recording::class)
    private interface RecordingReflector {
        @Direct
        fun stop()
    }
}
