/*
 * A MapRule whose constructor only accepts MonitorRuleMetadata, which lets getRuleMetadata()
 * narrow the inherited return type with a cast.
 */
package io.toro.martini.monitor;

import io.toro.martini.rengine.MapRule;
import io.toro.martini.rengine.RuleInput;

import java.util.Map;

public final class MonitorRule extends MapRule {

    public MonitorRule(Map<String, RuleInput> filterMap, MonitorRuleMetadata ruleMetadata, int priority) {
        super(filterMap, ruleMetadata, priority);
    }

    @Override
    public MonitorRuleMetadata getRuleMetadata() {
        return (MonitorRuleMetadata) super.getRuleMetadata();
    }
}
