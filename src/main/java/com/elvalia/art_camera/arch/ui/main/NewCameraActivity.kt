/*
 * Hosts the camera screen, wiring the controller bar, the filter strip and swipe gestures to a
 * view model and a camera fragment that captures video and photos. Video capture asks for the
 * audio permission, but photo capture checks none. Each capture first stores fresh metadata in the
 * view model, which later decides how long the loading view waits before a save is posted. The
 * camera fragment is added only once camera and storage permissions are granted, and
 * onRequestPermissionsResult routes those grants back into showCameraFragment.
 */
package com.elvalia.art_camera.arch.ui.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import c.a.a.i_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.elvalia.art_camera.R
import app.ui.helpers.allGranted
import app.ui.helpers.isGranted
import app.ui.helpers.showAlert
import app.ui.helpers.TooltipPrefs
import app.ui.helpers.showTooltip
import app.camera.filter.list.CameraFilterModel
import app.camera.databinding.CameraMainBinding
import app.camera.ui.CameraStateMetadata
import app.camera.ui.CameraViewModel
import app.camera.ui.MaskRepository
import app.camera.ui.PreviewLayoutListener
import app.camera.ui.SaveFragmentPoster
import app.camera.ui.SwitchCameraClickListener
import app.camera.ui.StopRecordingRunnable
import app.camera.ui.SwipeListener
import app.camera.MessageBus
import com.elvalia.art_camera.masktryon.ArtFragment
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.onesignal.OneSignal

class NewCameraActivity : AppCompatActivity() {

    // firebase analytics
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    lateinit var binding: CameraMainBinding
    lateinit var cameraViewModel: CameraViewModel

    lateinit var cameraFragment: ArtFragment

    val filterScrollListener = SwipeListener()

    private val handler = Handler()

    /**
     * Volume-down is consumed on both down and up events by returning true, so it never changes
     * the volume and acts as a shutter; every other key gets the default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val action = event.action
        val keyCode = event.keyCode
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // A photo is taken only on the first ACTION_DOWN, so one press gives one photo.
                if (action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                    takePhoto()
                }
                return true
            }
            else -> {
                return super.dispatchKeyEvent(event)
            }
        }
    }

    /**
     * Expands the controller and hides the filter list while recording. The video metadata is
     * stored before recording starts, so showLoadingView can later pick the video delay; its save
     * path is where the fragment writes.
     */
    private fun startVideoRecording() {

        binding.layoutMainController.setIdle()
        binding.layoutCameraFilter.hideWithAnimation()

        val cameraStateMetadata = CameraStateMetadata.createVideoMetadata(this)
        cameraViewModel.metadata = cameraStateMetadata

        cameraFragment.startRecording(cameraStateMetadata.savePath)
    }

    /**
     * Stores photo metadata first so showLoadingView uses the photo delay, then has the fragment
     * save the current frame to that path.
     */
    private fun takePhoto() {
        val cameraStateMetadata = CameraStateMetadata.createPhotoMetadata(this)
        cameraViewModel.metadata = cameraStateMetadata

        cameraFragment.saveFrame(cameraStateMetadata.savePath, null)
    }

    /**
     * Back closes the fragment tagged "save" if one is attached; only without it does the activity
     * handle back normally.
     */
    override fun onBackPressed() {
        val cameraSaveFragment =
            supportFragmentManager.findFragmentByTag("save")

        if (cameraSaveFragment != null) {
            supportFragmentManager.beginTransaction().remove(cameraSaveFragment).commitAllowingStateLoss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupWindow()

        i_2.a(this)

        // firebase
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_art_camera)
        binding.layoutCameraFilter.showWithAnimation()
        // The screen starts with filters shown and the controller shrunk, the same pose the save
        // messages below restore.
        binding.layoutMainController.shrink()

        cameraViewModel = ViewModelProviders.of(this).get(CameraViewModel::class.java)

        binding.container.viewTreeObserver.addOnGlobalLayoutListener(PreviewLayoutListener(binding.container, this))

        // startRecordingIfPermitted returns true only when it asked for the audio permission
        // instead of recording. In that case a StopRecordingRunnable is posted one second later on
        // a new Handler, which onStop's clearing of the handler field does not reach.
        binding.layoutMainController.onVideoRecordingStarted = {

            if (startRecordingIfPermitted()) {
                Handler().postDelayed(StopRecordingRunnable(this@NewCameraActivity), 1000)
            }
        }

        // The recording is stopped and saved only with audio permission granted; the analytics
        // event is logged either way.
        binding.layoutMainController.onVideoRecordingEnd = {

            val hasRecordingPermission =
                ContextCompat.checkSelfPermission(this@NewCameraActivity, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED

            if (hasRecordingPermission) {
                // stops the recording and saves it if user has audio permission
                cameraFragment.stopRecording(true)
            }

            // fire analytics
            logContentSelected(cameraViewModel.selectedMask, "video")
        }

        binding.layoutMainController.onTakePhotoClicked = {
            takePhoto()

            // fire analytics
            logContentSelected(cameraViewModel.selectedMask, "image")
        }

        // selected filter changes
        binding.layoutCameraFilter.setFilterChangeListener {
            cameraViewModel.selectedMask = it
            cameraFragment.setMaskType(it.maskType)
        }

        // Swipe right steps to the previous filter and swipe left to the next; a negative position
        // leaves the view model and fragment unchanged.
        filterScrollListener.setOnSwipeRightListener {
            val selectedPosition = binding.layoutCameraFilter.selectPreviousFilter()
            if (selectedPosition >= 0) {
                cameraViewModel.selectedMask = binding.layoutCameraFilter.getFilterAt(selectedPosition)
                cameraFragment.setMaskType(cameraViewModel.selectedMask.maskType)
            }
        }

        filterScrollListener.setOnSwipeLeftListener {
            val selectedPosition = binding.layoutCameraFilter.selectNextFilter()
            if (selectedPosition >= 0) {
                cameraViewModel.selectedMask = binding.layoutCameraFilter.getFilterAt(selectedPosition)
                cameraFragment.setMaskType(cameraViewModel.selectedMask.maskType)
            }
        }
        binding.buttonReverseCamera.setOnClickListener(SwitchCameraClickListener(this))

        binding.layoutCameraFilter.setFilterEffects(MaskRepository.getMasks())

        // Messages 100 and 101 get identical handling: show the loading view and return filters
        // and controller to their starting pose.
        MessageBus.addListener(100) {
            showLoadingView()
            binding.layoutCameraFilter.showWithAnimation()
            binding.layoutMainController.shrink()
        }

        MessageBus.addListener(101) {
            showLoadingView()
            binding.layoutCameraFilter.showWithAnimation()
            binding.layoutMainController.shrink()
        }

        // don't show onesignal on LAVA and XOLO devices
        if (Build.MANUFACTURER.toUpperCase() != LAVA && Build.MANUFACTURER.toUpperCase() != XOLO) {
            setupOneSignal()
        }

        setupAdMob()
    }

    private fun setupOneSignal() {
        OneSignal
            .startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .a(true)
            .init()
    }

    private fun setupAdMob() {

        // Initialises the MoPub SDK with the id from string resources and no completion listener.
        val sdkConfiguration = SdkConfiguration.Builder(resources.getString(R.string.mopub_sdk_id)).build()

        MoPub.initializeSdk(this, sdkConfiguration, null)
    }

    /**
     * This method makes this activity full screen and keeps the screen on.
     */
    private fun setupWindow() {

        val window: Window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Clearing the force-not-fullscreen flag keeps it from overriding the fullscreen flag
        // added above.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The controller shrinks on every permission result, whatever the request.
        binding.layoutMainController.shrink()

        when (requestCode) {
            PERMISSIONS_REQUEST_CODE -> {

                // On full grant, showCameraFragment re-checks and adds the fragment; any denial
                // shows an alert that finishes the activity.
                if (allGranted(grantResults)) {
                    showCameraFragment()
                } else {
                    showAlert(R.string.permission_not_granted) {
                        finish()
                    }
                }
            }

            PERMISSIONS_REQUEST_AUDIO -> {
                // An empty result array, as when the request is cancelled, counts as denied; this
                // alert closes without finishing the activity.
                if (grantResults.isEmpty() || !grantResults[0].isGranted()) {
                    showAlert(R.string.permission_not_granted) { }
                }
            }

            else -> {
                // Unknown request codes are treated as a denial and end the activity.
                showAlert(R.string.permission_not_granted) {
                    finish()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // A null token removes every pending callback on this handler, including save posts queued
        // by showLoadingView.
        handler.removeCallbacksAndMessages(null)
    }

    fun showCameraFragment() {

        val hasCameraPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

        val canWriteFiles =
            ContextCompat.checkSelfPermission(
                this@NewCameraActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED

        // Without both permissions, they are requested together under PERMISSIONS_REQUEST_CODE,
        // and the result handler calls back here on full grant.
        if (hasCameraPermission && canWriteFiles) {

            supportFragmentManager.beginTransaction()
                .add(R.id.container, cameraFragment)
                .commitAllowingStateLoss()

            // The long-press tooltip points at the filter layout and appears only while
            // TooltipPrefs reports it has not been shown.
            val tooltipShown = TooltipPrefs.isTooltipShown(this)
            if (!tooltipShown) {
                showTooltip(
                        binding.rootLayout,
                        binding.layoutCameraFilter,
                        R.string.tooltip_long_press_to_record
                    )
            }
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSIONS_REQUEST_CODE
            )
        }
    }

    private fun showLoadingView() {

        binding.loadingView.visibility = View.VISIBLE

        val runnable = SaveFragmentPoster(this)

        // The delay follows the last capture: a video waits 3000 ms and a photo 1000 ms before
        // SaveFragmentPoster runs. With no capture yet nothing is posted, though the loading view
        // stays visible.
        when (cameraViewModel.metadata?.cameraState) {
            CameraState.VIDEO ->
                handler.postDelayed(runnable, 3 * 1000L)

            CameraState.PHOTO ->
                handler.postDelayed(runnable, 1 * 1000L)
            null -> {}
        }
    }

    /**
     * @return false if recording is started
     *         true if a permission request was made instead
     */
    private fun startRecordingIfPermitted(): Boolean {

        val hasRecordingPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

        return if (hasRecordingPermission) {
            startVideoRecording()
            false
        } else {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                PERMISSIONS_REQUEST_AUDIO
            )
            true
        }
    }

    private fun logContentSelected(filterModel: CameraFilterModel, contentType: String) {
        val params = Bundle()

        // The mask's filter name fills both the item id and the item name; contentType is "video"
        // or "image" from the controller callbacks.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, filterModel.maskType.filterName)
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, filterModel.maskType.filterName)
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
    }

    companion object {
        private const val LAVA = "LAVA"
        private const val XOLO = "XOLO"
        /**
         * Separate request codes let onRequestPermissionsResult tell the camera-and-storage
         * request from the audio request.
         */
        private const val PERMISSIONS_REQUEST_CODE = 1
        private const val PERMISSIONS_REQUEST_AUDIO = 2
    }
}
