/*
 * Supplies the fixed set of mask choices, each pairing a preview drawable from MaskDrawables with
 * the MaskType it applies.
 */
package app.camera.ui

import app.camera.MaskDrawables
import app.camera.filter.list.CameraFilterModel
import jp.co.cyberagent.android.gpuimage.util.MaskType

object MaskRepository {

    /**
     * Builds a new list on every call, so callers never share one instance. The first entry, the
     * sample drawable with MaskType.NONE, equals CameraViewModel's default selectedMask.
     */
    fun getMasks(): List<CameraFilterModel> {
        // Seventeen entries, kept in the order listed. A drawable's name need not match its type:
        // cartoon2 goes with CARTOON_LINE, and cartoon goes with CARTOON.
        return listOf(
            CameraFilterModel(MaskDrawables.sample, MaskType.NONE),
            CameraFilterModel(MaskDrawables.chromabw, MaskType.CHROMA_BW),
            CameraFilterModel(MaskDrawables.chroma, MaskType.CHROMA),
            CameraFilterModel(MaskDrawables.chroma2, MaskType.CHROMA_2),
            CameraFilterModel(MaskDrawables.gradient, MaskType.GRADIENT),
            CameraFilterModel(MaskDrawables.rain, MaskType.RAIN),
            CameraFilterModel(MaskDrawables.vhs, MaskType.VHS),
            CameraFilterModel(MaskDrawables.sketch1, MaskType.SKETCH_1),
            CameraFilterModel(MaskDrawables.sketch2, MaskType.SKETCH_2),
            CameraFilterModel(MaskDrawables.cartoon2, MaskType.CARTOON_LINE),
            CameraFilterModel(MaskDrawables.paper, MaskType.PAPER),
            CameraFilterModel(MaskDrawables.cartoon, MaskType.CARTOON),
            CameraFilterModel(MaskDrawables.color, MaskType.COLOR),
            CameraFilterModel(MaskDrawables.orange, MaskType.ORANGE),
            CameraFilterModel(MaskDrawables.money, MaskType.MONEY),
            CameraFilterModel(MaskDrawables.gameboy, MaskType.GAME_BOY),
            CameraFilterModel(MaskDrawables.billboard, MaskType.BILLBOARD)
        )
    }
}
