package io.toro.martini.throttling;

import java.time.Duration;
import java.util.StringJoiner;

/**
 * General utilities for durations.
 *
 */
final class DurationUtils {

  private DurationUtils() {
    throw new AssertionError("Whoops that's not allowed");
  }

  /**
   * Converts a duration to a readable form, such as "1 day 12 hours".
   *
   * @param duration a duration
   * @return the readable form, or the ISO form of a duration under one millisecond
   */
  static String convert(Duration duration) {
    StringJoiner parts = new StringJoiner(" ");
    add(parts, duration.toDaysPart(), "day");
    add(parts, duration.toHoursPart(), "hour");
    add(parts, duration.toMinutesPart(), "minute");
    add(parts, duration.toSecondsPart(), "second");
    add(parts, duration.toMillisPart(), "millisecond");
    return parts.length() == 0 ? duration.toString() : parts.toString();
  }

  private static void add(StringJoiner parts, long amount, String unit) {
    if (amount != 0) {
      parts.add(amount + " " + unit + (amount == 1 ? "" : "s"));
    }
  }
}
