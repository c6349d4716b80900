/*
 * Holds the filter criteria for searching invoke records: term sets for ids, tracker ids, package
 * names, services, users and user groups, ranges for invocation time, cost and response time, and
 * an optional success flag. Callers chain setters on a Builder, and build() hands that builder to
 * the protected constructor, which snapshots every term set into an unmodifiable set that keeps
 * insertion order. Term sets never left unset become empty sets, while ranges and the success flag
 * stay null when not given. equals and hashCode cover all ten criteria, so queries built from the
 * same inputs compare equal.
 */
package io.toro.martini.monitor;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public class InvokeDocumentQuery {

    private final Set<Term> id;
    private final Set<Term> associatedTrackerId;

    private final Range<LocalDateTime> timeInvoked;
    private final Set<Term> packageName;
    private final Set<Term> service;

    private final Boolean success;
    private final Range<BigDecimal> invokeCost;

    private final Set<Term> user;
    private final Set<Term> userGroups;
    private final Range<Long> responseTime;

    /**
     * Each term set is copied here, so adding terms to the builder after build() leaves this query
     * unchanged; the three ranges and the success flag are kept by reference.
     */
    protected InvokeDocumentQuery(Builder builder) {
        this.timeInvoked = builder.timeInvoked;
        this.invokeCost = builder.invokeCost;
        this.responseTime = builder.responseTime;

        this.packageName = builder.packageName == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(builder.packageName));
        this.service = builder.service == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(builder.service));
        this.user = builder.user == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(builder.user));
        this.success = builder.success;
        this.associatedTrackerId = builder.associatedTrackerId == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(builder.associatedTrackerId));
        this.id = builder.id == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(builder.id));
        this.userGroups = builder.userGroups == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(builder.userGroups));
    }

    public Set<Term> getId() {
        return id;
    }

    public Set<Term> getAssociatedTrackerId() {
        return associatedTrackerId;
    }

    public Range<LocalDateTime> getTimeInvoked() {
        return timeInvoked;
    }

    public Set<Term> getPackageName() {
        return packageName;
    }

    public Set<Term> getService() {
        return service;
    }

    /**
     * Returns null when no success criterion was set, which is why the type is Boolean rather than
     * boolean.
     */
    public Boolean isSuccess() {
        return success;
    }

    public Range<BigDecimal> getInvokeCost() {
        return invokeCost;
    }

    public Set<Term> getUser() {
        return user;
    }

    public Range<Long> getResponseTime() {
        return responseTime;
    }

    public Set<Term> getUserGroups() {
        return userGroups;
    }

    /**
     * The self type T lets a subclass builder return its own type from every setter; the unchecked
     * (T) casts hold only if each subclass declares itself as T. Every term criterion has two
     * overloads: one that replaces the collected set and one that appends a single term.
     */
    public static class Builder<T extends Builder<T>> {
        private Set<Term> id;
        private Set<Term> associatedTrackerId;
        private Range<LocalDateTime> timeInvoked;
        private Set<Term> packageName;
        private Set<Term> service;
        private Boolean success;
        private Range<BigDecimal> invokeCost;
        private Set<Term> user;
        private Range<Long> responseTime;
        private Set<Term> userGroups;

        /**
         * Range and flag setters store whatever they get, so passing null clears an earlier value,
         * unlike the set overloads, which ignore null.
         */
        public T timeInvoked(Range<LocalDateTime> timeInvoked) {
            this.timeInvoked = timeInvoked;
            return (T) this;
        }

        public T invokeCost(Range<BigDecimal> invokeCost) {
            this.invokeCost = invokeCost;
            return (T) this;
        }

        /**
         * Replaces any ids gathered so far with a copy of the given set. Null is ignored and keeps
         * the earlier ids. Example: id(a) then id({b}) leaves {b}, and id({b}) then id((Set) null)
         * still leaves {b}.
         */
        public T id(Set<Term> id) {
            if (id == null) {
                return (T) this;
            }
            this.id = new LinkedHashSet<>(id);
            return (T) this;
        }

        /**
         * Appends one id, creating the set on first use. A Term equal in both text and occur to
         * one already held is dropped by the set.
         */
        public T id(Term id) {
            if (id == null) {
                return (T) this;
            }
            if (this.id == null) {
                this.id = new LinkedHashSet<>();
            }
            this.id.add(id);
            return (T) this;
        }

        public T associatedTrackerId(Set<Term> associatedTrackerId) {
            if (associatedTrackerId == null) {
                return (T) this;
            }
            this.associatedTrackerId = new LinkedHashSet<>(associatedTrackerId);
            return (T) this;
        }

        public T associatedTrackerId(Term id) {
            if (id == null) {
                return (T) this;
            }
            if (this.associatedTrackerId == null) {
                this.associatedTrackerId = new LinkedHashSet<>();
            }
            this.associatedTrackerId.add(id);
            return (T) this;
        }

        public T packageName(Set<Term> packageName) {
            if (packageName == null) {
                return (T) this;
            }
            this.packageName = new LinkedHashSet<>(packageName);
            return (T) this;
        }

        public T packageName(Term packageName) {
            if (packageName == null) {
                return (T) this;
            }
            if (this.packageName == null) {
                this.packageName = new LinkedHashSet<>();
            }
            this.packageName.add(packageName);
            return (T) this;
        }

        public T success(Boolean success) {
            this.success = success;
            return (T) this;
        }


        public T service(Set<Term> service) {
            if (service == null) {
                return (T) this;
            }
            this.service = new LinkedHashSet<>(service);
            return (T) this;
        }

        public T service(Term service) {
            if (service == null) {
                return (T) this;
            }
            if (this.service == null) {
                this.service = new LinkedHashSet<>();
            }
            this.service.add(service);
            return (T) this;
        }

        public T user(Set<Term> user) {
            if (user == null) {
                return (T) this;
            }
            this.user = new LinkedHashSet<>(user);
            return (T) this;
        }


        public T user(Term user) {
            if (user == null) {
                return (T) this;
            }
            if (this.user == null) {
                this.user = new LinkedHashSet<>();
            }
            this.user.add(user);
            return (T) this;
        }

        public T responseTime(Range<Long> responseTime) {
            this.responseTime = responseTime;
            return (T) this;
        }

        public T userGroups(Set<Term> userGroups) {
            if (userGroups == null) {
                return (T) this;
            }
            this.userGroups = new LinkedHashSet<>(userGroups);
            return (T) this;
        }

        public T userGroups(Term userGroup) {
            if (userGroup == null) {
                return (T) this;
            }
            if (this.userGroups == null) {
                this.userGroups = new LinkedHashSet<>();
            }
            this.userGroups.add(userGroup);
            return (T) this;
        }

        /**
         * build() may be called more than once; each call snapshots the builder's current state
         * into a separate query.
         */
        public InvokeDocumentQuery build() {
            return new InvokeDocumentQuery(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // InvokeDocumentQuery, even when every criterion matches.
        if (o == null || getClass() != o.getClass()) return false;
        InvokeDocumentQuery that = (InvokeDocumentQuery) o;
        return Objects.equals(id, that.id) && Objects.equals(associatedTrackerId, that.associatedTrackerId) && Objects.equals(timeInvoked, that.timeInvoked) && Objects.equals(packageName, that.packageName) && Objects.equals(service, that.service) && Objects.equals(success, that.success) && Objects.equals(invokeCost, that.invokeCost) && Objects.equals(user, that.user) && Objects.equals(userGroups, that.userGroups) && Objects.equals(responseTime, that.responseTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, associatedTrackerId, timeInvoked, packageName, service, success, invokeCost, user, userGroups, responseTime);
    }
}
