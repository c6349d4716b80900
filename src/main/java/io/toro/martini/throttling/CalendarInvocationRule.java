package io.toro.martini.throttling;

import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Invocation rule based on a calendar date/time.
 *
 */
public final class CalendarInvocationRule implements InvocationRule {
  private final Map<ChronoUnit, Long> invocationLimits;
  private final Set<ChronoRateUnit> units;

  /**
   * Constructor that accepts the list of {@code ChronoRateUnit}s.
   *
   * @param invocationLimits a non-null list of invocations limits per {@code ChronoRateUnit}
   */
  public CalendarInvocationRule(Map<ChronoUnit, Long> invocationLimits) {
    // A null map becomes empty, and reverse then rejects it, so construction needs at least one
    // limit. The copy stops later changes to the caller's map from reaching the rule.
    this.invocationLimits = invocationLimits == null ? Collections.emptyMap()
        : Collections.unmodifiableMap(new HashMap<>(invocationLimits));
    this.units = Collections.unmodifiableSet(
        this.invocationLimits.entrySet().stream()
            .map(entry -> ChronoRateUnit.create(entry.getKey(), entry.getValue()))
            .collect(Collectors.toSet()));
    // Sorting and then validating makes construction throw if a unit is shorter than one second or
    // a longer unit has a smaller capacity than a shorter one.
    CalendarInvocationUtils.validate(CalendarInvocationUtils.reverse(units));
  }

  /**
   * Returns the invocation limits per for the calendar invocation rule.
   *
   * @return a {@code Map} of at least one element
   */
  public Map<ChronoUnit, Long> getInvocationLimits() {
    return invocationLimits;
  }

  /**
   * Returns the units based on the mapping of {@code ChronoUnit} with the long limit.
   *
   * @return a {@code Set} of at least one element
   */
  public Set<ChronoRateUnit> getUnits() {
    return units;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    // Equality depends only on the limits, because the units are derived from them.
    if (!(o instanceof CalendarInvocationRule)) {
      return false;
    }
    CalendarInvocationRule that = (CalendarInvocationRule) o;
    return invocationLimits.equals(that.invocationLimits);
  }

  @Override
  public int hashCode() {
    return Objects.hash(invocationLimits);
  }
}
