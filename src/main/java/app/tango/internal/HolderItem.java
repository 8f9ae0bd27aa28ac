package app.tango.internal;

/**
 * Item type held by a ProtectedHolder.
 */
public final class HolderItem {
}
