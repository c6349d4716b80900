package io.toro.martini.monitor;

import io.toro.martini.rengine.RuleMetadata;

/**
 * Rule metadata that names a service to invoke.
 */
public interface InvocableRuleMetadata extends RuleMetadata {
    /**
     * Name of the service this rule asks to invoke.
     */
    String getInvokeService();
}
