/*
 * Immutable query for looking up rule metadata, stored as an unmodifiable map from the KEY_
 * constants to criteria. A subclass builder gathers sets of ids, names, descriptions and services,
 * an enabled flag, a priority Range and a filter query. Its build() then hands the builder to the
 * protected constructor along with the subclass's own entries. The typed getters read the same map
 * back through get with a null default. One optional $or branch holds a second query built from
 * another builder, and that branch may not carry its own $or.
 */
package io.toro.martini.monitor;

import io.toro.martini.rengine.RuleMetadataQuery;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Query that can be specified for rule metadata lookups.
 */
public abstract class AbstractRuleMetadataQuery implements RuleMetadataQuery {
    public static String KEY_OR = "$or";
    public static String KEY_ID = "id";
    public static String KEY_NAME = "name";
    public static String KEY_DESCRIPTION = "description";
    public static String KEY_INVOKE_SERVICE = "invokeService";
    public static String KEY_PRIORITY = "priority";
    public static String KEY_ENABLED = "enabled";
    public static String KEY_FILTER_RULE_METADATA = "filterRuleMetadata";

    private final Map<String, Object> queryMap;

    protected AbstractRuleMetadataQuery(Builder<?> builder, Map<String, Object> otherQueryMap) {
        // Every standard key is put even when its criterion is unset, so the map holds null values
        // for those keys, which HashMap permits.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put(KEY_ID, builder.id);
        queryMap.put(KEY_NAME, builder.name);
        queryMap.put(KEY_DESCRIPTION, builder.description);
        queryMap.put(KEY_INVOKE_SERVICE, builder.invokeService);
        queryMap.put(KEY_PRIORITY, builder.priority);
        queryMap.put(KEY_ENABLED, builder.enabled);
        queryMap.put(KEY_FILTER_RULE_METADATA, builder.filterRuleMetadata);

        if(builder.or != null) {
            // The $or builder is built here, at construction time; if that query has its own or
            // set, the constructor throws, so at most one level of $or exists.
            AbstractRuleMetadataQuery or = builder.or.build();
            if(or.getOr() != null) {
                throw new IllegalArgumentException("nesting $or isn't allowed");
            }
            queryMap.put(KEY_OR, or);
        }

        // Subclass entries go in last, so they replace any standard entry with the same key;
        // otherQueryMap must be non-null, since putAll on null throws NullPointerException.
        queryMap.putAll(otherQueryMap);
        this.queryMap = Collections.unmodifiableMap(queryMap);
    }

    @Override
    public Map<String, Object> getQueryMap() {
        return queryMap;
    }

    public Set<Long> getId() {
        return get(KEY_ID, Set.class, null);
    }

    public Set<String> getName() {
        return get(KEY_NAME, Set.class, null);
    }

    public Set<String> getDescription() {
        return get(KEY_DESCRIPTION, Set.class, null);
    }

    public Set<String> getInvokeService() {
        return get(KEY_INVOKE_SERVICE, Set.class, null);
    }

    public Range<Integer> getPriority() {
        return get(KEY_PRIORITY, Range.class, null);
    }

    public Boolean getEnabled() {
        return get(KEY_ENABLED, Boolean.class, null);
    }

    public FilterRuleMetadataQuery getFilterRuleMetadata() {
        return get(KEY_FILTER_RULE_METADATA, FilterRuleMetadataQuery.class, null);
    }

    public AbstractRuleMetadataQuery getOr() {
        return get(KEY_OR, AbstractRuleMetadataQuery.class, null);
    }

    public static abstract class Builder<T extends Builder<T>> {
        private Set<Long> id;
        private Set<String> name;
        private Set<String> description;
        private Set<String> invokeService;
        private Boolean enabled;
        private Range<Integer> priority;
        private FilterRuleMetadataQuery filterRuleMetadata;
        private T or;

        /**
         * Stores the other builder itself, not a built query; it is built only when this builder's
         * query is constructed.
         */
        public T or(T or) {
            this.or = or;
            return self();
        }

        /**
         * A null set is ignored and keeps any earlier value. A non-null set is copied into a
         * LinkedHashSet, so later changes to the caller's set don't reach the query and its
         * iteration order is kept. name, description and invokeService follow the same rule.
         */
        public T id(Set<Long> id) {
            if(id == null) {
                return self();
            }
            this.id = new LinkedHashSet<>(id);
            return self();
        }

        public T name(Set<String> name) {
            if(name == null) {
                return self();
            }
            this.name = new LinkedHashSet<>(name);
            return self();
        }

        public T description(Set<String> description) {
            if(description == null) {
                return self();
            }
            this.description = new LinkedHashSet<>(description);
            return self();
        }

        public T invokeService(Set<String> invokeService) {
            if(invokeService == null) {
                return self();
            }
            this.invokeService = new LinkedHashSet<>(invokeService);
            return self();
        }

        /**
         * enabled stays null until enabled() or disabled() is called, so until then the map holds
         * null under KEY_ENABLED.
         */
        public T enabled() {
            this.enabled = true;
            return self();
        }

        public T disabled() {
            this.enabled = false;
            return self();
        }

        public T priority(Range<Integer> priority) {
            this.priority = priority;
            return self();
        }

        public T filterRuleMetadata(FilterRuleMetadataQuery filterRuleMetadata) {
            this.filterRuleMetadata = filterRuleMetadata;
            return self();
        }

        public abstract T self();
        public abstract AbstractRuleMetadataQuery build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only queries of exactly the same class can be equal, and then only if their maps match,
        // including the nested $or query.
        if (o == null || getClass() != o.getClass()) return false;
        AbstractRuleMetadataQuery that = (AbstractRuleMetadataQuery) o;
        return Objects.equals(queryMap, that.queryMap);
    }

    @Override
    public int hashCode() {
        return Objects.hash(queryMap);
    }
}
