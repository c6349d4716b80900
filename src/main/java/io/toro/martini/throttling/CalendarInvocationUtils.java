package io.toro.martini.throttling;

import io.toro.martini.utils.CalendarDateTimeConverter;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * General utilities for a calendar invocation rule.
 *
 */
final class CalendarInvocationUtils {

  private CalendarInvocationUtils() {
    // This also stops instantiation through reflection.
    throw new AssertionError("Whoops that's not allowed");
  }

  /**
   * Sorts the {@code ChronoUnit}s from longest to shortest duration.
   *
   * @param chronoRateUnits {@code Collection} of {@code ChronoUnit}s
   * @return sorted list
   */
  static List<ChronoRateUnit> reverse(Collection<ChronoRateUnit> chronoRateUnits) {
    if (chronoRateUnits == null) {
      throw new IllegalArgumentException("Chrono rate units is null");
    } else if (chronoRateUnits.isEmpty()) {
      throw new IllegalArgumentException("Chrono rate units is empty. Must have at least 1 element");
    }
    List<ChronoRateUnit> sortedUnits = new ArrayList<>(chronoRateUnits);
    try {
      // Order comes from the natural ordering of ChronoRateUnit. An ArithmeticException raised
      // while comparing is rethrown as IllegalArgumentException.
      sortedUnits.sort(Comparator.reverseOrder());
      return sortedUnits;
    } catch (ArithmeticException e) {
      throw new IllegalArgumentException("Cannot sort chrono rate units. Collection contains an unsupported unit");
    }
  }

  /**
   * Validates that the {@code ChronoUnit}s are in the correct decreasing capacity order. Each element represents
   * a duration and its limit. As such, no element may have a greater capacity than the previous unit in the list.
   *
   * @param chronoRateUnits a sorted list of {@code ChronoUnit}s, longest to shortest
   * @param converter optional converter to validate the sequence of units
   * @param dateTime optional datetime
   */
  static void validate(List<ChronoRateUnit> chronoRateUnits, CalendarDateTimeConverter converter, LocalDateTime dateTime) {
    // The list must already be sorted longest to shortest, as reverse returns it. An empty list
    // passes without error.
    final int length = chronoRateUnits.size();

    for (int x = 0; x < length; ++x) {
      ChronoRateUnit first = chronoRateUnits.get(x);
      long seconds = first.getRefillInterval().getSeconds();
      // getSeconds drops the fractional part, so any refill interval under one second gives 0 and
      // is rejected.
      if (seconds == 0L) {
        throw new IllegalArgumentException("Chrono Unit '" + first.getUnit() + "' not supported. "
                + "Chrono Unit minimum duration must be equal or more than 1 second");
      }

      // The converter runs only when one is given. Its result is not used here, so only an
      // exception it throws affects validation.
      if (converter != null) {
        converter.truncate(dateTime, first.getUnit());
      }

      int nextIndex = x + 1;
      // The last element has no successor, so each check compares neighbours only. For example,
      // day 1000 then hour 100 passes, equal capacities pass, and day 50 then hour 100 throws.
      ChronoRateUnit second = (length == nextIndex) ? null : chronoRateUnits.get(nextIndex);

      if (second != null
          && first.getCapacity() < second.getCapacity()) {

        throw new IllegalArgumentException("Capacity of Chrono Units '"
                + first.getUnit() + ", " + first.getCapacity()
                + "' must not be less than '"
                + second.getUnit() + ", " + second.getCapacity() + "'");
      }
    }
  }

  /**
   * Overloaded method to validate that that the units are sorted correctly.
   *
   * @param chronoRateUnits a sorted list
   */
  static void validate(List<ChronoRateUnit> chronoRateUnits) {
    validate(chronoRateUnits, null, null);
  }
}
