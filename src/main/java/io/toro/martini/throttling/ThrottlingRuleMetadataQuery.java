/*
 * Describes a query for throttling rule metadata. The optional InvocationRuleQuery is stored under
 * KEY_INVOCATION_RULE in the extra-values map handed to AbstractRuleMetadataQuery, and it is read
 * back with a typed get. The Builder gathers the value through a chained setter. Equality and
 * hashing combine the superclass result with that stored query.
 */
package io.toro.martini.throttling;

import io.toro.martini.monitor.AbstractRuleMetadataQuery;

import java.util.Collections;
import java.util.Objects;

/**
 * Rule key query structure for throttling rules.
 *
 */
public final class ThrottlingRuleMetadataQuery extends AbstractRuleMetadataQuery {

  public static final String KEY_INVOCATION_RULE = "invocationRule";

  private ThrottlingRuleMetadataQuery(ThrottlingRuleMetadataQuery.Builder builder) {
    // Collections.singletonMap accepts a null value, so a builder with no invocationRule set still
    // builds.
    super(builder, Collections.singletonMap(KEY_INVOCATION_RULE, builder.invocationRule));
  }

  /**
   * Gets the invocation query rule.
   *
   * @return a {@code InvocationRuleQuery}, or {@code null} if none is set
   */
  public InvocationRuleQuery getInvocationRule() {
    // A missing value, or one not assignable to InvocationRuleQuery, yields the null default.
    return get(KEY_INVOCATION_RULE, InvocationRuleQuery.class, null);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ThrottlingRuleMetadataQuery that = (ThrottlingRuleMetadataQuery) o;
    // Compares through the getter, so two queries that both lack an invocation rule are equal
    // here.
    return Objects.equals(getInvocationRule(), that.getInvocationRule());
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), getInvocationRule());
  }

  public static class Builder extends AbstractRuleMetadataQuery.Builder<ThrottlingRuleMetadataQuery.Builder> {
    private InvocationRuleQuery invocationRule;

    /**
     * Calling this again replaces the earlier value; it returns this for chaining.
     */
    public ThrottlingRuleMetadataQuery.Builder invocationRule(InvocationRuleQuery invocationRule) {
      this.invocationRule = invocationRule;
      return this;
    }

    @Override
    public ThrottlingRuleMetadataQuery.Builder self() {
      return this;
    }

    @Override
    public ThrottlingRuleMetadataQuery build() {
      return new ThrottlingRuleMetadataQuery(this);
    }
  }
}
