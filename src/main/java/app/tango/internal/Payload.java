/*
 * Immutable record of ten values set once in the constructor: two ints, three flags, two strings,
 * an attribute map, an optional collection and a value supplier.
 */
package app.tango.internal;

import app.tango.o.OptionalValue;
import app.tango.o.ValueSupplier;

import java.util.Collection;
import java.util.Map;

/**
 * The fields PayloadEncoder writes, in the order it writes them.
 */
public final class Payload {
    public final int primaryValue;
    public final int secondaryValue;
    public final boolean lowFlag;
    public final boolean midFlag;
    public final boolean highFlag;
    public final String leadText;
    public final Map<String, String> attributes;
    public final OptionalValue<? extends Collection<?>> optionalItems;
    /**
     * Held as a supplier, not a value, so the text exists only when something calls get and may
     * differ from one call to the next.
     */
    public final ValueSupplier<?> lazyText;
    public final String tailText;

    public Payload(int primaryValue, int secondaryValue, boolean lowFlag, boolean midFlag, boolean highFlag,
            String leadText, Map<String, String> attributes, OptionalValue<? extends Collection<?>> optionalItems,
            ValueSupplier<?> lazyText, String tailText) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.lowFlag = lowFlag;
        this.midFlag = midFlag;
        this.highFlag = highFlag;
        this.leadText = leadText;
        // The map is stored as given, not copied, so later changes made by its owner show through
        // this field.
        this.attributes = attributes;
        this.optionalItems = optionalItems;
        this.lazyText = lazyText;
        this.tailText = tailText;
    }
}
