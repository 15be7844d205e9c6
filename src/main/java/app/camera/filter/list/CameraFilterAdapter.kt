/*
 * Feeds the filter strip's RecyclerView. submitFilters replaces the rows. onBindViewHolder wraps
 * each model and its selected flag in a CameraFilterItemViewState and binds it. A row click
 * reports the model and its current position. The selection is held in the companion object, so
 * every adapter instance shares one selected index.
 */
package app.camera.filter.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.camera.AppResources
import app.camera.databinding.FilterItemBinding

/**
 * Rows of the filter strip, bound through item_camera_filter. The selected position is kept at
 * class level.
 */
class CameraFilterAdapter : RecyclerView.Adapter<CameraFilterAdapter.FilterViewHolder>() {

    private val filters = ArrayList<CameraFilterModel>()
    private var onItemClickListener: ((CameraFilterModel, Int) -> Unit)? = null

    fun submitFilters(filterList: List<CameraFilterModel>) {
        filters.clear()
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // show up only after another submit.
        filters.addAll(filterList)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (CameraFilterModel, Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setSelectedPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // Both rows rebind: the old row hides its frame and the new row shows it. Selecting the
        // same index just notifies that row twice.
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = filters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val binding = DataBindingUtil.inflate<FilterItemBinding>(
            LayoutInflater.from(parent.context), AppResources.item_camera_filter, parent, false
        )
        return FilterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val model = filters[position]
        holder.binding.setItem(CameraFilterItemViewState(model, position == selectedPosition))
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener {
            // The position is read at click time, so it follows moves made since binding. It is
            // NO_POSITION once the row is gone.
            onItemClickListener?.invoke(model, holder.adapterPosition)
        }
    }

    class FilterViewHolder(val binding: FilterItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        var selectedPosition = 0
    }
}
