/*
 * Each public method builds a ColorMatrix, either from a literal four-by-five array or from the
 * saturation, scale, contrast and then helpers, and sets it on the view as a
 * ColorMatrixColorFilter. Each row gives one output channel as a weighted sum of red, green, blue
 * and alpha, plus its last entry as an offset. Results are clamped to 0 to 255.
 */
package zennefen.fidelitystudio.naturephotoframe.Subfile;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects put on an image view as colour filters; applyEffectNone takes any off.
 */
public class Effects {

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    // grey
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0f));
    }

    // sepia
    public static void applyEffect2(ImageView view) {
        // Grey first, then scaled: a grey of 100 comes out as red 120, green 100, blue 80.
        apply(view, then(saturation(0f), scale(1.2f, 1.0f, 0.8f)));
    }

    // negative
    public static void applyEffect3(ImageView view) {
        // Each colour becomes 255 minus itself, so red 200 gives 55; alpha passes through
        // unchanged.
        apply(view, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    // red tint
    public static void applyEffect4(ImageView view) {
        apply(view, scale(1.3f, 0.8f, 0.8f));
    }

    // green tint
    public static void applyEffect5(ImageView view) {
        apply(view, scale(0.8f, 1.3f, 0.8f));
    }

    // blue tint
    public static void applyEffect6(ImageView view) {
        apply(view, scale(0.8f, 0.8f, 1.3f));
    }

    // high contrast
    public static void applyEffect7(ImageView view) {
        // A factor of 1.6 gives an offset of 128 times -0.6, which is -76.8. A value of 200 turns
        // into 243.2, 50 turns into 3.2, and 128 stays where it is.
        apply(view, contrast(1.6f));
    }

    // low contrast
    public static void applyEffect8(ImageView view) {
        apply(view, contrast(0.6f));
    }

    // brighter
    public static void applyEffect9(ImageView view) {
        apply(view, scale(1.3f, 1.3f, 1.3f));
    }

    // darker
    public static void applyEffect10(ImageView view) {
        apply(view, scale(0.7f, 0.7f, 0.7f));
    }

    // vivid
    public static void applyEffect11(ImageView view) {
        apply(view, saturation(2f));
    }

    // faded
    public static void applyEffect12(ImageView view) {
        apply(view, saturation(0.4f));
    }

    // warm
    public static void applyEffect13(ImageView view) {
        apply(view, scale(1.15f, 1.0f, 0.85f));
    }

    // cool
    public static void applyEffect14(ImageView view) {
        apply(view, scale(0.85f, 1.0f, 1.15f));
    }

    // colours moved round: red shows blue, green shows red, blue shows green
    public static void applyEffect15(ImageView view) {
        // Output red takes input blue, so a pure blue pixel shows as red.
        apply(view, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // colours moved the other way round
    public static void applyEffect16(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // yellow tint
    public static void applyEffect17(ImageView view) {
        apply(view, scale(1.2f, 1.2f, 0.7f));
    }

    // purple tint
    public static void applyEffect18(ImageView view) {
        apply(view, scale(1.2f, 0.7f, 1.2f));
    }

    // cyan tint
    public static void applyEffect19(ImageView view) {
        apply(view, scale(0.7f, 1.2f, 1.2f));
    }

    // night
    public static void applyEffect20(ImageView view) {
        apply(view, then(saturation(0f), scale(0.6f, 0.8f, 1.2f)));
    }

    // black and white
    public static void applyEffect21(ImageView view) {
        // Contrast 2 has an offset of -128: a grey of 100 becomes 72, and a grey of 200 clamps to
        // 255.
        apply(view, then(saturation(0f), contrast(2f)));
    }

    // vintage
    public static void applyEffect22(ImageView view) {
        apply(view, then(saturation(0.5f), then(contrast(0.8f), scale(1.1f, 1.0f, 0.8f))));
    }

    /**
     * setColorFilter replaces the view's previous filter, so effects never pile up; each call
     * starts again from the unfiltered picture.
     */
    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * A value of 0 gives grey, 1 leaves colours as they are, and values above 1 strengthen them.
     */
    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        // An alpha factor of 1 leaves transparency untouched.
        matrix.setScale(red, green, blue, 1f);
        return matrix;
    }

    // Stretches each channel around its middle value 128.
    private static ColorMatrix contrast(float contrast) {
        float offset = 128f * (1f - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0});
    }

    // first, then second
    private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
        // postConcat changes first in place, which does no harm because every helper returns a new
        // matrix. The vintage chain therefore runs saturation, then contrast, then scale.
        first.postConcat(second);
        return first;
    }
}
