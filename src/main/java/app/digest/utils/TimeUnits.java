package app.digest.utils;

public final class TimeUnits {

    /**
     * Nanoseconds in a millisecond: frame times come in nanoseconds.
     */
    public static final long TIMESTAMP_DIVISOR = 1000000L;

    private TimeUnits() {
    }
}
