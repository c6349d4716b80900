/*
 * Extends the rule metadata query with a cost range, stored in the parent's map under the "cost"
 * key and read back through get.
 */
package io.toro.martini.monitor;

import java.math.BigDecimal;
import java.util.Collections;

public class MonitorRuleMetadataQuery extends AbstractRuleMetadataQuery {
    public static String KEY_COST = "cost";

    private MonitorRuleMetadataQuery(Builder builder) {
        // singletonMap accepts a null value, so a builder with no cost set still stores the key,
        // mapped to null.
        super(builder, Collections.singletonMap(KEY_COST, builder.cost));
    }

    public Range<BigDecimal> getCost() {
        // Returns null when no cost range is stored; the raw Range.class makes the generic type
        // unchecked.
        return get(KEY_COST, Range.class, null);
    }

    public static class Builder extends AbstractRuleMetadataQuery.Builder<Builder> {
        private Range<BigDecimal> cost;

        public Builder cost(Range<BigDecimal> cost) {
            this.cost = cost;
            return this;
        }

        @Override
        public Builder self() {
            return this;
        }

        @Override
        public MonitorRuleMetadataQuery build() {
            return new MonitorRuleMetadataQuery(this);
        }
    }


}
