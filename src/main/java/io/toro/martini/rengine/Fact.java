package io.toro.martini.rengine;

import java.util.Map;

/**
 * A fact that rules are evaluated against, seen as a map of named values.
 *
 */
public interface Fact {

  /**
   * Returns the values of this fact by name.
   *
   * @return the facts map
   */
  Map<String, Object> getFacts();
}
