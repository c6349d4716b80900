/*
 * Matches a principal whose name belongs to a fixed set of expected user names; a null principal
 * never matches.
 */
package io.toro.martini.monitor;

import java.security.Principal;
import java.util.Objects;
import java.util.Set;

public final class UsernameRuleInput implements PrincipalRuleInput {
    private final Set<String> expectedUserName;

    public UsernameRuleInput(Set<String> expectedUserName) {
        // A null set is rejected at once with a NullPointerException carrying the given message.
        this.expectedUserName = Objects.requireNonNull(expectedUserName, "expectedUserName should not be null");
    }

    @Override
    public boolean evaluate(Principal value) {
        if (value == null) {
            return false;
        }
        // Example: with the set {"admin"}, a principal named "admin" yields true and one named
        // "guest" yields false.
        return expectedUserName.contains(value.getName());
    }

}
