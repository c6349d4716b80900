/*
 * Describes a filter rule that watches endpoints by name and by type, on top of the common rule
 * data in the parent class. The builder takes each set whole or gathers it one value at a time.
 * Build copies both into read-only, insertion-ordered sets. Equality compares those sets by
 * content together with the parent's fields.
 */
package io.toro.martini.monitor;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public final class EndpointFilterRuleMetadata extends FilterRuleMetadata {

    private final Set<String> watchedEndpointNames;

    private final Set<String> watchedEndpointTypes;

    private EndpointFilterRuleMetadata(Builder builder) {
        super(builder);
        // Copying into a new set detaches the metadata from the builder, so later additions to the
        // builder's set or to a passed-in set do not change it; a set that was never given becomes
        // an empty set.
        this.watchedEndpointTypes = builder.watchedEndpointTypes == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(builder.watchedEndpointTypes));
        this.watchedEndpointNames = builder.watchedEndpointNames == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(builder.watchedEndpointNames));
    }

    public Set<String> getWatchedEndpointNames() {
        return watchedEndpointNames;
    }

    public Set<String> getWatchedEndpointTypes() {return watchedEndpointTypes;}

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), watchedEndpointNames, watchedEndpointTypes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EndpointFilterRuleMetadata)) return false;
        if (!super.equals(o)) return false;
        EndpointFilterRuleMetadata that = (EndpointFilterRuleMetadata) o;
        // isEqualCollection ignores order, so rules holding the same names and types in a
        // different insertion order are equal, which agrees with the order-independent set hashes
        // in hashCode.
        return CollectionUtils.isEqualCollection(watchedEndpointNames, that.watchedEndpointNames) &&
               CollectionUtils.isEqualCollection(watchedEndpointTypes, that.watchedEndpointTypes);
    }



    public static class Builder extends FilterRuleMetadata.Builder<Builder> {

        private Set<String> watchedEndpointTypes;

        private Set<String> watchedEndpointNames;

        /**
         * Keeps the caller's set as given, not a copy, so a later single-value call adds into that
         * same set.
         */
        public Builder watchedEndpointTypes(Set<String> watchedEndpointTypes) {
            this.watchedEndpointTypes = watchedEndpointTypes;
            return this;
        }

        /**
         * Creates a set on first use so chained calls accumulate; for example,
         * watchedEndpointTypes("a") then watchedEndpointTypes("b") gives {a, b}, and adding "a"
         * again leaves it unchanged.
         */
        public Builder watchedEndpointTypes(String watchedEndpointTypes) {
            if (this.watchedEndpointTypes == null) {
                this.watchedEndpointTypes = new HashSet<>();
            }
            this.watchedEndpointTypes.add(watchedEndpointTypes);
            return this;
        }

        /**
         * Same rule as for types: the given set is kept as is, and it replaces anything gathered
         * before.
         */
        public Builder watchedEndpointNames(Set<String> watchedEndpointNames) {
            this.watchedEndpointNames = watchedEndpointNames;
            return this;
        }

        public Builder watchedEndpointNames(String watchEndpointName) {
            if (watchedEndpointNames == null) {
                watchedEndpointNames = new HashSet<>();
            }
            watchedEndpointNames.add(watchEndpointName);
            return this;
        }

        @Override
        public EndpointFilterRuleMetadata build() {
            return new EndpointFilterRuleMetadata(this);
        }
    }
}
