package io.toro.martini.throttling;

/**
 * Base rule for invoking an API. The usual rules are time and usage.
 *
 */
public interface InvocationRule {

}
