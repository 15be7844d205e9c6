package com.elvalia.art_camera.arch.ui.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import b.l.a.a.b_2
import com.elvalia.art_camera.R
import com.elvalia.art_camera.arch.ui.common.binding.inflateBinding
import com.elvalia.art_camera.databinding.ViewMainControllerBinding

class MainControllerView : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Must stay above the animator properties: initializers run in order and the animators read
     * binding.cameraButton and binding.root.
     */
    private val binding: ViewMainControllerBinding = inflateBinding(R.layout.view_main_controller)

    var onVideoRecordingStarted: (() -> Unit)? = null
    var onVideoRecordingEnd: (() -> Unit)? = null
    var onTakePhotoClicked: (() -> Unit)? = null

    var onVideoRecordingStopped: (() -> Unit)? = null
        private set

    // animators
    private val scaleXAnimator =
        ObjectAnimator.ofFloat(binding.cameraButton, View.SCALE_X, 0.7f).apply {
            duration = 200
            interpolator = b_2()
        }

    private val scaleYAnimator =
        ObjectAnimator.ofFloat(binding.cameraButton, View.SCALE_Y, 0.7f).apply {
            duration = 200
            interpolator = b_2()
        }

    /**
     * Starts at the shrink offset, but animateShrink and animateExpand reset its end value before
     * every run.
     */
    private val translationYAnimator =
        ObjectAnimator.ofFloat(
            binding.root,
            View.TRANSLATION_Y,
            resources.getDimension(R.dimen.size_layout_main_controller_shrink_to_bottom)
        ).apply {
            duration = 200
            interpolator = b_2()
        }

    /**
     * Holds the state subscription made in init.
     */
    private val disposables = f.a.a.a_2()

    enum class State {
        RECORDING,
        SHRINKED,
        IDLE
    }

    private val stateSubject: f.a.g.a_2<State> = f.a.g.a_2.a()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        binding.cameraButton.videoDuration = 30000 // 30 seconds
        binding.cameraButton.actionListener = CameraButtonListener(this)

        disposables.a(stateSubject.a(ControllerStateConsumer(this)))
    }

    fun shrink() {
        // Returns early so repeated calls neither restart the animation nor emit the same state
        // again.
        if (stateSubject.c() == State.SHRINKED) return
        animateExpand()
        stateSubject.a(State.SHRINKED)
    }

    fun setIdle() {
        if (stateSubject.c() == State.IDLE) return
        animateExpand()
        stateSubject.a(State.IDLE)
    }

    fun animateShrink() {
        // The three animators are shared between shrink and expand, so their end values are reset
        // here before a new AnimatorSet plays them together.
        scaleXAnimator.setFloatValues(0.7f)
        scaleYAnimator.setFloatValues(0.7f)

        translationYAnimator.setFloatValues(resources.getDimension(R.dimen.size_layout_main_controller_shrink_to_bottom))

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(translationYAnimator)
        animatorSet.start()
    }

    fun animateExpand() {
        scaleXAnimator.setFloatValues(1f)
        scaleYAnimator.setFloatValues(1f)

        translationYAnimator.setFloatValues(0f)

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(translationYAnimator)
        animatorSet.start()
    }

    fun stopRecordingAndShrink() {
        // Recording is stopped before the state check, so it stops even when the state is already
        // SHRINKED.
        binding.cameraButton.stopRecording()
        if (stateSubject.c() == State.SHRINKED) return
        animateExpand()
        stateSubject.a(State.SHRINKED)
    }
}
