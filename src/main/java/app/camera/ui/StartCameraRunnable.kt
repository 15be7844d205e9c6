package app.camera.ui

class StartCameraRunnable(private val owner: _onCreateInlinedWithLambda1) : Runnable {
    /**
     * Must run after the activity's binding exists, because it reads binding.controllerView.
     */
    override fun run() {
        owner.activity.binding.controllerView.start()

    }

}
