package io.toro.martini.rengine;

import java.util.Map;
import java.util.Optional;

/**
 * A generic DTO interface for a metadata query for rules.
 *
 */
public interface RuleMetadataQuery {

  /**
   * Returns the query map.
   *
   * @return the query map
   */
  Map<String, Object> getQueryMap();

  /**
   * Returns the object value associated with the {@code key}.
   *
   * @param key key
   * @param expectedValType the expected class value
   * @param <T> the type of the type witness
   * @return an optional value
   */
  default <T> Optional<T> get(String key, Class<?> expectedValType) {
    // A missing key, a null value and a value of another type all give an empty Optional rather
    // than an exception.
    return Optional.ofNullable(get(key, expectedValType, null));
  }

  /**
   * Returns the object value associated with the {@code key}.
   *
   * @param key key
   * @param expectedValType the expected class value
   * @param defVal a default value
   * @param <T> the type of the type witness
   * @return the value
   */
  @SuppressWarnings("unchecked")
  default <T> T get(String key, Class<?> expectedValType, T defVal) {
    Object val = getQueryMap().get(key);
    // The check uses the runtime class of the stored value, so a mismatch returns the default. T
    // itself is not checked against expectedValType, so a wrong T can still fail at the caller.
    if (val != null && expectedValType.isAssignableFrom(val.getClass())) {
      return (T) val;
    }
    return defVal;
  }
}
