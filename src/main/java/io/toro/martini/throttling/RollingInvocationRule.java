package io.toro.martini.throttling;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Invocation rule based on a rolling duration.
 *
 */
public final class RollingInvocationRule implements InvocationRule {

  private final Map<ChronoPeriodDuration, Long> invocationLimits;
  private final Set<DurationRateUnit> units;

  /**
   * Constructor that accepts the list of {@code DurationRateUnit}s.
   *
   * @param invocationLimits a non-null list of invocations limits per {@code DurationRateUnit}
   */
  public RollingInvocationRule(Map<ChronoPeriodDuration, Long> invocationLimits) {
    // LinkedHashMap keeps the caller's iteration order. A null map becomes empty, and reverse then
    // rejects it, so at least one limit is required.
    this.invocationLimits = invocationLimits == null ? Collections.emptyMap()
            : Collections.unmodifiableMap(new LinkedHashMap<>(invocationLimits));
    // The units go into a Set, so any that compare equal collapse into one and their order is
    // lost. reverse therefore sorts them before validation.
    this.units = Collections.unmodifiableSet(
            this.invocationLimits.entrySet().stream()
                    .map(e -> ChronoPeriodDurationRateUnit.create(e.getKey(), e.getValue()))
                    .collect(Collectors.toSet()));

    // This throws if an interval is under one millisecond or a longer duration has less capacity
    // than a shorter one.
    RollingInvocationUtils.validate(RollingInvocationUtils.reverse(units));
  }

  /**
   * Returns the invocation limits per for the rolling invocation.
   *
   * @return a {@code Map} of at least one element
   */
  public Map<ChronoPeriodDuration, Long> getInvocationLimits() {
    return invocationLimits;
  }

  /**
   * Returns the units based on the mapping of {@code ChronoPeriodDuration} with the long limit.
   *
   * @return a {@code Set} of at least one element
   */
  public Set<DurationRateUnit> getUnits() {
    return units;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RollingInvocationRule that = (RollingInvocationRule) o;
    // Equality compares only the limits. Map equality ignores the LinkedHashMap order.
    return Objects.equals(invocationLimits, that.invocationLimits);
  }

  @Override
  public int hashCode() {
    return Objects.hash(invocationLimits);
  }
}
