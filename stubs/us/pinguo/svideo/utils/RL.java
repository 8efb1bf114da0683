// Stand-in for the PinGuo svideo recorder library's log switch (no registry serves the library).
package us.pinguo.svideo.utils;

public final class RL {

    private static volatile boolean logEnable = true;

    private RL() {
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }
}
