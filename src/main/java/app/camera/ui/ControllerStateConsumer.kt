/*
 * Acts as an RxJava Consumer that turns each controller state pushed to it into the controller's
 * expand or shrink animation.
 */
package app.camera.ui

import com.elvalia.art_camera.arch.ui.main.MainControllerView
import io.reactivex.functions.Consumer

class ControllerStateConsumer(private val controller: MainControllerView) : Consumer<MainControllerView.State> {

    override fun accept(state: MainControllerView.State?) {

        // A null state does nothing; IDLE and RECORDING both expand, and only SHRINKED shrinks.
        state?.let {
            when(it) {
                MainControllerView.State.IDLE -> controller.animateExpand()
                MainControllerView.State.RECORDING -> controller.animateExpand()
                MainControllerView.State.SHRINKED -> controller.animateShrink()
            }
        }
    }
}
