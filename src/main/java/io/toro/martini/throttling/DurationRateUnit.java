package io.toro.martini.throttling;

import java.time.Duration;
import java.util.Objects;

/**
 * A limit of invocations per refill interval, ordered by the refill interval.
 *
 */
public class DurationRateUnit implements Comparable<DurationRateUnit> {

  private final Duration refillInterval;
  private final long capacity;

  protected DurationRateUnit(Duration refillInterval, long capacity) {
    this.refillInterval = refillInterval;
    this.capacity = capacity;
  }

  /**
   * Returns the number of invocations allowed per refill interval.
   *
   * @return the capacity
   */
  public long getCapacity() {
    return capacity;
  }

  /**
   * Returns the interval after which the capacity is refilled.
   *
   * @return the refill interval
   */
  public Duration getRefillInterval() {
    return refillInterval;
  }

  /**
   * Compares the refill intervals. toMillis throws ArithmeticException for an interval too long
   * to express in milliseconds, such as an era.
   */
  @Override
  public int compareTo(DurationRateUnit o) {
    int result = Long.compare(refillInterval.toMillis(), o.refillInterval.toMillis());
    return result != 0 ? result : refillInterval.compareTo(o.refillInterval);
  }

  /**
   * Consistent with compareTo: units with the same refill interval are equal, whatever their
   * capacity.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DurationRateUnit)) {
      return false;
    }
    DurationRateUnit that = (DurationRateUnit) o;
    return refillInterval.equals(that.refillInterval);
  }

  @Override
  public int hashCode() {
    return Objects.hash(refillInterval);
  }
}
