/*
 * Adds an InvocationRule, such as a calendar or rolling limit, to the API rule metadata kept by
 * AbstractApiRuleMetadata, and is created only through the nested Builder. The constructor rejects
 * a null invocation rule, so equals can call invocationRule.equals directly. Equality and hash
 * combine the superclass result with the invocation rule.
 */
package io.toro.martini.throttling;

import io.toro.martini.monitor.AbstractApiRuleMetadata;
import io.toro.martini.monitor.InvocableRuleMetadata;

import java.util.Objects;

/**
 * Invocation rules for an API. The usual rules are time and usage. An example would be <em>max 1000 calls
 * per day</em>.
 *
 */
public class ThrottlingRuleMetadata extends AbstractApiRuleMetadata implements InvocableRuleMetadata {

  private final InvocationRule invocationRule;

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), invocationRule);
  }

  private ThrottlingRuleMetadata(ThrottlingRuleMetadata.Builder builder) {
    super(builder);
    // A null rule passes the Builder constructors and only fails here, when build() is called,
    // with a NullPointerException.
    this.invocationRule = Objects.requireNonNull(builder.invocationRule, "invocationRule is null");
  }

  public InvocationRule getInvocationRule() {
    return invocationRule;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof ThrottlingRuleMetadata)) {
      return false;
    }

    if (!super.equals(o)) {
      return false;
    }

    ThrottlingRuleMetadata metadata = (ThrottlingRuleMetadata) o;

    return invocationRule.equals(metadata.invocationRule);
  }

  public static class Builder extends AbstractApiRuleMetadata.Builder<ThrottlingRuleMetadata.Builder> {
    private final InvocationRule invocationRule;

    /**
     * Copies the invocation rule from existing metadata; the field is final, so a copied builder
     * keeps that rule.
     */
    public Builder(ThrottlingRuleMetadata ruleMetadata) {
      super(ruleMetadata);
      this.invocationRule = ruleMetadata.invocationRule;
    }

    public Builder(String name,
                   InvocationRule invocationRule) {
      super(name);
      this.invocationRule = invocationRule;
    }

    @Override
    public ThrottlingRuleMetadata build() {
      return new ThrottlingRuleMetadata(this);
    }
  }
}
