package com.selrorio;

/**
 * Stand-in for the ad SDK's targeting settings (an outside ad service, not rebuilt): only the run
 * mode that the adapters in com.selrorio.adapters read.
 */
public final class AdViewTargeting {

    public enum RunMode {
        NORMAL, TEST
    }

    private static RunMode runMode = RunMode.NORMAL;

    private AdViewTargeting() {
    }

    public static RunMode getRunMode() {
        return runMode;
    }

    /** How an app picks test mode (test credentials, debug logs). */
    public static void setRunMode(RunMode mode) {
        runMode = mode;
    }
}
