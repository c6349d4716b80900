/*
 * Single-instance principal rule input that matches only when the principal is null.
 */
package io.toro.martini.monitor;

import java.security.Principal;

public enum AnonymousPrincipalRuleInput implements PrincipalRuleInput {
    INSTANCE;

    @Override
    public boolean evaluate(Principal value) {
        return (value == null);
    }
}
