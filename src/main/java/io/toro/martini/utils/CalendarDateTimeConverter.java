package io.toro.martini.utils;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Converts a date/time to the start of its calendar unit.
 *
 */
public interface CalendarDateTimeConverter {

  /**
   * Truncates the date/time to the given unit.
   *
   * @param dateTime the date/time
   * @param unit the calendar unit
   * @return the truncated date/time
   */
  LocalDateTime truncate(LocalDateTime dateTime, ChronoUnit unit);
}
