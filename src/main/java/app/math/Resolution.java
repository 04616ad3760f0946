package app.math;

/**
 * A render resolution that the settings offer, in pixels, with the label they show for it.
 */
public final class Resolution {

    /** The offered resolutions, smallest first; all keep the 854x480 virtual view's 16:9 shape. */
    public static final Resolution[] resolutions = {
            new Resolution(854, 480),
            new Resolution(1280, 720),
            new Resolution(1600, 900),
            new Resolution(1920, 1080),
    };

    public final int width;
    public final int height;
    public final String label;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
        // The label shows, for example, "1280 x 720".
        this.label = width + " x " + height;
    }

    /** Position of the offered resolution with the same size, or -1 when none has it. */
    public static int indexOf(Resolution resolution) {
        // null finds no entry and gives -1.
        if (resolution != null) {
            for (int i = 0; i < resolutions.length; i++) {
                // Entries are matched by size, not identity, so a separately built Resolution of
                // 1920 by 1080 gives index 3.
                if (resolutions[i].width == resolution.width && resolutions[i].height == resolution.height) {
                    return i;
                }
            }
        }
        return -1;
    }
}
