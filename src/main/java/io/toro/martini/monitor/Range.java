/*
 * Holds an inclusive pair of bounds for range criteria in queries, such as a priority of 1 to 5.
 * Equality and hash compare both bounds through Objects, so null bounds are allowed and two ranges
 * built separately with equal ends match.
 */
package io.toro.martini.monitor;

import java.util.Objects;

/**
 * A range of values, min/max, inclusive.
 *
 * @param <T> the type of the values
 */
public final class Range<T> {
    private final T min;
    private final T max;

    public Range(T min, T max) {
        this.min = min;
        this.max = max;
    }

    public T getMin() {
        return min;
    }

    public T getMax() {
        return max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Range<?> range = (Range<?>) o;
        return Objects.equals(min, range.min) && Objects.equals(max, range.max);
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max);
    }
}
