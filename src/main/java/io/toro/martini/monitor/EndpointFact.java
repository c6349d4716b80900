/*
 * Holds the name and type of an endpoint invocation as a monitor fact, set through a fluent
 * builder whose fields the private constructor copies. When the fact is turned into a map, it adds
 * both values and marks the invoke kind as endpoint.
 */
package io.toro.martini.monitor;

import java.util.Map;

public class EndpointFact extends MonitorFact {

    public static final String ENDPOINT_NAME_KEY = "endpointName";

    public static final String ENDPOINT_TYPE_KEY = "endpointType";

    public static final String ENDPOINT_INVOKE_TYPE = "endpoint";

    private final String endpointName;

    private final String endpointType;

    private EndpointFact(Builder builder) {
        super(builder);
        this.endpointName = builder.endpointName;
        this.endpointType = builder.endpointType;
    }

    @Override
    protected Map<String, Object> createMapFacts(Map<String, Object> extraProperties) {
        // The endpoint entries are put after the parent map is built, so they replace any entries
        // already there under the same keys, including the parent's invoke kind.
        Map<String, Object> facts = super.createMapFacts(extraProperties);
        facts.put(ENDPOINT_NAME_KEY, this.endpointName);
        facts.put(ENDPOINT_TYPE_KEY, this.endpointType);
        facts.put(INVOKE_KIND_KEY, ENDPOINT_INVOKE_TYPE);
        return facts;
    }


    public String getEndpointName() {
        return endpointName;
    }

    public String getEndpointType() {
        return endpointType;
    }



    public static class Builder extends MonitorFact.Builder<Builder> {

        private String endpointType;

        private String endpointName;

        public Builder endpointType(String endpointType) {
            this.endpointType = endpointType;
            return this;
        }

        public Builder endpointName(String endpointName) {
            this.endpointName = endpointName;
            return this;
        }



        /**
         * Builder fields that were never set reach the fact as null.
         */
        @Override
        public EndpointFact build() {
            return new EndpointFact(this);
        }
    }
}
