/*
 * Carries the servlet request of an HTTP invocation as a monitor fact, set through its builder.
 * The map form adds the request object under the request key and marks the invoke kind as http.
 */
package io.toro.martini.monitor;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class HttpFact extends MonitorFact {

    public static final String HTTP_REQUEST_KEY = "request";

    public static final String HTTP_INVOKE_TYPE = "http";

    private final HttpServletRequest request;

    protected HttpFact(Builder builder) {
        super(builder);
        this.request = builder.request;
    }

    @Override
    protected Map<String, Object> createMapFacts(Map<String, Object> extraProperties) {
        // Put after the parent map is built, so these two entries replace any already there under
        // the same keys.
        Map<String, Object> facts = super.createMapFacts(extraProperties);
        facts.put(HTTP_REQUEST_KEY, this.request);
        facts.put(INVOKE_KIND_KEY, HTTP_INVOKE_TYPE);
        return facts;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public static class Builder extends MonitorFact.Builder<Builder> {

        private HttpServletRequest request;

        public Builder request(HttpServletRequest request) {
            this.request = request;
            return this;
        }

        @Override
        public HttpFact build() {
            return new HttpFact(this);
        }
    }
}
