/*
 * Stores the swipe callbacks given to its two setter methods and calls them when ArtFragment
 * reports a left or right swipe.
 */
package app.camera.ui

import com.elvalia.art_camera.masktryon.ArtFragment

class SwipeListener : ArtFragment.ArtFragmentListener {

    /**
     * The property setters are private, so callbacks are replaced only through the set methods and
     * cannot be cleared back to null.
     */
    var onSwipeLeft: (() -> Unit)? = null
        private set
    var onSwipeRight: (() -> Unit)? = null
        private set

    fun setOnSwipeLeftListener(onSwipeLeft: () -> Unit) {
        this.onSwipeLeft = onSwipeLeft
    }

    fun setOnSwipeRightListener(onSwipeRight: () -> Unit) {
        this.onSwipeRight = onSwipeRight
    }

    /**
     * An unset callback does nothing.
     */
    override fun onSwipedLeft() {
        onSwipeLeft?.invoke()
    }

    override fun onSwipedRight() {
        onSwipeRight?.invoke()
    }
}
