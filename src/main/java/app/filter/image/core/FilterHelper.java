/*
 * Each effect is a 3×4 colour matrix passed to applyMatrix. applyMatrix reads all pixels into an
 * int array, recomputes red, green and blue as weighted sums plus an offset, and writes them into
 * a fresh ARGB_8888 bitmap. A new effect needs only another set of twelve numbers.
 */
package app.filter.image.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Sixteen colour effects for the editor's filter list. Each returns a new bitmap of the same size;
 * the given one is left untouched.
 */
public class FilterHelper {

    /**
     * Maps every pixel through a colour matrix: three rows (red, green, blue) of three weights and
     * an offset. Results are clamped to 0..255 and alpha is kept.
     */
    private static Bitmap applyMatrix(Bitmap bitmap, float[] m) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels with stride width fills the array row by row, so pixel (x, y) sits at index y
        // * width + x.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int r = Color.red(pixels[i]);
            int g = Color.green(pixels[i]);
            int b = Color.blue(pixels[i]);
            // Example with the grayscale matrix: pixel (200, 100, 50) gives 0.299·200 + 0.587·100
            // + 0.114·50 = 124.2, so all three channels become 124.
            pixels[i] = Color.argb(Color.alpha(pixels[i]),
                    clamp(m[0] * r + m[1] * g + m[2] * b + m[3]),
                    clamp(m[4] * r + m[5] * g + m[6] * b + m[7]),
                    clamp(m[8] * r + m[9] * g + m[10] * b + m[11]));
        }
        // The output is ARGB_8888 whatever the input's config, so the alpha copied above always
        // has a channel to go into.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(float value) {
        // Rounds first, then bounds to 0..255: 255.6 becomes 256 and then 255, and -3.2 becomes -3
        // and then 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Grayscale.
     */
    public Bitmap firstEffect(Context context, Bitmap bitmap) {
        // The weights sum to 1, so white stays 255 and black stays 0.
        return applyMatrix(bitmap, new float[]{
                0.299f, 0.587f, 0.114f, 0,
                0.299f, 0.587f, 0.114f, 0,
                0.299f, 0.587f, 0.114f, 0});
    }

    /**
     * Sepia.
     */
    public Bitmap secondEffect(Context context, Bitmap bitmap) {
        return applyMatrix(bitmap, new float[]{
                0.393f, 0.769f, 0.189f, 0,
                0.349f, 0.686f, 0.168f, 0,
                0.272f, 0.534f, 0.131f, 0});
    }

    /**
     * Negative.
     */
    public Bitmap thirdEffect(Context context, Bitmap bitmap) {
        // Weight -1 with offset 255 inverts each channel: 0 becomes 255 and 200 becomes 55.
        return applyMatrix(bitmap, new float[]{
                -1, 0, 0, 255,
                0, -1, 0, 255,
                0, 0, -1, 255});
    }

    /**
     * Warm: more red, less blue.
     */
    public Bitmap fourthEffect(Context context, Bitmap bitmap) {
        return applyMatrix(bitmap, new float[]{
                1.2f, 0, 0, 10,
                0, 1.05f, 0, 5,
                0, 0, 0.8f, -10});
    }

    /**
     * Cool: more blue, less red.
     */
    public Bitmap fifthEffect(Context context, Bitmap bitmap) {
        return applyMatrix(bitmap, new float[]{
                0.8f, 0, 0, -10,
                0, 1.05f, 0, 5,
                0, 0, 1.25f, 15});
    }

    /**
     * Brighter.
     */
    public Bitmap sixthEffect(Context context, Bitmap bitmap) {
        // Adds 60 to each channel, so anything above 195 clips to 255.
        return applyMatrix(bitmap, new float[]{
                1, 0, 0, 60,
                0, 1, 0, 60,
                0, 0, 1, 60});
    }

    /**
     * Darker.
     */
    public Bitmap seventhEffect(Context context, Bitmap bitmap) {
        return applyMatrix(bitmap, new float[]{
                0.6f, 0, 0, 0,
                0, 0.6f, 0, 0,
                0, 0, 0.6f, 0});
    }

    /**
     * High contrast.
     */
    public Bitmap eighthEffect(Context context, Bitmap bitmap) {
        // Stretches values away from about 128: 128 gives 1.6·128 − 77 = 127.8, which rounds to
        // 128. Meanwhile 50 becomes 3, and 220 becomes 275, which clips to 255.
        return applyMatrix(bitmap, new float[]{
                1.6f, 0, 0, -77,
                0, 1.6f, 0, -77,
                0, 0, 1.6f, -77});
    }

    /**
     * Faded: low contrast, lifted blacks.
     */
    public Bitmap ninthEffect(Context context, Bitmap bitmap) {
        // Squeezes 0..255 into 60..213, since 0.6·255 + 60 = 213.
        return applyMatrix(bitmap, new float[]{
                0.6f, 0, 0, 60,
                0, 0.6f, 0, 60,
                0, 0, 0.6f, 60});
    }

    /**
     * Vivid: boosted saturation.
     */
    public Bitmap tenthEffect(Context context, Bitmap bitmap) {
        // Each row sums to 1.0, so grays stay unchanged and only differences between channels are
        // amplified.
        return applyMatrix(bitmap, new float[]{
                1.66f, -0.52f, -0.14f, 0,
                -0.17f, 1.31f, -0.14f, 0,
                -0.17f, -0.52f, 1.69f, 0});
    }

    /**
     * Green tint.
     */
    public Bitmap eleventhEffect(Context context, Bitmap bitmap) {
        return applyMatrix(bitmap, new float[]{
                0.8f, 0, 0, 0,
                0, 1.2f, 0, 20,
                0, 0, 0.8f, 0});
    }

    /**
     * Purple tint.
     */
    public Bitmap twelfthEffect(Context context, Bitmap bitmap) {
        return applyMatrix(bitmap, new float[]{
                1.1f, 0, 0, 20,
                0, 0.75f, 0, 0,
                0, 0, 1.2f, 30});
    }

    /**
     * Swapped channels: red takes blue, green takes red, blue takes green.
     */
    public Bitmap thirteenthEffect(Context context, Bitmap bitmap) {
        return applyMatrix(bitmap, new float[]{
                0, 0, 1, 0,
                1, 0, 0, 0,
                0, 1, 0, 0});
    }

    /**
     * Vintage: warm and faded.
     */
    public Bitmap fourteenthEffect(Context context, Bitmap bitmap) {
        return applyMatrix(bitmap, new float[]{
                0.5f, 0.35f, 0.15f, 40,
                0.3f, 0.5f, 0.15f, 30,
                0.2f, 0.3f, 0.3f, 20});
    }

    /**
     * Red and white: grayscale pushed toward red.
     */
    public Bitmap fifteenthEffect(Context context, Bitmap bitmap) {
        return applyMatrix(bitmap, new float[]{
                0.5f, 0.5f, 0.2f, 60,
                0.3f, 0.4f, 0.1f, 0,
                0.3f, 0.4f, 0.1f, 0});
    }

    /**
     * Cyan and black: red channel dropped.
     */
    public Bitmap sixteenthEffect(Context context, Bitmap bitmap) {
        return applyMatrix(bitmap, new float[]{
                0, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0});
    }
}
