/*
 * Adds a monetary cost to the shared API rule metadata, and cost takes part in equality and
 * hashing. The Builder either starts from a name and cost or copies an existing instance.
 */
package io.toro.martini.monitor;

import java.math.BigDecimal;
import java.util.Objects;

public class MonitorRuleMetadata extends AbstractApiRuleMetadata implements InvocableRuleMetadata {
    private final BigDecimal cost;

    public BigDecimal getCost() {
        return cost;
    }

    private MonitorRuleMetadata(Builder builder) {
        super(builder);
        // A null cost becomes zero, so cost is never null and equals can call cost.equals
        // directly.
        this.cost = builder.cost == null ? BigDecimal.ZERO : builder.cost;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonitorRuleMetadata)) return false;
        if (!super.equals(o)) return false;
        MonitorRuleMetadata metadata = (MonitorRuleMetadata) o;
        // BigDecimal.equals also compares scale, so costs of 1.0 and 1.00 make two metadata
        // objects unequal.
        return cost.equals(metadata.cost);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), cost);
    }

    public static class Builder extends AbstractApiRuleMetadata.Builder<Builder> {
        private final BigDecimal cost;

        public Builder(MonitorRuleMetadata ruleMetadata) {
            super(ruleMetadata);
            this.cost = ruleMetadata.cost;
        }

        public Builder(String name, BigDecimal cost) {
            super(name);
            this.cost = cost;
        }

        @Override
        public MonitorRuleMetadata build() {
            return new MonitorRuleMetadata(this);
        }
    }

}
