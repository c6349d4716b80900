package io.toro.martini.throttling;

import java.time.temporal.ChronoUnit;

/**
 * A limit of invocations per {@code ChronoUnit}; the refill interval is the unit's duration.
 *
 */
public final class ChronoRateUnit extends DurationRateUnit {

  private final ChronoUnit unit;

  private ChronoRateUnit(ChronoUnit unit, long capacity) {
    super(unit.getDuration(), capacity);
    this.unit = unit;
  }

  public static ChronoRateUnit create(ChronoUnit unit, long capacity) {
    return new ChronoRateUnit(unit, capacity);
  }

  public ChronoUnit getUnit() {
    return unit;
  }
}
