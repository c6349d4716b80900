/*
 * Wraps another Fact and adds the number of tokens a throttled call should consume. The count is
 * available directly from getTokenToConsume and also as an extra entry in the merged fact map.
 */
package io.toro.martini.throttling;

import io.toro.martini.rengine.Fact;

import java.util.HashMap;
import java.util.Map;

/**
 * Filterable and throttling details.
 *
 */
public class ThrottlingFact implements Fact {

  public static final String TOKEN_CONSUME_KEY = "tokenToConsume";

  private final Fact filterFacts;
  private Map<String,Object> cachedFacts;

  /**
   * The number of tokens to consume for rate limiting.
   */
  private final int tokenToConsume;

  public ThrottlingFact(Fact filterFacts, int tokenToConsume) {
    this.filterFacts = filterFacts;
    this.tokenToConsume = tokenToConsume;
  }

  public int getTokenToConsume() {
    return tokenToConsume;
  }

  @Override
  public Map<String, Object> getFacts() {
    // The merged map is built on the first call and reused, so later changes to the wrapped fact's
    // map are not seen.
    if (cachedFacts == null) {
      Map<String,Object> facts = new HashMap<>(filterFacts.getFacts());
      // Put after the copy, so a wrapped entry under the same key is replaced by this count.
      facts.put(TOKEN_CONSUME_KEY, tokenToConsume);

      cachedFacts = facts;
    }
    return cachedFacts;
  }
}
