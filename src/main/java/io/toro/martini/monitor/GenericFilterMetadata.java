package io.toro.martini.monitor;

/**
 * Most classic form of FilterRuleMetadata. It has nothing else special than a FilterRuleMetadata
 * @see FilterRuleMetadata
 */
public final class GenericFilterMetadata extends FilterRuleMetadata {

    /**
     * Adds no state of its own. Because equals in FilterRuleMetadata requires the exact class, it
     * equals only other GenericFilterMetadata instances.
     */
    protected GenericFilterMetadata(Builder builder) {
        super(builder);
    }

    /**
     * Binds the self type to this Builder so chained setters return it.
     */
    public static class Builder extends FilterRuleMetadata.Builder<Builder> {
        @Override
        public GenericFilterMetadata build() {
            return new GenericFilterMetadata(this);
        }
    }
}
