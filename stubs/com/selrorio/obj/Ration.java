package com.selrorio.obj;

/**
 * Stand-in for the ad SDK's ration, one ad network's entry (an outside ad service, not rebuilt):
 * the network's keys.
 */
public class Ration {
    public String key;
    public String key2;

    public Ration(String key, String key2) {
        this.key = key;
        this.key2 = key2;
    }
}
