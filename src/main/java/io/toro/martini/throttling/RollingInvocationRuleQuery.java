/*
 * Holds a rolling invocation query that maps each ChronoPeriodDuration to a Range of allowed
 * limits. The map is kept as given, with no copy and no null check, so equality and hashing follow
 * whatever that map contains.
 */
package io.toro.martini.throttling;

import io.toro.martini.monitor.Range;

import java.util.Map;
import java.util.Objects;

/**
 * Rolling invocation query.
 *
 */
public class RollingInvocationRuleQuery implements InvocationRuleQuery<ChronoPeriodDuration> {

  private final Map<ChronoPeriodDuration, Range<Long>> invocationLimits;

  public RollingInvocationRuleQuery(Map<ChronoPeriodDuration, Range<Long>> invocationLimits) {
    // Stores the caller's reference, so later changes to that map show through
    // getInvocationLimits, equals and hashCode.
    this.invocationLimits = invocationLimits;
  }

  @Override
  public Map<ChronoPeriodDuration, Range<Long>> getInvocationLimits() {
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
    RollingInvocationRuleQuery that = (RollingInvocationRuleQuery) o;
    // Objects.equals also treats two null maps as equal.
    return Objects.equals(invocationLimits, that.invocationLimits);
  }

  @Override
  public int hashCode() {
    return Objects.hash(invocationLimits);
  }
}
