/*
 * Stand-in for the string-hiding runtime. The app's hidden strings stay hidden: this decodes
 * nothing and gives an empty string for every one.
 */
package com.vapro.vae.stringfog;

public final class StringFogRuntime {
    public static String decrypt(byte[] data, String key, String mode) {
        return "";
    }
}
