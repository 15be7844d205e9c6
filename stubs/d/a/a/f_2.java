/*
 * Stand-in for DiscreetAppRate's minimum interval between two rate bars, in days
 * (fr.nicolaspomepuy:discreetapprate, not served).
 */
package d.a.a;

public final class f_2 {
    final long millis;

    private f_2(long millis) {
        this.millis = millis;
    }

    public static f_2 a(double days) {
        return new f_2((long) (days * 24 * 60 * 60 * 1000));
    }
}
