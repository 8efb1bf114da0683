package app.digest.config.beauty;

/**
 * The beauty renderer's settings.
 */
public final class BeautyConfig {

    /**
     * Beauty applied to the face only.
     */
    public static final int MODE_FACE = 0;

    private BeautyConfig() {
    }

    public static int getMode() {
        return MODE_FACE;
    }
}
