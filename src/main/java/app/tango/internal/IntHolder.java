/*
 * Wraps a single mutable int value in an object.
 */
package app.tango.internal;

public class IntHolder {
    public int value;
}
