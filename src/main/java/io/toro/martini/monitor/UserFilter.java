/*
 * Lists three user scopes; no behaviour is attached to them here.
 */
package io.toro.martini.monitor;

public enum UserFilter {
    EVERYONE,
    ANONYMOUS,
    USERS
}
