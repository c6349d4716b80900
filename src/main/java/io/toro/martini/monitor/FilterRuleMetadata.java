/*
 * Immutable description of which event sources a rule watches: a UserFilter plus sets of watched
 * services, packages, users and user groups. A subclass builder collects values, either a whole
 * set at once or one string at a time. Its build() passes the builder to the protected
 * constructor, which fills defaults and freezes copies of the sets. Equality compares the filter
 * by identity and each set by content.
 */
package io.toro.martini.monitor;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Used to filter the source of an "interesting" event by filter criteria.
 * The criteria are:
 * 1. Users
 * 2. User Groups
 * 3. Service Ids
 * 4. Package Ids
 *
 * For example: we have a rule, for service=PASS123, user=ABC, if invocation count >= 100, respond with alert message.
 * Filtering for service=PASS123, user=ABC would be an example of filter rule metadata.
 *
 */
public abstract class FilterRuleMetadata {
    // Accept everyone or the set of rules
    private final UserFilter userFilter;
    // Services to watch for
    private final Set<String> watchedServices;

    /**
     * Packages to watch for; empty when none were given.
     */
    private final Set<String> watchedPackages;

    /**
     * User names to watch for; empty when none were given.
     */
    private final Set<String> watchedUsers;

    /**
     * User groups to watch for; empty when none were given.
     */
    private final Set<String> watchedUserGroups;

    /**
     * A null user filter becomes UserFilter.EVERYONE and null sets become empty sets. Non-null
     * sets are copied, so later changes to the caller's set or further builder adds leave the
     * built object unchanged.
     */
    protected FilterRuleMetadata(Builder builder) {
        this.userFilter = (builder.userFilter == null)? UserFilter.EVERYONE:builder.userFilter;
        // LinkedHashSet keeps the builder set's iteration order in the frozen copy. When the
        // builder grew the set one string at a time, that order is a HashSet's, not the order of
        // the adds.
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
        if (o == null) {
            return false;
        }
        // Requires an exact class match, so two different subclasses with the same filter and sets
        // never compare equal.
        if (o.getClass() != getClass()) {
            return false;
        }
        final FilterRuleMetadata that = (FilterRuleMetadata) o;
        // userFilter is compared by reference; isEqualCollection compares element counts, so order
        // within a set does not matter.
        return userFilter == that.userFilter &&
            CollectionUtils.isEqualCollection(watchedServices, that.watchedServices) &&
            CollectionUtils.isEqualCollection(watchedPackages, that.watchedPackages) &&
            CollectionUtils.isEqualCollection(watchedUsers, that.watchedUsers) &&
            CollectionUtils.isEqualCollection(watchedUserGroups, that.watchedUserGroups);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userFilter, watchedServices, watchedPackages, watchedUsers);
    }

    /**
     * Each setter returns this cast unchecked to T, the concrete subclass builder, so chained
     * calls keep the subclass type.
     */
    public static abstract class Builder<T extends Builder<T>> {

        private UserFilter userFilter;
        private Set<String> watchedServices;
        private Set<String> watchedPackages;
        private Set<String> watchedUsers;
        private Set<String> watchedUserGroups;

        public T userFilter(UserFilter filter) {
            this.userFilter = filter;
            return (T) this;
        }

        /**
         * Stores the caller's set as is; the copy is made only in the constructor at build time.
         */
        public T watchedServices(Set<String> watchServices) {
            this.watchedServices = watchServices;
            return (T) this;
        }

        /**
         * Creates a HashSet on first use, then adds to it; the set absorbs duplicates, so adding
         * "a" twice leaves one entry.
         */
        public T watchedServices(String watchService) {
            if(watchedServices == null) {
                watchedServices = new HashSet<>();
            }
            watchedServices.add(watchService);
            return (T) this;
        }

        public T watchedPackages(Set<String> watchedPackages) {
            this.watchedPackages = watchedPackages;
            return (T) this;
        }

        public T watchedPackages(String watchedPackage) {
            if(watchedPackages == null) {
                watchedPackages = new HashSet<>();
            }
            watchedPackages.add(watchedPackage);
            return (T) this;
        }

        public T watchedUsers(Set<String> watchedUsers) {
            this.watchedUsers = watchedUsers;
            return (T) this;
        }

        public T watchedUsers(String watchedUser) {
            if(watchedUsers == null) {
                watchedUsers = new HashSet<>();
            }
            watchedUsers.add(watchedUser);
            return (T) this;
        }

        public T watchedUserGroups(Set<String> watchedUserGroup) {
            this.watchedUserGroups = watchedUserGroup;
            return (T) this;
        }

        public T watchedUserGroups(String watchedUserGroup) {
            if(watchedUserGroups == null) {
                watchedUserGroups = new HashSet<>();
            }
            watchedUserGroups.add(watchedUserGroup);
            return (T) this;
        }

        public abstract FilterRuleMetadata build();
    }
}
