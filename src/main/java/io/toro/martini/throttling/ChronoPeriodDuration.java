package io.toro.martini.throttling;

import java.time.Duration;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

/**
 * A length of time made of a date part and a time part, such as one day and 12 hours.
 *
 */
public final class ChronoPeriodDuration {

  private final Period period;
  private final Duration duration;

  private ChronoPeriodDuration(Period period, Duration duration) {
    this.period = period;
    this.duration = duration;
  }

  public static ChronoPeriodDuration of(Period period, Duration duration) {
    return new ChronoPeriodDuration(period, duration);
  }

  /**
   * Returns the time spanned, counting years, months and days by their estimated durations.
   *
   * @return the duration
   */
  public Duration toDuration() {
    return ChronoUnit.YEARS.getDuration().multipliedBy(period.getYears())
        .plus(ChronoUnit.MONTHS.getDuration().multipliedBy(period.getMonths()))
        .plus(ChronoUnit.DAYS.getDuration().multipliedBy(period.getDays()))
        .plus(duration);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChronoPeriodDuration that = (ChronoPeriodDuration) o;
    return period.equals(that.period) && duration.equals(that.duration);
  }

  @Override
  public int hashCode() {
    return Objects.hash(period, duration);
  }
}
