/*
 * Stand-in for the CameraVideoButton widget (com.iammert.library.cameravideobuttonlib, not
 * served): a round shutter driven by the app's camera.button.listeners. A single tap reports
 * onTap; a long press starts a recording (onRecordingStart) whose progress runs over
 * videoDuration; the release, or the progress reaching videoDuration, reports onRecordingEnd;
 * stopRecording() reports onRecordingCancel.
 */
package com.iammert.library.cameravideobuttonlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import camera.button.listeners.ButtonAlphaListener;
import camera.button.listeners.ButtonBorderListener;
import camera.button.listeners.ButtonGestureListener;
import camera.button.listeners.ButtonInnerSizeListener;
import camera.button.listeners.ButtonProgressListener;
import camera.button.listeners.ButtonScaleListener;

/**
 * The static a to g methods expose the view's private state and actions to other classes, such as
 * the camera.button.listeners that it creates: f starts a recording with its progress animator, e
 * ends it with onRecordingEnd, and stopRecording cancels it. Both e and stopRecording return at
 * once when the recording flag is false, so each recording reports at most one end or cancel.
 * onDraw divides the radius by SCALE_RECORDING, so at the 1.2 recording scale the ring reaches the
 * view's shorter half-side.
 */
public class CameraVideoButton extends View {
    private static final float INNER_IDLE = 0.8f;
    private static final float INNER_RECORDING = 0.45f;
    private static final float SCALE_RECORDING = 1.2f;
    private static final long ANIMATION_MS = 200;

    public interface ActionListener {
        void onRecordingLocked();

        void onRecordingStart();

        void onTap();

        void onRecordingEnd();

        void onRecordingCancel();
    }

    private ActionListener actionListener;
    private long videoDuration = 10000;
    private boolean enablePhotoTaking = true;
    private boolean enableVideoRecording = true;
    private boolean recording;
    private float innerFraction = INNER_IDLE;
    private float outerScale = 1f;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private ValueAnimator progressAnimator;

    public CameraVideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.RED);
        progressPaint.setAlpha(0);
        gestureDetector = new GestureDetector(context, new ButtonGestureListener(this));
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    /** Ends a running recording without its result: reports onRecordingCancel. */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        progressAnimator.cancel();
        animateBack();
        if (actionListener != null) {
            actionListener.onRecordingCancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (recording && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            e(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) / SCALE_RECORDING * outerScale;
        float stroke = radius * 0.08f;
        outerPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius - stroke, outerPaint);
        innerPaint.setColor(recording ? Color.RED : Color.WHITE);
        canvas.drawCircle(cx, cy, (radius - stroke) * innerFraction, innerPaint);
        if (progressAnimator != null) {
            progressPaint.setStrokeWidth(stroke);
            float sweep = 360f * (Integer) progressAnimator.getAnimatedValue() / videoDuration;
            canvas.drawArc(cx - radius + stroke, cy - radius + stroke, cx + radius - stroke, cy + radius - stroke,
                    -90, sweep, false, progressPaint);
        }
    }

    private void animateBack() {
        animate(ValueAnimator.ofFloat(SCALE_RECORDING, 1f), new ButtonScaleListener(this));
        animate(ValueAnimator.ofFloat(INNER_RECORDING, INNER_IDLE), new ButtonBorderListener(this));
        animate(ValueAnimator.ofFloat(1f, 0f), new ButtonAlphaListener(this));
    }

    private void animate(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(listener);
        animator.start();
    }

    /** Whether a tap takes a photo. */
    public static boolean a(CameraVideoButton button) {
        return button.enablePhotoTaking;
    }

    /** Whether a long press records. */
    public static boolean b(CameraVideoButton button) {
        return button.enableVideoRecording;
    }

    public static Paint c(CameraVideoButton button) {
        return button.progressPaint;
    }

    public static long d(CameraVideoButton button) {
        return button.videoDuration;
    }

    /** Ends the recording: the release, or the progress reaching videoDuration. */
    public static void e(CameraVideoButton button) {
        if (!button.recording) {
            return;
        }
        button.recording = false;
        button.progressAnimator.cancel();
        button.animateBack();
        if (button.actionListener != null) {
            button.actionListener.onRecordingEnd();
        }
    }

    /** Starts a recording on a long press. */
    public static void f(CameraVideoButton button) {
        button.recording = true;
        if (button.actionListener != null) {
            button.actionListener.onRecordingStart();
        }
        button.animate(ValueAnimator.ofFloat(1f, SCALE_RECORDING), new ButtonScaleListener(button));
        button.animate(ValueAnimator.ofFloat(INNER_IDLE, INNER_RECORDING), new ButtonInnerSizeListener(button));
        button.animate(ValueAnimator.ofFloat(0f, 1f), new ButtonAlphaListener(button));
        button.progressAnimator = ValueAnimator.ofInt(0, (int) button.videoDuration);
        button.progressAnimator.setDuration(button.videoDuration);
        button.progressAnimator.addUpdateListener(new ButtonProgressListener(button));
        button.progressAnimator.start();
    }

    /** A single tap. */
    public static void g(CameraVideoButton button) {
        if (button.actionListener != null) {
            button.actionListener.onTap();
        }
    }

    /** Sets the inner circle's size, as a fraction of the ring's. */
    public static void a(CameraVideoButton button, float innerFraction) {
        button.innerFraction = innerFraction;
    }

    /** Sets the ring's scale. */
    public static void b(CameraVideoButton button, float outerScale) {
        button.outerScale = outerScale;
    }
}
