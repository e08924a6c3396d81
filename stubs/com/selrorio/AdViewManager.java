package com.selrorio;

/**
 * Stand-in for the ad SDK's network scheduler (an outside ad service, not rebuilt): it only counts
 * the resets of the priority rollover that a failed fetch asks for.
 */
public class AdViewManager {
    public volatile int rolloverResets;

    public void resetRollover_pri() {
        rolloverResets++;
    }
}
