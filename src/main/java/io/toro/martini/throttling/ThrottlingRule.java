/*
 * Provides a map-based rule that charges a rate limit algorithm before it runs. execute casts the
 * fact to ThrottlingFact, consumes that fact's token count, then hands off to MapRule's execute.
 * support tells which fact classes this cast accepts, and reset clears the algorithm's limit
 * state.
 */
package io.toro.martini.throttling;

import io.toro.martini.rengine.Fact;
import io.toro.martini.rengine.MapRule;
import io.toro.martini.rengine.RuleExecutor;
import io.toro.martini.rengine.RuleInput;

import java.util.Map;

/**
 * Throttling filter rule that consumes tokens before execution.
 *
 * @see ThrottlingRuleMetadata.Builder invocation rule(s)
 */
final class ThrottlingRule extends MapRule {

  private final RateLimitAlgorithm rateLimitAlgorithm;

  public ThrottlingRule(Map<String, RuleInput> filterMap,
                        ThrottlingRuleMetadata ruleMetadata,
                        int priority,
                        RateLimitAlgorithm rateLimitAlgorithm) {
    super(filterMap, ruleMetadata, priority);
    this.rateLimitAlgorithm = rateLimitAlgorithm;
  }

  public boolean support(Class<? extends Fact> factClass) {
    // Accepts ThrottlingFact and its subclasses; execute casts without checking, so callers must
    // filter facts with this first.
    return ThrottlingFact.class.isAssignableFrom(factClass);
  }

  @Override
  public ThrottlingRuleMetadata getRuleMetadata() {
    return (ThrottlingRuleMetadata) super.getRuleMetadata();
  }

  /**
   * Resets the rate limiter algorithm.
   */
  void reset() {
    rateLimitAlgorithm.resetLimit();
  }

  @Override
  public <T> T execute(Fact fact, RuleExecutor<T> executor) throws Exception {
    ThrottlingFact throttlingFact = (ThrottlingFact) fact;
    // Tokens are consumed before the rule body runs, so an exception from consume stops the call
    // before super.execute.
    rateLimitAlgorithm.consume(throttlingFact.getTokenToConsume());
    return super.execute(fact, executor);
  }
}
