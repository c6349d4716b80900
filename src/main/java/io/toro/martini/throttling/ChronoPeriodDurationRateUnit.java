/*
 * Turns a date-and-time length into a plain refill interval through toDuration, so years, months
 * and days count at their estimated lengths; one day and 12 hours becomes 36 hours.
 */
package io.toro.martini.throttling;

/**
 * A limit of invocations per {@code ChronoPeriodDuration}.
 *
 */
public final class ChronoPeriodDurationRateUnit extends DurationRateUnit {

  private ChronoPeriodDurationRateUnit(ChronoPeriodDuration duration, long capacity) {
    super(duration.toDuration(), capacity);
  }

  public static ChronoPeriodDurationRateUnit create(ChronoPeriodDuration duration, long capacity) {
    return new ChronoPeriodDurationRateUnit(duration, capacity);
  }
}
