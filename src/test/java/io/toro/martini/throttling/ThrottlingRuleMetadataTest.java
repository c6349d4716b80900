/*
 * Checks the rules that calendar and rolling invocation limits enforce when built, the refusal
 * messages they give, and that throttling metadata and queries read back what they were built
 * with. Refusals are caught by a helper that returns the exception message. Calendar limits are
 * keyed by ChronoUnit and rolling limits by ChronoPeriodDuration. In both, a longer unit may not
 * have a smaller capacity than a shorter one, and too short a unit is refused.
 */
package io.toro.martini.throttling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.toro.martini.monitor.Range;

import java.time.Duration;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ThrottlingRuleMetadataTest {

  /**
   * Period.ZERO leaves only the time part, so these two convert to exactly one hour and one
   * minute.
   */
  private static final ChronoPeriodDuration HOUR = ChronoPeriodDuration.of(Period.ZERO, Duration.ofHours(1));
  private static final ChronoPeriodDuration MINUTE = ChronoPeriodDuration.of(Period.ZERO, Duration.ofMinutes(1));

  private static String refusal(Runnable build) {
    return assertThrows(IllegalArgumentException.class, build::run).getMessage();
  }

  @Test
  void calendarInvocationRule() {
    CalendarInvocationRule rule = new CalendarInvocationRule(Map.of(ChronoUnit.DAYS, 1000L, ChronoUnit.HOURS, 100L));
    ThrottlingRuleMetadata metadata = new ThrottlingRuleMetadata.Builder("daily", rule).build();
    assertEquals(rule, metadata.getInvocationRule());
    assertEquals(metadata, new ThrottlingRuleMetadata.Builder(metadata).build());

    // The day's 50 is below the hour's 100, so the message names the larger unit and its capacity
    // first.
    assertTrue(refusal(() -> new CalendarInvocationRule(Map.of(ChronoUnit.DAYS, 50L, ChronoUnit.HOURS, 100L)))
        .startsWith("Capacity of Chrono Units 'Days, 50'"));
    // Milliseconds are below the one-second minimum for calendar units.
    assertTrue(refusal(() -> new CalendarInvocationRule(Map.of(ChronoUnit.MILLIS, 5L))).contains("1 second"));
    assertTrue(refusal(() -> new CalendarInvocationRule(Map.of())).contains("empty"));
    // A null map is refused the same way as an empty one.
    assertTrue(refusal(() -> new CalendarInvocationRule(null)).contains("empty"));
    // Eras are refused as unsupported even when paired with a valid unit.
    assertTrue(refusal(() -> new CalendarInvocationRule(Map.of(ChronoUnit.ERAS, 5L, ChronoUnit.DAYS, 1L)))
        .contains("unsupported unit"));
    // A null invocation rule fails with NullPointerException rather than IllegalArgumentException.
    assertThrows(NullPointerException.class, () -> new ThrottlingRuleMetadata.Builder("none", null).build());
  }

  @Test
  void rollingInvocationRule() {
    RollingInvocationRule rule = new RollingInvocationRule(Map.of(HOUR, 500L, MINUTE, 20L));
    assertEquals(2, rule.getUnits().size());

    // An hour allowing 10 against a minute allowing 20 is refused, and both units print in the
    // readable duration form.
    assertEquals("Capacity of Duration Units '1 hour' must not be less than '1 minute'",
        refusal(() -> new RollingInvocationRule(Map.of(HOUR, 10L, MINUTE, 20L))));
    // One day and 12 hours prints as "1 day 12 hours" and 90 seconds as "1 minute 30 seconds",
    // since each part of the duration is printed in turn and zero parts are skipped.
    assertEquals("Capacity of Duration Units '1 day 12 hours' must not be less than '1 minute 30 seconds'",
        refusal(() -> new RollingInvocationRule(Map.of(
            ChronoPeriodDuration.of(Period.ofDays(1), Duration.ofHours(12)), 1L,
            ChronoPeriodDuration.of(Period.ZERO, Duration.ofSeconds(90)), 2L))));
    // Ten nanoseconds is below the one-millisecond minimum for rolling units.
    assertTrue(refusal(() -> new RollingInvocationRule(Map.of(ChronoPeriodDuration.of(Period.ZERO, Duration.ofNanos(10)), 1L)))
        .contains("1 millisecond"));
  }

  @Test
  void queriesReadBack() {
    CalendarInvocationRuleQuery calendar = new CalendarInvocationRuleQuery(Map.of(ChronoUnit.DAYS, new Range<>(10L, 100L)));
    ThrottlingRuleMetadataQuery query = new ThrottlingRuleMetadataQuery.Builder().invocationRule(calendar).build();
    assertEquals(calendar, query.getInvocationRule());

    RollingInvocationRuleQuery rolling = new RollingInvocationRuleQuery(Map.of(HOUR, new Range<>(1L, 5L)));
    ThrottlingRuleMetadataQuery rollingQuery = new ThrottlingRuleMetadataQuery.Builder().invocationRule(rolling).build();
    // Sixty minutes finds the HOUR entry because ChronoPeriodDuration equality compares Period and
    // Duration, and Duration.ofMinutes(60) equals Duration.ofHours(1).
    assertEquals(new Range<>(1L, 5L), rollingQuery.getInvocationRule().getInvocationLimits()
        .get(ChronoPeriodDuration.of(Period.ZERO, Duration.ofMinutes(60))));
    // Queries built separately from equal limits are equal.
    assertEquals(rollingQuery, new ThrottlingRuleMetadataQuery.Builder()
        .invocationRule(new RollingInvocationRuleQuery(Map.of(HOUR, new Range<>(1L, 5L)))).build());
  }
}
