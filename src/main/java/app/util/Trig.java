package app.util;

/**
 * Sine and cosine of an angle in radians, for the easing curves.
 */
final class Trig
{
    private Trig()
    {
    }

    static double sin(double radians)
    {
        return Math.sin(radians);
    }

    static double cos(double radians)
    {
        return Math.cos(radians);
    }
}
