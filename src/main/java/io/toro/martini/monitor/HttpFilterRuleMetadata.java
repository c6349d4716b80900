/*
 * Describes a filter rule that watches URL patterns, adding one pattern set to the common rule
 * data. The builder takes a whole set or adds patterns one at a time. Build copies them into a
 * read-only, insertion-ordered set, which is empty when none were given. Equality compares that
 * set by content together with the parent's fields.
 */
package io.toro.martini.monitor;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public final class HttpFilterRuleMetadata extends FilterRuleMetadata {

    private final Set<String> watchedUrlPatterns;

    private HttpFilterRuleMetadata(Builder builder) {
        super(builder);
        // The copy detaches the metadata from the builder's set, so later changes to that set do
        // not change built rules.
        this.watchedUrlPatterns = builder.watchedUrlPatterns == null ? Collections.emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(builder.watchedUrlPatterns));
    }

    public Set<String> getWatchedUrlPatterns() {
        return watchedUrlPatterns;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HttpFilterRuleMetadata)) return false;
        if (!super.equals(o)) return false;
        HttpFilterRuleMetadata that = (HttpFilterRuleMetadata) o;
        // Compares by content, ignoring order, so it agrees with the set hash used in hashCode.
        return CollectionUtils.isEqualCollection(watchedUrlPatterns, that.watchedUrlPatterns);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), watchedUrlPatterns);
    }

    public static class Builder extends FilterRuleMetadata.Builder<Builder> {

        private Set<String> watchedUrlPatterns;

        public Builder watchedUrlPatterns(Set<String> watchedUrlPatterns) {
            this.watchedUrlPatterns = watchedUrlPatterns;
            return this;
        }

        public Builder watchedUrlPatterns(String watchedUrlPattern) {
            if (watchedUrlPatterns == null) {
                watchedUrlPatterns = new HashSet<>();
            }
            watchedUrlPatterns.add(watchedUrlPattern);
            return this;
        }

        @Override
        public HttpFilterRuleMetadata build() {
            return new HttpFilterRuleMetadata(this);
        }
    }

}
