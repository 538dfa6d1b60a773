/*
 * Captures one photo or one video into the app's cache directory and hands its absolute path back
 * to the caller. onCreate reads the capture_type extra once, binds the LifecycleCameraController
 * to this activity and sends each button press to takePhoto or toggleRecording. Both capture paths
 * end in finishWithFile on success or a bare finish on failure, so the caller gets RESULT_OK only
 * together with a path. The active Recording is the only state kept between presses.
 */
package com.prirovia.gateway.screens.leadgen.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.video.AudioConfig
import androidx.core.content.ContextCompat
import com.prirovia.gateway.binding.CustomCameraBinding
import java.io.File

/**
 * Previews the camera; the capture button saves a JPEG ("capture_type" 10) or
 * starts and then stops a video with audio (12), and the file's absolute path is returned in the
 * "file" extra with RESULT_OK. A failed capture just finishes.
 */
class CustomCameraActivity : AppCompatActivity() {

    private lateinit var customCamera: CustomCameraBinding
    /**
     * Created lazily on first access in onCreate, once the activity exists as a context.
     */
    private val cameraController by lazy { LifecycleCameraController(this) }
    /**
     * Holds a value only between the first and second press in video mode; toggleRecording uses it
     * to tell a start from a stop.
     */
    private var recording: Recording? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customCamera = CustomCameraBinding.inflate(layoutInflater)
        setContentView(customCamera.root)
        // Any value other than 12 selects photo mode, including a missing extra, which reads as
        // the default 10.
        val isVideo = intent.getIntExtra("capture_type", 10) == 12
        cameraController.setEnabledUseCases(
            if (isVideo) CameraController.VIDEO_CAPTURE else CameraController.IMAGE_CAPTURE
        )
        // Binding ties opening and closing the camera to this activity's lifecycle, so nothing
        // here releases it by hand.
        cameraController.bindToLifecycle(this)
        customCamera.viewFinder.controller = cameraController
        customCamera.captureButton.setOnClickListener {
            if (isVideo) toggleRecording() else takePhoto()
        }
    }

    private fun takePhoto() {
        // The millisecond timestamp gives each capture its own name, so a new capture does not
        // overwrite an earlier file.
        val file = File(cacheDir, "capture_${System.currentTimeMillis()}.jpg")
        cameraController.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    finishWithFile(file)
                }

                override fun onError(exception: ImageCaptureException) {
                    finish()
                }
            })
    }

    // FivePaisaPwaActivity asks for CAMERA and RECORD_AUDIO before starting a video capture.
    @SuppressLint("MissingPermission")
    private fun toggleRecording() {
        recording?.let {
            // Stopping does not finish the activity here; the Finalize event in the recording
            // listener does that once the file is closed.
            it.stop()
            recording = null
            return
        }
        val file = File(cacheDir, "capture_${System.currentTimeMillis()}.mp4")
        // The listener runs on the main thread, and only Finalize is acted on, so start and status
        // events leave the screen open.
        recording = cameraController.startRecording(
            FileOutputOptions.Builder(file).build(),
            AudioConfig.create(true),
            ContextCompat.getMainExecutor(this)
        ) { event ->
            if (event is VideoRecordEvent.Finalize) {
                if (event.hasError()) finish() else finishWithFile(file)
            }
        }
    }

    private fun finishWithFile(file: File) {
        // The path is absolute, so the caller can open the file without knowing this activity's
        // cacheDir.
        setResult(RESULT_OK, Intent().putExtra("file", file.absolutePath))
        finish()
    }
}
