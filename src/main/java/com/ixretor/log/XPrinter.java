/*
 * Sends a message to Logcat through Log.println, cutting it into pieces of at most 3500
 * characters. It also exposes a line separator that is computed once when the class loads.
 */
package com.ixretor.log;

import android.util.Log;

public class XPrinter {
    static final int MAX_LENGTH_OF_SINGLE_MESSAGE = 3500;

    public static String lineSeparator = lineSeparator();

    public static void println(int logLevel, String tag, String msg) {
        final int messageLength = msg.length();
        if (messageLength <= MAX_LENGTH_OF_SINGLE_MESSAGE) {
            printChunk(logLevel, tag, msg);
            return;
        } else {
            int begin = 0;
            // Starting at 3500 is in range because this branch only runs when the message is
            // longer. For 8000 characters the pieces are [0,3500), [3500,7000) and [7000,8000).
            int end = 3500;
            while (begin < messageLength) {
                printChunk(logLevel, tag, msg.substring(begin, end));
                begin = end;
                // Clamping to messageLength keeps the last substring in range.
                end = Math.min(end + MAX_LENGTH_OF_SINGLE_MESSAGE, messageLength);
            }
        }
    }
    private static void printChunk(int logLevel, String tag, String msg) {
        Log.println(logLevel, tag, msg);
    }

    /**
     * Keeps "\n" unless android.os.Build can be loaded; any exception leaves the default in place.
     */
    private static String lineSeparator() {
        String separator = "\n";
        try {
            Class.forName("android.os.Build");
            separator = System.lineSeparator();
        } catch (Exception e) {
        }
        return separator;
    }
}
