/*
 * Process-wide singleton holding the plugin mode as an int, 0 for development and 1 for release.
 * The first getInstance call fixes the mode, and later calls return that instance whatever they
 * pass.
 */
package com.skplanet.internal.dodo;

public final class PluginMode {
    public static final String PLUGIN_MODE_D = "development";
    public static final String PLUGIN_MODE_C = "release";

    final private int mode;

    private static PluginMode mInstance = null;

    private PluginMode(String mode) {
        // Case-insensitive, so "DEVELOPMENT" gives 0; any other string gives 1, and null throws
        // NullPointerException.
        if (mode.equalsIgnoreCase(PluginMode.PLUGIN_MODE_D)) {
            this.mode = 0;
        } else if (mode.equalsIgnoreCase(PluginMode.PLUGIN_MODE_C)) {
            this.mode = 1;
        } else {
            this.mode = 1;
        }
    }

    public int getPluginMode() {
        return mode;
    }

    public static PluginMode getInstance(String mode) {
        if (mInstance == null) {
            mInstance = new PluginMode(mode);
        }
        return mInstance;
    }

    public static PluginMode getInstance() {
        if (mInstance == null) {
            mInstance = new PluginMode(PLUGIN_MODE_C);
        }
        return mInstance;
    }
}
