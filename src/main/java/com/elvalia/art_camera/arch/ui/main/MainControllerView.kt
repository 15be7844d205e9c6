/*
 * A horizontal bar around one camera button that animates between a shrunk and an expanded pose
 * and publishes its pose through a state stream. shrink and setIdle compare against the last
 * emitted state, run the matching animation, then emit the new state to the subscriber attached at
 * construction. The same three animators serve both directions; only their target values are
 * swapped before each run. stopRecordingAndShrink stops the button's recording before it shrinks.
 */
package com.elvalia.art_camera.arch.ui.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.camera.databinding.CameraButtonBinding
import app.camera.ui.CameraButtonListener
import app.camera.ui.ControllerStateConsumer
import com.elvalia.art_camera.R
import app.ui.binding.inflate as inflateBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class MainControllerView : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val binding: CameraButtonBinding = inflateBinding(R.layout.view_main_controller)

    var onVideoRecordingStarted: (() -> Unit)? = null
    var onVideoRecordingEnd: (() -> Unit)? = null
    var onTakePhotoClicked: (() -> Unit)? = null

    var onVideoRecordingStopped: (() -> Unit)? = null
        private set

    // animators
    private val scaleXAnimator =
        ObjectAnimator.ofFloat(binding.cameraButton, View.SCALE_X, 0.7f).apply {
            duration = 200
            interpolator = FastOutSlowInInterpolator()
        }

    private val scaleYAnimator =
        ObjectAnimator.ofFloat(binding.cameraButton, View.SCALE_Y, 0.7f).apply {
            duration = 200
            interpolator = FastOutSlowInInterpolator()
        }

    /**
     * Moves the whole inflated layout down by the shrink dimension, so a shrunk controller also
     * sits lower on screen.
     */
    private val translationYAnimator =
        ObjectAnimator.ofFloat(
            binding.root,
            View.TRANSLATION_Y,
            resources.getDimension(R.dimen.size_layout_main_controller_shrink_to_bottom)
        ).apply {
            duration = 200
            interpolator = FastOutSlowInInterpolator()
        }

    private val disposables = CompositeDisposable()

    enum class State {
        RECORDING,
        SHRINKED,
        IDLE
    }

    /**
     * Starts with no value, so the first shrink or setIdle always passes its equality guard.
     */
    val stateSubject: BehaviorSubject<State> = BehaviorSubject.create()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        binding.cameraButton.videoDuration = 30000 // 30 seconds
        binding.cameraButton.actionListener = CameraButtonListener(this)

        disposables.add(stateSubject.subscribe(ControllerStateConsumer(this)))
    }

    fun shrink() {
        // Skipping an unchanged state avoids restarting the animation and re-emitting the same
        // value.
        if (stateSubject.value == State.SHRINKED) return
        animateShrink()
        stateSubject.onNext(State.SHRINKED)
    }

    fun setIdle() {
        if (stateSubject.value == State.IDLE) return
        animateExpand()
        stateSubject.onNext(State.IDLE)
    }

    /**
     * Each animator gets a single target value, so it runs from the property's current value; an
     * animation cut short by the opposite call continues from where it stopped instead of jumping.
     */
    fun animateShrink() {
        scaleXAnimator.setFloatValues(0.7f)
        scaleYAnimator.setFloatValues(0.7f)

        translationYAnimator.setFloatValues(resources.getDimension(R.dimen.size_layout_main_controller_shrink_to_bottom))

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(translationYAnimator)
        animatorSet.start()
    }

    /**
     * Reverses animateShrink: full scale and no vertical offset.
     */
    fun animateExpand() {
        scaleXAnimator.setFloatValues(1f)
        scaleYAnimator.setFloatValues(1f)

        translationYAnimator.setFloatValues(0f)

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(translationYAnimator)
        animatorSet.start()
    }

    /**
     * The button's recording is stopped even when the view is already shrunk; only the animation
     * and the state emission are skipped.
     */
    fun stopRecordingAndShrink() {
        binding.cameraButton.stopRecording()
        if (stateSubject.value == State.SHRINKED) return
        animateShrink()
        stateSubject.onNext(State.SHRINKED)
    }
}
