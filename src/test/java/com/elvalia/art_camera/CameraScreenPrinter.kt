/*
 * Prints a text picture of the camera screen after launch: the view tree under the root layout,
 * every mask in the filter strip with the selected one marked, the attached fragments, and whether
 * the camera thread holds a camera. Nothing is asserted; the output is only for reading.
 */
package com.elvalia.art_camera

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.camera.databinding.FilterItemBindingImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start: launches Splash with camera and storage granted and two cameras, lets it
 * open the camera screen, and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class CameraScreenPrinter {

    @Test
    fun start() {
        val activity = Screens.open().get()
        // Half a second of looper time passes before anything is read, so delayed startup work
        // shows in the output.
        Screens.idle(500)

        println("Camera screen (${activity.javaClass.simpleName}):")
        describe(activity.binding.rootLayout, "  ")
        val strip = activity.binding.layoutCameraFilter
        println("Mask strip (${strip.adapter.itemCount} masks):")
        for (position in 0 until strip.adapter.itemCount) {
            // Rows are built and bound straight from the adapter, so masks scrolled out of view
            // are printed too; view type 0 is used for every row.
            val holder = strip.adapter.createViewHolder(strip, 0)
            strip.adapter.bindViewHolder(holder, position)
            val row = holder.binding as FilterItemBindingImpl
            // A visible filterContainer in the bound row is what marks that mask as selected.
            val selected = if (row.filterContainer.visibility == View.VISIBLE) "  [selected]" else ""
            println("  ${position + 1}. ${row.filterName.text}$selected")
        }
        val fragment = activity.supportFragmentManager.fragments.joinToString { it.javaClass.simpleName }
        println("Fragments: $fragment")
        println("Camera open: ${activity.cameraFragment.cameraThread.camera != null}")
    }

    private fun describe(view: View, indent: String) {
        // Views without an id print "-", because getResourceEntryName throws for NO_ID.
        val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else "-"
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val state = when (view.visibility) { View.VISIBLE -> "visible"; View.INVISIBLE -> "invisible"; else -> "gone" }
        println("$indent${view.javaClass.simpleName} $id: $state$text")
        // Only platform widget groups are walked into; any other view, such as a custom layout,
        // prints as one line without its children.
        if (view is ViewGroup && view.javaClass.name.startsWith("android.widget")) {
            for (i in 0 until view.childCount) describe(view.getChildAt(i), "$indent  ")
        }
    }
}
