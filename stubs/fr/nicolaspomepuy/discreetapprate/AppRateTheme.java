/*
 * Stand-in for DiscreetAppRate's themes (fr.nicolaspomepuy:discreetapprate, not served): the rate
 * bar's background and text colours.
 */
package fr.nicolaspomepuy.discreetapprate;

public enum AppRateTheme {
    YELLOW(0xFFFFD54F, 0xFF212121);

    public final int backgroundColor;
    public final int textColor;

    AppRateTheme(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }
}
