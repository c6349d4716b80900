/*
 * Immutable set of filter criteria held by a rule metadata query, with the same fields as
 * FilterRuleMetadata. Its builder copies each non-null set as it is given, and build() hands the
 * builder to the constructor, which freezes the sets. Unlike FilterRuleMetadata, a missing user
 * filter stays null rather than taking a default, and set equality here uses Set.equals.
 */
package io.toro.martini.monitor;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public class FilterRuleMetadataQuery {

    private final UserFilter userFilter;
    private final Set<String> watchedServices;
    private final Set<String> watchedPackages;
    private final Set<String> watchedUsers;
    private final Set<String> watchedUserGroups;

    protected FilterRuleMetadataQuery(Builder builder) {
        // Kept as given, so an unset user filter stays null.
        this.userFilter = builder.userFilter;
        // Unset sets become the shared empty set and set ones become a frozen LinkedHashSet copy,
        // so the set getters never return null.
        this.watchedServices = (builder.watchedServices == null)? Collections.emptySet():Collections.unmodifiableSet(new LinkedHashSet<>(builder.watchedServices));
        this.watchedPackages = (builder.watchedPackages == null)? Collections.emptySet():Collections.unmodifiableSet(new LinkedHashSet<>(builder.watchedPackages));
        this.watchedUsers = (builder.watchedUsers == null)? Collections.emptySet():Collections.unmodifiableSet(new LinkedHashSet<>(builder.watchedUsers));
        this.watchedUserGroups = (builder.watchedUserGroups == null)? Collections.emptySet():Collections.unmodifiableSet(new LinkedHashSet<>(builder.watchedUserGroups));
    }

    public UserFilter getUserFilter() {
        return userFilter;
    }

    public Set<String> getWatchedServices() {
        return watchedServices;
    }

    public Set<String> getWatchedPackages() {
        return watchedPackages;
    }

    public Set<String> getWatchedUsers() {
        return watchedUsers;
    }

    public Set<String> getWatchedUserGroups() {
        return watchedUserGroups;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FilterRuleMetadataQuery that = (FilterRuleMetadataQuery) o;
        // userFilter is compared by reference; the sets compare by content regardless of order,
        // since Set.equals ignores order.
        return userFilter == that.userFilter &&
            Objects.equals(watchedServices, that.watchedServices) &&
            Objects.equals(watchedPackages, that.watchedPackages) &&
            Objects.equals(watchedUsers, that.watchedUsers) &&
            Objects.equals(watchedUserGroups, that.watchedUserGroups);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userFilter, watchedServices, watchedPackages, watchedUsers, watchedUserGroups);
    }

    /**
     * Not abstract, so it can be used directly; T is the builder's own type for chained calls,
     * with an unchecked cast on each return.
     */
    public static class Builder<T extends Builder<T>> {

        private UserFilter userFilter;
        private Set<String> watchedServices;
        private Set<String> watchedPackages;
        private Set<String> watchedUsers;
        private Set<String> watchedUserGroups;

        public T userFilter(UserFilter userFilter) {
            this.userFilter = userFilter;
            return (T)this;
        }

        /**
         * A null set leaves any earlier value; otherwise the set is copied now, so later changes
         * by the caller are not seen. The other set setters work the same way.
         */
        public T watchedServices(Set<String> watchedServices) {
            if(watchedServices == null) {
                return (T)this;
            }
            this.watchedServices = new LinkedHashSet<>(watchedServices);
            return (T)this;
        }

        public T watchedPackages(Set<String> watchedPackages) {
            if(watchedPackages == null) {
                return (T)this;
            }
            this.watchedPackages = new LinkedHashSet<>(watchedPackages);
            return (T)this;
        }

        public T watchedUsers(Set<String> watchedUsers) {
            if(watchedUsers == null) {
                return (T)this;
            }
            this.watchedUsers = new LinkedHashSet<>(watchedUsers);
            return (T)this;
        }

        public T watchedUserGroups(Set<String> watchedUserGroups) {
            if(watchedUserGroups == null) {
                return (T)this;
            }
            this.watchedUserGroups = new LinkedHashSet<>(watchedUserGroups);
            return (T)this;
        }

        /**
         * Always returns a plain FilterRuleMetadataQuery, even when called on a subclass builder.
         */
        public FilterRuleMetadataQuery build() {
            return new FilterRuleMetadataQuery(this);
        }
    }
}
