/*
 * Keeps the camera screen's selected mask and pending save metadata in a ViewModel.
 */
package app.camera.ui

import androidx.lifecycle.ViewModel
import app.camera.MaskDrawables
import app.camera.filter.list.CameraFilterModel
import jp.co.cyberagent.android.gpuimage.util.MaskType

class CameraViewModel : ViewModel() {

    var selectedMask = CameraFilterModel(MaskDrawables.sample, MaskType.NONE)
    /**
     * Null while no save is pending; SaveFragmentRunnable sets it back to null after use.
     */
    var metadata: CameraStateMetadata? = null
}
