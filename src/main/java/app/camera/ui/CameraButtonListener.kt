package app.camera.ui

import com.iammert.library.cameravideobuttonlib.CameraVideoButton
import com.elvalia.art_camera.arch.ui.main.MainControllerView

class CameraButtonListener(private val controller: MainControllerView) : CameraVideoButton.ActionListener {

    /**
     * A locked recording only returns the controller to IDLE and calls no callback.
     */
    override fun onRecordingLocked() {
        controller.stateSubject.onNext(MainControllerView.State.IDLE)
    }

    /**
     * The callback runs before RECORDING is pushed, so state subscribers react after recording has
     * begun.
     */
    override fun onRecordingStart() {
        controller.onVideoRecordingStarted?.invoke()
        controller.stateSubject.onNext(MainControllerView.State.RECORDING)
    }

    /**
     * A tap calls the photo callback, and this handler pushes no state.
     */
    override fun onTap() {
        controller.onTakePhotoClicked?.invoke()
    }

    override fun onRecordingEnd() {
        controller.onVideoRecordingEnd?.invoke()
        controller.stateSubject.onNext(MainControllerView.State.IDLE)
    }

    override fun onRecordingCancel() {
        controller.onVideoRecordingStopped?.invoke()
        controller.stateSubject.onNext(MainControllerView.State.IDLE)
    }
}
