/*
 * Copies drawable resource ids into int constants: first the pictures that the filter strip shows,
 * then the bitmaps that the masks sample while drawing.
 */
package app.camera;

import com.elvalia.art_camera.R;

/**
 * Drawable ids: the mask thumbnails of the filter strip, then the textures that the masks draw with.
 */
public final class MaskDrawables {
    public static final int sample = R.drawable.sample;
    public static final int chromabw = R.drawable.chromabw;
    public static final int chroma = R.drawable.chroma;
    public static final int chroma2 = R.drawable.chroma2;
    public static final int gradient = R.drawable.gradient;
    public static final int rain = R.drawable.rain;
    public static final int vhs = R.drawable.vhs;
    public static final int sketch1 = R.drawable.sketch1;
    public static final int sketch2 = R.drawable.sketch2;
    public static final int cartoon2 = R.drawable.cartoon2;
    public static final int paper = R.drawable.paper;
    public static final int cartoon = R.drawable.cartoon;
    public static final int color = R.drawable.color;
    public static final int orange = R.drawable.orange;
    public static final int money = R.drawable.money;
    public static final int gameboy = R.drawable.gameboy;
    public static final int billboard = R.drawable.billboard;
    /**
     * From lut down to noise, the ids run in the order of RenderThread's texture indices, LUT at 0
     * up to NOISE at 6, which is the order its textures array is read in.
     */
    public static final int lut = R.drawable.lut;
    public static final int font = R.drawable.font;
    public static final int grad = R.drawable.grad;
    public static final int instalut = R.drawable.instalut;
    /**
     * Named like the MASK and MASK2 indices, which RenderThread uses for the PAPER multiply blend
     * and the MONEY paper.
     */
    public static final int mask = R.drawable.mask;
    public static final int mask2 = R.drawable.mask2;
    public static final int noise = R.drawable.noise;
}
