/*
 * Checks the monitor metadata types by building them, copying them through copy builders and
 * comparing them with equals and hashCode. LogDocument extends InvokeDocument so the tests can
 * reach its generic builder. The tests pin several rules: set criteria ignore order and call
 * style, and empty filters of different subtypes differ. They also check that a builder reused
 * after build leaves the first result alone, the defaults of an invoke document, and that blank
 * names are refused.
 */
package io.toro.martini.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MonitorMetadataTest {

    /** A caller's invoke log record. */
    static final class LogDocument extends InvokeDocument {
        LogDocument(Builder builder) {
            super(builder);
        }

        /**
         * Passing Builder as the type argument makes inherited setters such as id and user return
         * this subclass, so a chain of them still ends in a build that returns LogDocument.
         */
        static final class Builder extends InvokeDocument.Builder<Builder> {
            Builder(String packageName, String serviceName) {
                super(packageName, serviceName);
            }

            /**
             * Copy constructor that starts from an existing document's values, used to check that
             * a copy equals its source.
             */
            Builder(LogDocument document) {
                super(document);
            }

            @Override
            public LogDocument build() {
                return new LogDocument(this);
            }
        }
    }

    @Test
    void monitorRuleMetadataBuiltAndCopied() {
        FilterRuleMetadata filter = new GenericFilterMetadata.Builder().watchedUsers("alice").build();
        MonitorRuleMetadata metadata = new MonitorRuleMetadata.Builder("watch", new BigDecimal("2.5"))
            .id(7).priority(3).enable().invokeService("alert").filterRuleMetadata(filter).build();
        // A copy built from the metadata must equal it and share its hash code.
        MonitorRuleMetadata copy = new MonitorRuleMetadata.Builder(metadata).build();

        assertEquals(metadata, copy);
        assertEquals(metadata.hashCode(), copy.hashCode());
        assertEquals(new BigDecimal("2.5"), copy.getCost());
        // Only the enabled flag changes, yet the copy differs, so that flag is part of equality.
        assertNotEquals(metadata, new MonitorRuleMetadata.Builder(metadata).disable().build());
        // A name of only a space, here with a null cost, must fail the build with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new MonitorRuleMetadata.Builder(" ", null).build());
    }

    @Test
    void filterCriteriaCompared() {
        // Patterns added one at a time and services given as a set must equal the same values
        // given the other way round and in another order, so these criteria compare as sets.
        FilterRuleMetadata first = new HttpFilterRuleMetadata.Builder().watchedUrlPatterns("/a")
            .watchedUrlPatterns("/b").watchedServices(Set.of("s1", "s2")).build();
        FilterRuleMetadata second = new HttpFilterRuleMetadata.Builder()
            .watchedUrlPatterns(Set.of("/b", "/a")).watchedServices("s2").watchedServices("s1").build();
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertNotEquals(first, new HttpFilterRuleMetadata.Builder().watchedUrlPatterns("/a").build());

        // The builder is reused after build; the later additions must not reach the first result,
        // whose sets and hash code stay as built.
        HttpFilterRuleMetadata.Builder reused = new HttpFilterRuleMetadata.Builder().watchedUrlPatterns("/a").watchedUsers("alice");
        HttpFilterRuleMetadata built = reused.build();
        int hash = built.hashCode();
        reused.watchedUrlPatterns("/b").watchedUsers("bob").build();
        assertEquals(Set.of("/a"), built.getWatchedUrlPatterns());
        assertEquals(Set.of("alice"), built.getWatchedUsers());
        assertEquals(hash, built.hashCode());

        FilterRuleMetadata endpoint = new EndpointFilterRuleMetadata.Builder().watchedEndpointNames("orders").build();
        // The same string as an endpoint name and as an endpoint type must not compare equal, so
        // each criterion is compared under its own field.
        assertNotEquals(endpoint, new EndpointFilterRuleMetadata.Builder().watchedEndpointTypes("orders").build());
        // Two empty filters of different subtypes differ.
        assertNotEquals(new GenericFilterMetadata.Builder().build(), new EndpointFilterRuleMetadata.Builder().build());
    }

    @Test
    void invokeDocumentThroughSubclass() {
        LogDocument document = new LogDocument.Builder("orders", "list").id("1").user("alice")
            .timeInvoked(Instant.ofEpochSecond(1)).success(true).userGroups(Set.of("staff")).build();
        // An Instant one second after the epoch reads back as 1000, so the time is kept in epoch
        // milliseconds.
        assertEquals(1000L, document.getTimeInvoked());
        // An unset response time reads as -1 and an unset cost as zero.
        assertEquals(-1L, document.getResponseTime());
        assertEquals(BigDecimal.ZERO, document.getInvokeCost());
        assertEquals(document, new LogDocument.Builder(document).build());
        assertNotEquals(document, new LogDocument.Builder(document).responseTime(5).build());

        // An empty package name or an empty service name must each fail the build.
        for (List<String> names : List.of(List.of("", "list"), List.of("orders", ""))) {
            assertThrows(IllegalArgumentException.class,
                () -> new LogDocument.Builder(names.get(0), names.get(1)).build());
        }
    }
}
