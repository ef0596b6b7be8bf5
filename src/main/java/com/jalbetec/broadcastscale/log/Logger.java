package com.jalbetec.broadcastscale.log;

/**
 * Both methods discard their input, so debug output from the parsers is never emitted.
 */
public class Logger {

    // Logging is disabled: messages are discarded.
    public static void debug(String str) {
    }

    public static void error(String str) {
    }

}
