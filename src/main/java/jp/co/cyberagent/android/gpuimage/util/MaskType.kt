/*
 * Lists the mask effects, each with a display name that does not follow the constant name. For
 * example, CARTOON_LINE displays "Cartoon" and CARTOON displays "Cartoon 2".
 */
package jp.co.cyberagent.android.gpuimage.util

enum class MaskType(val filterName: String) {
      NONE("None"),
      CHROMA_BW("Chroma B&W"),
      CHROMA("Chroma"),
      CHROMA_2("Chroma 2"),
      CARTOON_LINE("Cartoon"),
      CARTOON("Cartoon 2"),
      SKETCH_1("Sketch 1"),
      SKETCH_2("Sketch 2"),
      PAPER("Paper"),
      COLOR("Color"),
      VHS("VHS"),
      ORANGE("Orange"),
      MONEY("Money"),
      GAME_BOY("Game Boy"),
      BILLBOARD("Billboard"),
      GRADIENT("Gradient"),
      RAIN("Rain")
}
