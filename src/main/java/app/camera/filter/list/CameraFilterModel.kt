package app.camera.filter.list

import jp.co.cyberagent.android.gpuimage.util.MaskType

/**
 * One entry of the filter strip: the thumbnail drawable and the mask it selects.
 */
data class CameraFilterModel(val drawableRes: Int, val maskType: MaskType)
