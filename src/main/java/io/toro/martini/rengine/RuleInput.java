package io.toro.martini.rengine;

/**
 * A condition on one value of a fact.
 *
 * @param <T> the type of value it evaluates
 */
public interface RuleInput<T> {

  /**
   * Tells whether the value meets this input.
   *
   * @param value the fact's value, may be null
   * @return true if it matches
   */
  boolean evaluate(T value);

  /**
   * Tells whether values of the given class can be evaluated.
   *
   * @param inputClass the class of the fact's value
   * @return true if supported
   */
  boolean supported(Class<?> inputClass);
}
