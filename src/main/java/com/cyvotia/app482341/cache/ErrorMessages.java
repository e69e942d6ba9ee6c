package com.cyvotia.app482341.cache;

import android.content.Context;

import com.cyvotia.app482341.R;

/**
 * Texts for the status codes of loads. Under the mask 0x11000000 a code is a success (0x01000000)
 * or a failure (0x10000000); the low bits tell which one.
 */
public final class ErrorMessages {
    private static final int[] CODES = {
            0x01000000, 0x01000001, 0x01000010, 0x01000011, 0x01111111, 256,
            0x10000000, 0x10000001, 0x10000010, 0x10000011, 0x10000100, 0x10000101,
            0x10000111, 0x10001000, 0x10001001, 0x10001010, 0x10001011, 0x10001110};
    private static final String[] MESSAGES = {
            "OK", "Loaded", "Already loaded", "Loaded from the cache", "Not loaded yet", "The content has expired",
            "Failed", "Not found", "Out of memory", "Could not connect to the server", "An error occurred", "Nothing can load this content",
            "Could not read the content", "Connection timed out", "Invalid URL", "The content is too large", "Could not process the content", "No Internet Connection"};

    private ErrorMessages() {
    }

    /**
     * For logs: the text and the code in hex.
     */
    public static final String describe(int status) {
        return getMessage(status) + " (0x" + Integer.toHexString(status) + ")";
    }

    public static final String getMessage(int status) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == status)
                return MESSAGES[i];
        }
        return ((status & 0x11000000) == 0x01000000) ? "OK" : "An error occurred";
    }

    /**
     * As getMessage(int), with the app's own text for a missing connection.
     */
    public static final String getMessage(Context context, int status) {
        if (status == 0x10001110)
            return context.getString(R.string.net_error);
        return getMessage(status);
    }
}
