/*
 * Receives the error messages that DeviceUtils.logError forwards.
 */
package f.p.a.c.callback;

public interface Callback {
    void onResult(String error);
}
