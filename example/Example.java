/*
 * Walks through the public API as a caller would. It builds a monitor rule that filters on the
 * user, evaluates it against an endpoint fact for two users, and builds calendar throttling
 * metadata and reads its limits back. It then shows a limit set being refused and builds a rule
 * query with one alternative branch.
 */
import io.toro.martini.monitor.EndpointFact;
import io.toro.martini.monitor.MonitorRule;
import io.toro.martini.monitor.MonitorRuleMetadata;
import io.toro.martini.monitor.MonitorRuleMetadataQuery;
import io.toro.martini.monitor.UsernameRuleInput;
import io.toro.martini.rengine.RuleInput;
import io.toro.martini.throttling.CalendarInvocationRule;
import io.toro.martini.throttling.ThrottlingRuleMetadata;

import java.math.BigDecimal;
import java.security.Principal;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Set;

/**
 * Builds a monitor rule, a throttling rule and a rule query as a caller would, and prints what
 * the library makes of them.
 */
public class Example {

    public static void main(String[] args) {
        // Only the name alice is listed, so the loop below is expected to print true for alice and
        // false for bob.
        Map<String, RuleInput> filter = Map.of("user", new UsernameRuleInput(Set.of("alice")));
        MonitorRule rule = new MonitorRule(filter,
            new MonitorRuleMetadata.Builder("alice-watch", BigDecimal.ONE).enable().build(), 1);
        for (String name : new String[] {"alice", "bob"}) {
            // Principal's only abstract method is getName, so a lambda returning the loop variable
            // serves as the user.
            Principal user = () -> name;
            EndpointFact fact = new EndpointFact.Builder().user(user).packageName("orders")
                .serviceName("list").endpointName("orders-api").build();
            System.out.println("monitor rule matches " + name + ": " + rule.evaluate(fact));
        }

        ThrottlingRuleMetadata throttling = new ThrottlingRuleMetadata.Builder("daily-limit",
            new CalendarInvocationRule(Map.of(ChronoUnit.DAYS, 1000L, ChronoUnit.HOURS, 100L))).build();
        // The metadata was built with a CalendarInvocationRule, so the cast expects that kind
        // back.
        CalendarInvocationRule limits = (CalendarInvocationRule) throttling.getInvocationRule();
        System.out.println("throttling rule " + throttling.getName() + " limits: " + limits.getInvocationLimits());
        try {
            // The daily capacity of 50 is below the hourly 100, which the constructor refuses with
            // an IllegalArgumentException. The new object is discarded, since only the refusal
            // matters.
            new CalendarInvocationRule(Map.of(ChronoUnit.DAYS, 50L, ChronoUnit.HOURS, 100L));
        } catch (IllegalArgumentException e) {
            System.out.println("refused: " + e.getMessage());
        }

        // The or branch is a separate builder for an alternative match on invoke service, read
        // back below through getOr.
        MonitorRuleMetadataQuery query = new MonitorRuleMetadataQuery.Builder().name(Set.of("alice-watch"))
            .or(new MonitorRuleMetadataQuery.Builder().invokeService(Set.of("alerts"))).build();
        System.out.println("query names: " + query.getName() + ", or invoke services: "
            + query.getOr().getInvokeService());
    }
}
