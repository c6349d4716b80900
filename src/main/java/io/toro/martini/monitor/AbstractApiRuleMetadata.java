/*
 * Immutable base for API rule metadata, built through a self-typed builder that subclasses extend.
 * A subclass builder collects fields through chained setters, and its build() passes the builder
 * to the protected constructor, which checks the name and copies each field once. The builder's
 * copy constructor starts from an existing rule, so a changed rule is made by copying, changing
 * some fields and building again, which leaves the original intact. Equality and hashing cover all
 * seven fields.
 */
package io.toro.martini.monitor;

import io.toro.martini.rengine.RuleMetadata;

import java.util.Objects;

/**
 * Domain object for API Rule
 */
public abstract class AbstractApiRuleMetadata implements RuleMetadata {

    // Long ID for Rule. Needs to be provided by callee
    private final long id;

    // Name of Rule. It is immutable. Identifies the Rule
    private final String name;

    // Description of Rule
    private final String description;

    // Boolean to enable/disable
    private final boolean enabled;

    // Priority of the rule
    private final int priority;

    // Service to invoke when the rule is triggered
    private final String invokeService;

    // Filter Rule Metadata. This may be null if we don't need to filter by any filter criteria
    private final FilterRuleMetadata filterRuleMetadata;

    /**
     * Rejects a null name and one that is empty after trim, so "  " fails as well as "". Every
     * other field is taken as given, including a null description, invokeService or
     * filterRuleMetadata.
     */
    protected AbstractApiRuleMetadata(Builder<?> builder) {
        if(builder.name == null || builder.name.trim().length() == 0) {
            throw new IllegalArgumentException("name should not be null");
        }
        this.name = builder.name;
        this.description = builder.description;
        this.filterRuleMetadata = builder.filterRuleMetadata;
        this.priority = builder.priority;
        this.invokeService = builder.invokeService;
        this.enabled = builder.enabled;
        this.id = builder.id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPriority() {
        return priority;
    }

    public String getInvokeService() {
        return invokeService;
    }

    public FilterRuleMetadata getFilterRuleMetadata() {
        return filterRuleMetadata;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test lets instances of different subclasses compare equal when all seven
        // fields match.
        if (!(o instanceof AbstractApiRuleMetadata)) return false;
        AbstractApiRuleMetadata that = (AbstractApiRuleMetadata) o;
        // name is compared with equals directly because the constructor guarantees it is non-null;
        // the nullable fields go through Objects.equals.
        return id == that.id &&
            enabled == that.enabled &&
            priority == that.priority && name.equals(that.name) && Objects.equals(description, that.description) && Objects.equals(invokeService, that.invokeService) && Objects.equals(filterRuleMetadata, that.filterRuleMetadata);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, description, enabled, priority, invokeService, filterRuleMetadata);
    }

    /**
     * T is the concrete subclass builder, so each setter's unchecked cast to T lets calls chain
     * without losing the subclass type; for example, new X.Builder("n").id(5).enable() is still an
     * X.Builder.
     */
    public static abstract class Builder<T extends Builder<T>> {
        private long id;
        private final String name;
        private String description;
        private boolean enabled;
        private int priority;
        private String invokeService;
        private FilterRuleMetadata filterRuleMetadata;

        /**
         * Copies every field of an existing rule; name is final here too, so a copy always keeps
         * the same name.
         */
        public Builder(AbstractApiRuleMetadata ruleMetadata) {
            this.name = ruleMetadata.name;
            this.id = ruleMetadata.id;
            this.description = ruleMetadata.description;
            this.enabled = ruleMetadata.enabled;
            this.priority = ruleMetadata.priority;
            this.invokeService = ruleMetadata.invokeService;
            this.filterRuleMetadata = ruleMetadata.filterRuleMetadata;
        }

        /**
         * Fields not set before build keep Java defaults: id 0, priority 0, enabled false, and
         * null for the rest.
         */
        public Builder(String name) {
            this.name = name;
        }

        public T id(long id) {
            this.id = id;
            return (T) this;
        }

        public T priority(int priority) {
            this.priority = priority;
            return (T) this;
        }

        public T enable() {
            this.enabled = true;
            return (T) this;
        }

        public T disable() {
            this.enabled = false;
            return (T) this;
        }

        public T description(String description) {
            this.description = description;
            return (T) this;
        }

        public T filterRuleMetadata(FilterRuleMetadata filterRuleMetadata) {
            this.filterRuleMetadata = filterRuleMetadata;
            return (T) this;
        }

        public T invokeService(String invokeService) {
            this.invokeService = invokeService;
            return (T) this;
        }

        public abstract AbstractApiRuleMetadata build();
    }
}
