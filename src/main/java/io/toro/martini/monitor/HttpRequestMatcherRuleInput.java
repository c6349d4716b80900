/*
 * Adapts a Spring Security RequestMatcher into a rule input, so a rule decides on an HTTP request
 * by passing it to the matcher.
 */
package io.toro.martini.monitor;

import io.toro.martini.rengine.RuleInput;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.util.matcher.RequestMatcher;

public final class HttpRequestMatcherRuleInput implements RuleInput<HttpServletRequest> {

    private final RequestMatcher requestMatcher;

    public HttpRequestMatcherRuleInput(RequestMatcher requestMatcher) {
        // Rejects a null matcher when the object is built, so evaluate can always call it.
        this.requestMatcher = Objects.requireNonNull(requestMatcher, "requestMatcher is null");
    }

    @Override
    public boolean evaluate(HttpServletRequest value) {
        return this.requestMatcher.matches(value);
    }

    /**
     * True for HttpServletRequest and any class that implements it, such as a request wrapper.
     */
    public boolean supported(Class<?> inputClass) {
        return HttpServletRequest.class.isAssignableFrom(inputClass);
    }

}
