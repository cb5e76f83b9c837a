package app.net.request;

import android.util.Log;

import java.util.Locale;

/**
 * Logging helper class
 */
abstract public  class VolleyLog {

    
    public static String TAG = "Volley";
    /**
     * Read once at class load; changing the log level later has no effect unless DEBUG is
     * reassigned.
     */
    public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    private static String buildMessage(String msg, Object... args) {
        // With null args the message is used unformatted; Locale.US keeps number formatting
        // independent of the device locale.
        if(args != null)
            msg = String.format(Locale.US, msg, args);
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        // Starts at frame 2, skipping buildMessage and the public logging method that called it.
        for (int i = 2; i < trace.length; i++) {
            if (trace[i].getClass().equals(VolleyLog.class)) continue;
            String clazz = trace[i].getClassName();
            // Strips package and outer-class parts, e.g. "app.net.request.Foo$Bar" becomes "Bar".
            clazz = clazz.substring(clazz.lastIndexOf('.') + 1);
            clazz = clazz.substring(clazz.lastIndexOf('$') + 1);
            caller = clazz + "." + trace[i].getMethodName();
            break;
        }
        // Example output: "[12] Bar.run: message".
        return String.format(Locale.US, "[%d] %s: %s",
                Thread.currentThread().getId(), caller, msg);
    }

    /**
     * Logs verbose
     *
     * @param format the string to format
     * @param args   the list of arguments passed to the formatter. If there are more arguments than
     *               required by format, additional arguments are ignored.
     */
    public static void verbose(String format, Object... args) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(format, args));
        }
    }

    /**
     * Logs error
     *
     * @param format the string to format
     * @param args   the list of arguments passed to the formatter. If there are more arguments than
     *               required by format, additional arguments are ignored.
     */
    public static void error(String format, Object... args) {
        Log.e(TAG, buildMessage(format, args));
    }

    /**
     * Logs error with exception
     *
     * @param t      exception thrown
     * @param format the string to format
     * @param args   the list of arguments passed to the formatter. If there are more arguments than
     *               required by format, additional arguments are ignored.
     */
    public static void error(Throwable t, String format, Object... args) {
        Log.e(TAG, buildMessage(format, args), t);
    }

    /**
     * Logs debug
     *
     * @param format the string to format
     * @param args   the list of arguments passed to the formatter. If there are more arguments than
     *               required by format, additional arguments are ignored.
     */
    public static void debug(String format, Object... args) {
            // Unlike verbose, this logs whether or not DEBUG is set.
            Log.d(TAG, buildMessage(format, args));
    }
}
