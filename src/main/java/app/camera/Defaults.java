/*
 * Holds one shared int, set to 1 when the class is first initialized.
 */
package app.camera;

public class Defaults {
    public static final int defaultValue;

    static {
        // Assigning it in a static block, not in the declaration, keeps it from being a
        // compile-time constant, so callers read it at run time.
        defaultValue = 1;
    }
}
