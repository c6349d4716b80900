/*
 * Holds a calendar invocation query that maps each ChronoUnit to a Range of allowed limits. The
 * map is kept as given, with no copy and no null check, so equality and hashing follow whatever
 * that map contains.
 */
package io.toro.martini.throttling;

import io.toro.martini.monitor.Range;

import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Objects;

/**
 * Calendar invocation query.
 *
 */
public class CalendarInvocationRuleQuery implements InvocationRuleQuery<ChronoUnit> {

  private final Map<ChronoUnit, Range<Long>> invocationLimits;

  public CalendarInvocationRuleQuery(Map<ChronoUnit, Range<Long>> invocationLimits) {
    // Stores the caller's reference, so later changes to that map show through
    // getInvocationLimits, equals and hashCode.
    this.invocationLimits = invocationLimits;
  }

  @Override
  public Map<ChronoUnit, Range<Long>> getInvocationLimits() {
    return invocationLimits;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CalendarInvocationRuleQuery that = (CalendarInvocationRuleQuery) o;
    // Objects.equals also treats two null maps as equal.
    return Objects.equals(invocationLimits, that.invocationLimits);
  }

  @Override
  public int hashCode() {
    return Objects.hash(invocationLimits);
  }
}
