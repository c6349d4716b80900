/*
 * A rule input over principals that reports support for Principal and for any class assignable to
 * it.
 */
package io.toro.martini.monitor;

import io.toro.martini.rengine.RuleInput;

import java.security.Principal;

public interface PrincipalRuleInput extends RuleInput<Principal> {
    default boolean supported(Class<?> inputClass) {
        return Principal.class.isAssignableFrom(inputClass);
    }
}
