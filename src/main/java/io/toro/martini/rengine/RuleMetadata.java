package io.toro.martini.rengine;

/**
 * Marker interface for the metadata a rule carries.
 *
 */
public interface RuleMetadata {

}
