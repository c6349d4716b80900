/*
 * Packs the details of one invocation, namely the principal, service name, package name, user
 * groups and any extra properties, into a rule-engine Fact. A concrete subclass of the abstract
 * Builder supplies build(). The constructor copies the groups and properties into unmodifiable
 * collections. getFacts() then merges them with fixed keys into one read-only map, built on first
 * use and cached.
 */
package io.toro.martini.monitor;

import io.toro.martini.rengine.Fact;

import java.security.Principal;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MonitorFact implements Fact {
    public static final String PACKAGE_NAME_KEY = "packageName";
    public static final String SERVICE_NAME_KEY = "serviceName";
    public static final String USER_KEY = "user";
    public static final String USER_GROUP_KEY = "userGroup";
    public static final String INVOKE_KIND_KEY = "invokeKind";

    private final Principal user;
    private final String serviceName;
    private final String packageName;

    private final Set<String> userGroups;
    private final Map<String, Object> extraProperties;
    /**
     * Not final because getFacts() fills it lazily on its first call; it stays null until then.
     */
    private Map<String, Object> facts;

    public MonitorFact(Builder builder) {
        this.user = builder.user;
        this.serviceName = builder.serviceName;
        this.packageName = builder.packageName;

        this.userGroups = builder.userGroups == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(builder.userGroups));
        this.extraProperties = builder.extraProperties == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(builder.extraProperties));
    }

    public Set<String> getUserGroups() {
        return userGroups;
    }

    public Map<String, Object> getExtraProperties() {
        return extraProperties;
    }

    public Principal getUser() {
        return user;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The fixed keys are written after the extra properties, so an extra property using one of
     * those names is overwritten. Example: property("serviceName", "x") on a fact whose
     * serviceName is "svc" gives "svc" in the map.
     */
    protected Map<String, Object> createMapFacts(Map<String, Object> extraProperties) {
        Map<String, Object> facts = new HashMap<>();
        if (extraProperties != null) {
            for (Map.Entry<String, Object> entry : extraProperties.entrySet()) {
                facts.put(entry.getKey(), entry.getValue());
            }
        }
        facts.put(USER_KEY, user);
        facts.put(USER_GROUP_KEY, userGroups);
        facts.put(SERVICE_NAME_KEY, serviceName);
        facts.put(PACKAGE_NAME_KEY, packageName);

        return facts;
    }

    @Override
    public Map<String, Object> getFacts() {
        // The merged map is built only once; later calls return the same cached instance.
        if (this.facts == null) {
            this.facts = Collections.unmodifiableMap(createMapFacts(extraProperties));
        }
        return facts;
    }

    public static abstract class Builder<T extends Builder<T>> {
        private String packageName;
        private String serviceName;
        private Principal user;
        private Set<String> userGroups;
        private Map<String, Object> extraProperties;

        public Builder() {
        }

        /**
         * Seeds a new builder from an existing fact so a caller can change a few values and build
         * a modified copy; extra properties are re-added one by one through property().
         */
        public Builder(MonitorFact fact) {
            userGroups(fact.getUserGroups());
            packageName(fact.getPackageName());
            serviceName(fact.getServiceName());
            user(fact.getUser());

            fact.getExtraProperties().forEach(this::property);
        }

        /**
         * Replaces the collected groups with a copy; null is ignored rather than clearing them.
         */
        public T userGroups(Set<String> userGroups) {
            if (userGroups == null) {
                return (T) this;
            }
            this.userGroups = new LinkedHashSet<>(userGroups);
            return (T) this;
        }

        public T userGroups(String userGroup) {
            if (userGroup == null) {
                return (T) this;
            }
            if (this.userGroups == null) {
                this.userGroups = new LinkedHashSet<>();
            }
            this.userGroups.add(userGroup);
            return (T) this;
        }


        public T packageName(String packageName) {
            this.packageName = packageName;
            return (T) this;
        }

        public T serviceName(String serviceName) {
            this.serviceName = serviceName;
            return (T) this;
        }

        public T user(Principal user) {
            this.user = user;
            return (T) this;
        }

        /**
         * A repeated key overwrites the earlier value; the map is created on the first call.
         */
        public T property(String key, Object object) {
            if (extraProperties == null) {
                extraProperties = new HashMap<>();
            }
            extraProperties.put(key, object);
            return (T) this;
        }

        public abstract MonitorFact build();
    }
}
