/*
 * Hosts a filter list whose adapter is filled by setFilterEffects and whose taps go to the
 * callback given to setFilterChangeListener. Stepping to the previous or next filter wraps around
 * the ends. It reads the current selection from the adapter class's shared selectedPosition and
 * scrolls the list to the new item. The view starts invisible. showWithAnimation and
 * hideWithAnimation play the slide animations only when the shown flag changes. Showing makes the
 * view visible at the start of the slide, and hiding makes it invisible at the end.
 */
package com.elvalia.art_camera.arch.ui.main.view.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.camera.core.AppAnimations
import app.camera.core.AppColors
import app.camera.AppResources
import app.camera.filter.list.CameraFilterAdapter
import app.camera.filter.list.CameraFilterModel
import app.camera.animation.AnimationCallbacks
import app.ui.binding.inflate as inflateBinding
import app.camera.databinding.CameraRecyclerBinding

class CameraFilterControllerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = inflateBinding<CameraRecyclerBinding>(AppResources.view_camera_filter_controller)

    val adapter = CameraFilterAdapter()
    /**
     * Private copy of the last list passed to setFilterEffects, so getFilterAt indexes the same
     * items the adapter was given.
     */
    val filterEffectList = ArrayList<CameraFilterModel>()

    private val hideAnimation: Animation
    private val showAnimation: Animation

    init {

        //load animations
        hideAnimation = AnimationUtils.loadAnimation(context, AppAnimations.slide_down).apply {
            setAnimationListener(AnimationCallbacks().apply {
                // Hiding is applied only after the slide-down finishes, so the view stays visible
                // while it animates out.
                endCallback = { hideView() }
            })
        }

        //load animations
        showAnimation = AnimationUtils.loadAnimation(context, AppAnimations.slide_up).apply {
            setAnimationListener(AnimationCallbacks().apply {
                // Visibility is switched on as the slide-up starts, otherwise the animation would
                // run on an invisible view.
                startCallback = { showView() }
            })
        }

        //set adapter
        binding.recyclerView.adapter = adapter
        // Disables RecyclerView's default item animations, so selection changes redraw without an
        // animation.
        binding.recyclerView.itemAnimator = null

        //set background color
        setBackgroundColor(ContextCompat.getColor(context, AppColors.color_background_filter_controller))

        //hide view
        hideView()
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space in the layout.
     */
    private fun hideView() {
        visibility = View.INVISIBLE
        requestLayout()
    }

    private fun showView() {
        visibility = View.VISIBLE
        requestLayout()
    }

    /**
     * On a tap, the callback receives the item before the adapter marks that position as selected.
     */
    fun setFilterChangeListener(filterChangeListener: ((CameraFilterModel) -> Unit)) {
        adapter.setOnItemClickListener { item, pos ->
            filterChangeListener.invoke(item)
            adapter.setSelectedPosition(pos)
        }
    }

    fun setFilterEffects(filterItemList: List<CameraFilterModel>) {
        filterEffectList.clear()
        filterEffectList.addAll(filterItemList)
        adapter.submitFilters(filterEffectList)
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the last submitted list.
     */
    fun getFilterAt(position: Int): CameraFilterModel {
        return filterEffectList[position]
    }

    /**
     * Returns the new position, or -1 when the list is empty; with 5 items, position 0 wraps to 4
     * and position 3 moves to 2.
     */
    fun selectPreviousFilter(): Int {
        if (adapter.itemCount == 0) {
            return -1
        }
        var selectedPosition = CameraFilterAdapter.selectedPosition
        if (selectedPosition == 0) {
            adapter.setSelectedPosition(adapter.itemCount - 1)
            binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
            selectedPosition = adapter.itemCount - 1
        } else {
            // The selection here is at least 1, so the modulo leaves selectedPosition - 1
            // unchanged.
            selectedPosition = (selectedPosition - 1) % adapter.itemCount
            adapter.setSelectedPosition(selectedPosition)
            binding.recyclerView.scrollToPosition(selectedPosition)
        }
        return selectedPosition
    }

    /**
     * Returns the new position, or -1 when empty; with 5 items, position 4 wraps to 0 and position
     * 2 moves to 3.
     */
    fun selectNextFilter(): Int {
        if (adapter.itemCount == 0) {
            return -1
        }
        val selectedPosition = CameraFilterAdapter.selectedPosition
        if (selectedPosition == adapter.itemCount - 1) {
            adapter.setSelectedPosition(0)
            binding.recyclerView.scrollToPosition(0)
            return 0
        } else {
            val newSelectedPosition = (selectedPosition + 1) % adapter.itemCount
            adapter.setSelectedPosition(newSelectedPosition)
            binding.recyclerView.scrollToPosition(newSelectedPosition)
            return newSelectedPosition
        }
    }

    //region animations

    private var shown: Boolean = false

    /**
     * The shown flag makes repeated hide or show calls no-ops, so an animation is not restarted.
     */
    fun hideWithAnimation() {
        if (shown) {
            shown = false
            startAnimation(hideAnimation)
        }
    }

    fun showWithAnimation() {
        if (!shown) {
            shown = true
            startAnimation(showAnimation)
        }
    }

    //endregion
}
