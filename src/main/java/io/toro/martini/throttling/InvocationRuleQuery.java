package io.toro.martini.throttling;

import io.toro.martini.monitor.Range;

import java.util.Map;

/**
 * Base interface for all invocation rule query DTO implementations.
 * @param <T> type of the mapping between the invocative unit and a range of values, min/max, inclusive
 *
 */
public interface InvocationRuleQuery<T> {

  /**
   * Gets the {@code Map} of invocation limits for each unit.
   *
   * @return a {@code Map} of limit ranges
   */
  Map<T, Range<Long>> getInvocationLimits();
}
