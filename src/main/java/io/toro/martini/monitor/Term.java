/*
 * Pairs a search string with an Occur. The include and exclude factories create MUST and MUST_NOT
 * terms. The private constructors leave these factories as the only way to create a Term.
 */
package io.toro.martini.monitor;

import java.util.Objects;

public final class Term {
    public static Term include(String term) {
        return new Term(term, Occur.MUST);
    }

    public static Term exclude(String term) {
        return new Term(term, Occur.MUST_NOT);
    }

    private Occur occur;
    private final String term;

    private Term(String term) {
        this(term, Occur.MUST);
    }

    private Term(String term, Occur occur) {
        this.term = term;
        this.occur = occur;
    }

    public Occur getOccur() {
        return occur;
    }

    public String getTerm() {
        return term;
    }

    /**
     * Null resets the term to MUST instead of being stored.
     */
    public void setOccur(Occur occur) {
        if (occur == null) {
            occur = Occur.MUST;
        }
        this.occur = occur;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Term that = (Term) o;
        // occur is mutable and used in equals and hashCode, so changing it on a Term already held
        // in a set leaves it under the old hash.
        return occur == that.occur && term.equals(that.term);
    }

    @Override
    public int hashCode() {
        return Objects.hash(occur, term);
    }
}
