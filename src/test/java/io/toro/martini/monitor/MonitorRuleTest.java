/*
 * Checks that monitor rules accept or reject HTTP and endpoint facts according to their filter
 * maps, and what the facts expose through getFacts. The rule helper wraps any filter with fixed
 * metadata. The httpFact helper builds a GET request whose servlet path equals its path. Cases
 * cover user and path together, an empty filter, anonymous callers, and an input under a key whose
 * value it cannot take. They also cover a fact lacking the request key and reserved fact keys that
 * custom properties cannot override.
 */
package io.toro.martini.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.toro.martini.rengine.RuleInput;
import io.toro.martini.throttling.ThrottlingFact;

import java.math.BigDecimal;
import java.security.Principal;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

class MonitorRuleTest {

    private static MonitorRule rule(Map<String, RuleInput> filter) {
        return new MonitorRule(filter, new MonitorRuleMetadata.Builder("rule", BigDecimal.ONE).build(), 1);
    }

    private static HttpFact httpFact(String user, String path) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", path);
        request.setServletPath(path);
        Principal principal = () -> user;
        return new HttpFact.Builder().user(principal).request(request).build();
    }

    @Test
    void matchesUserAndRequestPath() {
        MonitorRule rule = rule(Map.of(
            MonitorFact.USER_KEY, new UsernameRuleInput(Set.of("alice")),
            HttpFact.HTTP_REQUEST_KEY, new HttpRequestMatcherRuleInput(new AntPathRequestMatcher("/api/**"))));

        // Both entries must pass: bob fails the user input and /admin fails the pattern.
        assertTrue(rule.evaluate(httpFact("alice", "/api/orders")));
        assertFalse(rule.evaluate(httpFact("bob", "/api/orders")));
        assertFalse(rule.evaluate(httpFact("alice", "/admin")));
        // An empty filter accepts any fact.
        assertTrue(rule(Map.of()).evaluate(httpFact("bob", "/admin")));
    }

    @Test
    void anonymousAndUnsupportedInputs() {
        MonitorRule anonymous = rule(Map.of(MonitorFact.USER_KEY, AnonymousPrincipalRuleInput.INSTANCE));
        Principal alice = () -> "alice";
        // With no user set, the anonymous input is expected to pass; a named principal fails it.
        assertTrue(anonymous.evaluate(new EndpointFact.Builder().endpointName("orders").build()));
        assertFalse(anonymous.evaluate(new EndpointFact.Builder().user(alice).build()));

        // The anonymous-principal input placed under the service-name key must reject a fact whose
        // service name is a plain string.
        MonitorRule wrongType = rule(Map.of(MonitorFact.SERVICE_NAME_KEY, AnonymousPrincipalRuleInput.INSTANCE));
        assertFalse(wrongType.evaluate(new EndpointFact.Builder().serviceName("list").build()));

        MonitorRule http = rule(Map.of(
            MonitorFact.USER_KEY, new UsernameRuleInput(Set.of("erin")),
            HttpFact.HTTP_REQUEST_KEY, new HttpRequestMatcherRuleInput(new AntPathRequestMatcher("/orders/**", "POST"))));
        // The user matches, but an endpoint fact carries no HTTP request, so the rule must fail.
        assertFalse(http.evaluate(new EndpointFact.Builder().user(() -> "erin").build()));
    }

    @Test
    void factMaps() {
        Principal alice = () -> "alice";
        // Custom properties under the user and invoke-kind keys must not override the fact's own
        // values, while an unreserved key such as region is kept.
        EndpointFact endpoint = new EndpointFact.Builder().user(alice).property(MonitorFact.USER_KEY, "x")
            .property(MonitorFact.INVOKE_KIND_KEY, "other").property("region", "eu").build();
        Map<String, Object> facts = endpoint.getFacts();
        assertEquals(alice, facts.get(MonitorFact.USER_KEY));
        assertEquals("endpoint", facts.get(MonitorFact.INVOKE_KIND_KEY));
        assertEquals("eu", facts.get("region"));
        assertEquals("http", httpFact("alice", "/api").getFacts().get(MonitorFact.INVOKE_KIND_KEY));

        // ThrottlingFact wraps the endpoint fact, adds the token count under its own key and keeps
        // the wrapped user.
        Map<String, Object> throttling = new ThrottlingFact(endpoint, 3).getFacts();
        assertEquals(3, throttling.get(ThrottlingFact.TOKEN_CONSUME_KEY));
        assertEquals(alice, throttling.get(MonitorFact.USER_KEY));
    }
}
