/*
 * Base for log sinks: each level-named method picks a priority (verbose 3, warn 5, fatal 6) and
 * calls write, which builds one final message string and passes it to the abstract log method.
 */
package logging;

import com.melratia.trojanscanner.util.StackTraceIOException;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class LogTree {
    public final ThreadLocal<String> tag = new ThreadLocal<>();

    public void verbose(String message, Object... args) {
        write(3, null, message, args);
    }



    public void fatal(Throwable t) {
        write(6, t, null);
    }

    public void fatalWithMessage(Throwable t, String message, Object... args) {
        write(6, t, message, args);
    }

    public void unexpected(Object... args) {
        write(6, null, "Unexpected code %d", args);
    }

    public final void write(int priority, Throwable t, String message, Object... args) {
        // The tag is removed as soon as it is read, so a tag set on this thread applies to one
        // message only.
        String tag = this.tag.get();
        if (tag != null) {
            this.tag.remove();
        }

        // An empty message counts as null, so the message becomes the bare stack trace if t is
        // given and is dropped otherwise.
        if (message != null && message.length() == 0) {
            message = null;
        }

        if (message == null) {
            if (t == null) {
                return; // Swallow message if it's null and there's no throwable.
            }
            StringWriter stringWriter = new StringWriter(256);
            PrintWriter printWriter = new PrintWriter(stringWriter, false);
            t.printStackTrace(printWriter);
            printWriter.flush();
            message = stringWriter.toString();
        } else {
            // Formatting only runs when args are given, so with no args unexpected() logs the
            // literal "Unexpected code %d".
            if (args.length > 0) {
                message = String.format(message, args);
            }
            // For example, warnWithException(e, "read %s", "x") yields "read x", a newline, then
            // e's stack trace.
            if (t != null) {
                StringWriter stringWriter = new StringWriter(256);
                PrintWriter printWriter = new PrintWriter(stringWriter, false);
                t.printStackTrace(printWriter);
                printWriter.flush();
                message += "\n" + stringWriter.toString();
            }
        }

        log(priority, tag, message, t);
    }

    public void warn(StackTraceIOException ste) {
        write(5, ste, null);
    }

    public void warnWithException(Exception e, String message, Object... args) {
        write(5, e, message, args);
    }

    public void warnWithMessage(String message, Object... args) {
        write(5, null, message, args);
    }

    public abstract void log(int priority, String tag, String message, Throwable t);
}
