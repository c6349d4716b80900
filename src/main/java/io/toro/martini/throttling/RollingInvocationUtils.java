package io.toro.martini.throttling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * General utilities for a rolling invocation rule.
 *
 */
final class RollingInvocationUtils {

  private RollingInvocationUtils() {
    throw new AssertionError("Whoops that's not allowed");
  }

  /**
   * Sorts the {@code DurationRateUnit}s from longest to shortest duration.
   *
   * @param durationRateUnits {@code Collection} of {@code DurationRateUnit}s
   * @return sorted list
   */
  static List<DurationRateUnit> reverse(Collection<DurationRateUnit> durationRateUnits) {
    if (durationRateUnits == null) {
      throw new IllegalArgumentException("Duration units is null");
    } else if (durationRateUnits.isEmpty()) {
      throw new IllegalArgumentException("Duration units is empty. Must have at least 1 element");
    }
    List<DurationRateUnit> sortedUnits = new ArrayList<>(durationRateUnits);
    try {
      // Order comes from the natural ordering of DurationRateUnit. An ArithmeticException raised
      // while comparing is rethrown as IllegalArgumentException.
      sortedUnits.sort(Comparator.reverseOrder());
      return sortedUnits;
    } catch (ArithmeticException e) {
      throw new IllegalArgumentException("Cannot sort chrono rate units. Collection contains an unsupported unit");
    }
  }

  /**
   * Validates that the {@code DurationRateUnit}s are in the correct decreasing capacity order. Each element represents
   * a duration and its limit. As such, no element may have a greater capacity than the previous unit in the list.
   *
   * @param durationRateUnits a sorted list of  {@code DurationRateUnit}s, longest to shortest
   */
  static void validate(List<DurationRateUnit> durationRateUnits) {
    // The list must already be sorted longest to shortest, as reverse returns it. An empty list
    // passes.
    final int length = durationRateUnits.size();

    for (int x = 0; x < length; ++x) {
      DurationRateUnit first = durationRateUnits.get(x);
      // toMillis drops any sub-millisecond part, so an interval under one millisecond gives 0 and
      // is rejected.
      long millis = first.getRefillInterval().toMillis();
      if (millis == 0L) {
        throw new IllegalArgumentException("Duration Unit '" + first.getRefillInterval() + "' not supported. "
                + "Duration Unit minimum duration must be equal or more than 1 millisecond");
      }

      int nextIndex = x + 1;
      // Only neighbours are compared. For example, 1 hour with 500 then 1 minute with 20 passes,
      // and 1 hour with 10 then 1 minute with 20 throws.
      DurationRateUnit second = (length == nextIndex) ? null : durationRateUnits.get(nextIndex);

      if (second != null
              && first.getCapacity() < second.getCapacity()) {

        throw new IllegalArgumentException("Capacity of Duration Units '"
                + DurationUtils.convert(first.getRefillInterval())
                + "' must not " + "be less than '"
                + DurationUtils.convert(second.getRefillInterval()) + "'");
      }
    }
  }
}
