package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads load error: a code and a message.
 */
public class LoadAdError {
    /**
     * The real class exposes these only through getters.
     */
    public int code;
    public String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
