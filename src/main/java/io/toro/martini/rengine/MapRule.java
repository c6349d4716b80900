package io.toro.martini.rengine;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rule whose filter maps fact keys to the inputs their values must meet.
 *
 */
public class MapRule {

  private final Map<String, RuleInput> filterMap;
  private final RuleMetadata ruleMetadata;
  private final int priority;

  public MapRule(Map<String, RuleInput> filterMap, RuleMetadata ruleMetadata, int priority) {
    this.filterMap = Collections.unmodifiableMap(new LinkedHashMap<>(filterMap));
    this.ruleMetadata = ruleMetadata;
    this.priority = priority;
  }

  public RuleMetadata getRuleMetadata() {
    return ruleMetadata;
  }

  /**
   * Tells whether every filter entry accepts the fact's value under its key. A key the fact does
   * not hold fails the rule; a key held with a null value is evaluated as null; a value of a class
   * the input does not support fails the rule.
   *
   * @param fact the fact
   * @return true if the fact matches, and always for an empty filter
   */
  @SuppressWarnings("unchecked")
  public boolean evaluate(Fact fact) {
    Map<String, Object> facts = fact.getFacts();
    for (Map.Entry<String, RuleInput> entry : filterMap.entrySet()) {
      if (!facts.containsKey(entry.getKey())) {
        return false;
      }
      Object value = facts.get(entry.getKey());
      RuleInput input = entry.getValue();
      if (value != null && !input.supported(value.getClass())) {
        return false;
      }
      if (!input.evaluate(value)) {
        return false;
      }
    }
    return true;
  }
}
