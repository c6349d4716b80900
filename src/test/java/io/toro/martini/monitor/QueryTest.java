/*
 * Checks that query builders keep each criterion as given and read it back, and that unset
 * criteria come back as null or empty. The monitor rule query allows one alternative branch
 * through or; a branch that carries its own or is refused at build. The invoke document query
 * collects include and exclude terms per field as a set that drops repeats and keeps insertion
 * order.
 */
package io.toro.martini.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class QueryTest {

    @Test
    void monitorRuleQueryWithOr() {
        // The criteria are combined with an or branch that matches on invoke service alone.
        MonitorRuleMetadataQuery query = new MonitorRuleMetadataQuery.Builder()
            .name(Set.of("watch")).id(Set.of(7L)).enabled().priority(new Range<>(1, 5))
            .cost(new Range<>(BigDecimal.ZERO, BigDecimal.TEN))
            .or(new MonitorRuleMetadataQuery.Builder().invokeService(Set.of("alert")))
            .build();

        assertEquals(Set.of("watch"), query.getName());
        Long id = query.getId().iterator().next();
        assertEquals(7L, id);
        assertEquals(true, query.getEnabled());
        assertEquals(new Range<>(1, 5), query.getPriority());
        assertEquals(new Range<>(BigDecimal.ZERO, BigDecimal.TEN), query.getCost());
        assertEquals(Set.of("alert"), query.getOr().getInvokeService());
        // The branch has no or of its own, and description, never set, stays null.
        assertNull(query.getOr().getOr());
        assertNull(query.getDescription());

        // nested already holds an or, so using it as a branch would make two levels, which build
        // refuses.
        MonitorRuleMetadataQuery.Builder nested = new MonitorRuleMetadataQuery.Builder()
            .or(new MonitorRuleMetadataQuery.Builder().name(Set.of("x")));
        assertThrows(IllegalArgumentException.class,
            () -> new MonitorRuleMetadataQuery.Builder().or(nested).build());

        // The name criterion is a set, not a String, so the typed lookup falls back to the given
        // default, and the form without a default comes back empty.
        assertEquals("fallback", query.get(AbstractRuleMetadataQuery.KEY_NAME, String.class, "fallback"));
        assertTrue(query.get(AbstractRuleMetadataQuery.KEY_NAME, String.class).isEmpty());
    }

    @Test
    void invokeDocumentQueryTerms() {
        Range<LocalDateTime> day = new Range<>(LocalDateTime.of(2026, 1, 1, 0, 0), LocalDateTime.of(2026, 1, 2, 0, 0));
        // The third service call repeats the first term and is dropped, leaving include then
        // exclude; a term and its exclusion on one value are both kept.
        InvokeDocumentQuery query = new InvokeDocumentQuery.Builder<>().service(Term.include("list"))
            .service(Term.exclude("list")).service(Term.include("list")).user(Term.exclude("bob"))
            .timeInvoked(day).success(false).build();

        assertEquals(List.of(Term.include("list"), Term.exclude("list")), List.copyOf(query.getService()));
        // An exclude term carries the MUST_NOT occur.
        assertEquals(Occur.MUST_NOT, query.getUser().iterator().next().getOccur());
        assertEquals(day, query.getTimeInvoked());
        // An unset term field reads as an empty set, not null.
        assertEquals(Set.of(), query.getPackageName());
        // Terms given as a set in another order build an equal query.
        assertEquals(query, new InvokeDocumentQuery.Builder<>().service(Set.of(Term.exclude("list"), Term.include("list")))
            .user(Set.of(Term.exclude("bob"))).timeInvoked(day).success(false).build());
    }
}
