/*
 * Writes messages under one tag at one fixed priority. The variants append one to three arguments
 * as a bracketed list.
 */
package measurement;

import android.util.Log;

import java.util.Arrays;

public class LogChannel {
    private final String tag;
    private final int priority;

    public LogChannel(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    public void message(String message) {
        // Log.println takes the priority directly, so the same method serves every level.
        Log.println(priority, tag, message);
    }

    public void messageWithArg(Object arg, String message) {
        // Arrays.asList prints as a bracketed list; for example, message x with arguments 1 and 2
        // logs "x [1, 2]".
        message(message + " " + Arrays.asList(arg));
    }

    public void messageWithTwoArgs(Object arg1, Object arg2, String message) {
        message(message + " " + Arrays.asList(arg1, arg2));
    }

    public void messageWithThreeArgs(Object arg1, Object arg2, Object arg3, String message) {
        message(message + " " + Arrays.asList(arg1, arg2, arg3));
    }
}
