/*
 * Writes timestamped lines to standard output when a message's level is at least the threshold.
 * The levels are info 1, debug 2, warn 3 and error 4, and the threshold starts at 2, so info is
 * dropped until takeLevel lowers it to 1. A format that does not fit its arguments is logged as
 * the exception's stack trace instead.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;

public final class Logger {

  private static SimpleDateFormat dateFormat =
      new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss" + ".SSS]");

  private static int level = 2;

  public static int takeLevel() {
    int old = level;
    level = 1;
    return old;
  }

  public static int getLevel() {
    return level;
  }

  /**
   * The shared SimpleDateFormat is not thread-safe, so synchronized serializes its use.
   */
  private static synchronized void log(int msgLevel, String format, Object... args) {
    try {
      if (msgLevel >= level) {
        System.out.printf(dateFormat.format(new Date()) + " " + format + "\n", args);
      }
    } catch (IllegalFormatException illegalFormatException) {
      printException(msgLevel, illegalFormatException);
    }
  }

  public static void info(String format, Object... args) {
    log(1, format, args);
  }

  public static void error(String format, Object... args) {
    log(4, format, args);
  }

  public static void debug(String format, Object... args) {
    log(2, format, args);
  }

  public static void warn(String format, Object... args) {
    log(3, format, args);
  }

  private static void printException(int msgLevel, Throwable e) {
    String text;
    if (e != null) {
      StringWriter stringWriter = new StringWriter();
      final PrintWriter printWriter = new PrintWriter(stringWriter);
      e.printStackTrace(printWriter);
      StringBuffer buffer = stringWriter.getBuffer();
      text = buffer.toString();
    } else {
      text = "Exception is null.";
    }
    // The fixed "%s" format keeps percent signs in the stack trace from being read as format
    // codes.
    log(msgLevel, "%s", text);
  }

  public static void infoException(Throwable e) {
    printException(1, e);
  }

  public static void errorException(Throwable t) {
    printException(4, t);
  }
}
