/*
 * Immutable, serializable record of one service invocation: which package and service ran, when,
 * how long it took, whether it succeeded, its cost, and the user and groups behind it. A subclass
 * builder starts from a package and service name or from an existing document, and gathers the
 * optional fields through chained setters. It then passes itself to the protected constructor,
 * which checks the two names and fills defaults. The copy builder lets a stored document be
 * rebuilt with a few fields changed, such as a later response time. Builder getters expose the
 * gathered values before building.
 */
package io.toro.martini.monitor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.Instant;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * POJO to store service invocation logs
 */
public abstract class InvokeDocument implements Serializable {

    // InvokeDocument Id
    private final String id;

    // Associated Request Id
    private final String associatedTrackerId;

    // Invoke Timestamp
    private final long timeInvoked;

    // Response time so far.
    private final long responseTime;

    // Package Name
    private final String packageName;

    // Service Name
    private final String serviceName;

    // Whether it was successfully executed
    private final boolean success;

    // Cost of invocation
    private final BigDecimal invokeCost;

    // Optional user field
    private final String user;

    // Groups of user for this invocation
    private final Set<String> userGroups;

    protected InvokeDocument(Builder builder) {
        // Only null and "" are rejected; unlike the rule name check, a name made of spaces passes
        // because nothing is trimmed.
        if (builder.packageName == null || builder.packageName.length() <= 0) {
            throw new IllegalArgumentException("Package name is null or empty");
        }
        if (builder.serviceName == null || builder.serviceName.length() <= 0) {
            throw new IllegalArgumentException("Service name is null or empty");
        }

        this.associatedTrackerId = builder.associatedTrackerId;
        this.id = builder.id;
        this.timeInvoked = builder.timeInvoked;
        this.packageName = builder.packageName;
        this.serviceName = builder.serviceName;
        this.success = builder.success;
        // A missing cost becomes BigDecimal.ZERO, so getInvokeCost never returns null.
        this.invokeCost = (builder.invokeCost == null)?BigDecimal.ZERO:builder.invokeCost;
        this.user = builder.user;
        this.responseTime = builder.responseTime;
        // The groups are copied into an unmodifiable LinkedHashSet, so later changes to the
        // builder's set do not affect the document, and an unset set reads as empty rather than
        // null.
        this.userGroups = (builder.userGroups == null)? Collections.emptySet():Collections.unmodifiableSet(new LinkedHashSet<>(builder.userGroups));
    }

    public String getAssociatedTrackerId() {
        return associatedTrackerId;
    }

    public String getId() {
        return id;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public long getTimeInvoked() {
        return timeInvoked;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean isSuccess() {
        return success;
    }

    public BigDecimal getInvokeCost() {
        return invokeCost;
    }

    public String getUser() {
        return user;
    }

    public Set<String> getUserGroups() {
        return userGroups;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets documents of different subclasses be equal when all ten fields match.
        if (!(o instanceof InvokeDocument)) {
            return false;
        }
        final InvokeDocument document = (InvokeDocument) o;
        // packageName and serviceName use equals directly because the constructor guarantees they
        // are non-null; the rest go through Objects.equals or primitive ==.
        return responseTime == document.responseTime &&
            timeInvoked == document.timeInvoked && success == document.success && Objects.equals(id, document.id) && Objects.equals(associatedTrackerId, document.associatedTrackerId) && packageName.equals(document.packageName) && serviceName.equals(document.serviceName) && Objects.equals(invokeCost, document.invokeCost) && Objects.equals(user, document.user) && Objects.equals(userGroups, document.userGroups);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, associatedTrackerId, timeInvoked, responseTime, packageName, serviceName, success, invokeCost, user, userGroups);
    }

    @Override
    public String toString() {
        return "InvokeDocument{" +
            "id='" + id + '\'' +
            ", associatedTrackerId='" + associatedTrackerId + '\'' +
            ", timeInvoked=" + timeInvoked +
            ", packageName='" + packageName + '\'' +
            ", serviceName='" + serviceName + '\'' +
            ", success=" + success +
            ", invokeCost=" + invokeCost +
            ", user='" + user + '\'' +
            ", userGroups='" + userGroups + '\'' +
            '}';
    }

    /**
     * T is the concrete subclass builder; each setter casts this to T unchecked so chained calls
     * keep that type.
     */
    public static abstract class Builder<T extends InvokeDocument.Builder<T>> {

        private String associatedTrackerId;
        private long timeInvoked;
        private String id;
        // Package Name
        private final String packageName;
        // Service Name
        private final String serviceName;
        // Response time so far.
        private long responseTime;
        // Whether it was successfully executed
        private boolean success;
        // Cost of invocation
        private BigDecimal invokeCost;
        // Optional user field
        private String user;
        // Groups of user for this invocation
        private Set<String> userGroups;

        /**
         * responseTime starts at -1, while timeInvoked starts at 0 and success at false unless
         * set; the two names are checked only at build time.
         */
        protected Builder(String packageName, String serviceName) {
            this.packageName = packageName;
            this.serviceName = serviceName;
            this.responseTime = -1;
        }

        /**
         * userGroups is copied into a new set here, so adding to it through the builder cannot
         * change the source document. The document's constructor guarantees the set is non-null,
         * so the copy cannot fail.
         */
        protected Builder(InvokeDocument document) {
            this.associatedTrackerId = document.associatedTrackerId;
            this.timeInvoked = document.timeInvoked;
            this.id = document.id;
            this.packageName = document.packageName;
            this.serviceName = document.serviceName;
            this.responseTime = document.responseTime;
            this.success = document.success;
            this.invokeCost = document.invokeCost;
            this.user = document.user;
            this.userGroups = new LinkedHashSet<>(document.userGroups);
        }

        public T id(String id) {
            this.id = id;
            return (T) this;
        }

        /**
         * Any value is accepted, including a negative one such as the default -1; no range is
         * checked.
         */
        public T responseTime(long responseTime) {
            this.responseTime = responseTime;
            return (T) this;
        }

        public T associatedTrackerId(String associatedTrackerId) {
            this.associatedTrackerId = associatedTrackerId;
            return (T) this;
        }

        public T timeInvoked(long timeInvoked) {
            this.timeInvoked = timeInvoked;
            return (T) this;
        }

        /**
         * Stores the instant as epoch milliseconds, so an instant one second after the epoch
         * becomes 1000; a null instant throws NullPointerException.
         */
        public T timeInvoked(Instant timeInvoked) {
            this.timeInvoked = timeInvoked.toEpochMilli();
            return (T) this;
        }

        public T success(boolean success) {
            this.success = success;
            return (T) this;
        }

        public T invokeCost(BigDecimal invokeCost) {
            this.invokeCost = invokeCost;
            return (T) this;
        }

        public T user(String user) {
            this.user = user;
            return (T) this;
        }

        /**
         * The set is stored as given; the constructor makes the copy.
         */
        public T userGroups(Set<String> userGroups) {
            this.userGroups = userGroups;
            return (T) this;
        }

        /**
         * These getters return the builder's current values, so code holding the builder can read
         * them before build().
         */
        public String getAssociatedTrackerId() {
            return associatedTrackerId;
        }

        public long getTimeInvoked() {
            return timeInvoked;
        }

        public String getId() {
            return id;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public long getResponseTime() {
            return responseTime;
        }

        public boolean isSuccess() {
            return success;
        }

        public BigDecimal getInvokeCost() {
            return invokeCost;
        }

        public String getUser() {
            return user;
        }

        public Set<String> getUserGroups() {
            return userGroups;
        }

        public abstract InvokeDocument build();
    }
}
