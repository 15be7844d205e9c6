package app.camera;

/**
 * Ids of the bindable properties of the data-bound layouts.
 */
public class BR {
    public static final int item = 1;
}
