/*
 * Marks whether a Term must be present (MUST) or must be absent (MUST_NOT).
 */
package io.toro.martini.monitor;

public enum Occur {
    MUST,
    MUST_NOT
}
