/*
 * Forwards each Animation.AnimationListener event to its own optional lambda; the class is open,
 * so a subclass can override single events.
 */
package app.camera.animation

import android.view.animation.Animation

open class AnimationCallbacks : Animation.AnimationListener {

    var endCallback: (() -> Unit)? = null
    var repeatCallback: (() -> Unit)? = null
    var startCallback: (() -> Unit)? = null

    /**
     * A null callback makes the event do nothing, and the animation argument is never read.
     */
    override fun onAnimationEnd(animation: Animation?) {
        endCallback?.invoke()
    }

    override fun onAnimationStart(animation: Animation?) {
        startCallback?.invoke()
    }

    override fun onAnimationRepeat(animation: Animation?) {
        repeatCallback?.invoke()
    }
}
