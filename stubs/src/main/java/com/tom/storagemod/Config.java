// Stand-in for the storage mod's Config: the server settings the mod reads.
package com.tom.storagemod;

public class Config {
    private static final Config INSTANCE = new Config();
    public int invConnectorScanRange = 16;

    public static Config get() {
        return INSTANCE;
    }
}
