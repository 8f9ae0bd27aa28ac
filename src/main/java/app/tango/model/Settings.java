/*
 * Holds an immutable bundle of settings (optional values, flags, a count, a locale and an entries
 * array), all fixed in the constructor, and compares instances by value. equals and hashCode read
 * the same set of fields, so equal objects get equal hashes as long as OptionalValue, Entry and
 * RequestContext keep their own equals and hashCode consistent. The OptionalValue fields and
 * locale must be non-null, because both methods call methods on them.
 */
package app.tango.model;

import app.tango.o.RequestContext;
import app.tango.o.OptionalValue;

import java.util.Arrays;
import java.util.Locale;

public final class Settings {
    public final OptionalValue<Iterable<Item>> items;
    public final OptionalValue<String> label;
    public final OptionalValue<String> name;
    public final OptionalValue<String> tag;
    public final OptionalValue<String> title;
    public final OptionalValue<Integer> key;
    public final OptionalValue<Long> timeA;
    public final OptionalValue<Long> timeB;
    public final OptionalValue<RequestContext> target;
    public final boolean primary;
    public final boolean secondary;
    /**
     * The only constructor sets this to true, so every instance holds true and the check on it in
     * equals never differs.
     */
    public final boolean hasToken;
    public final boolean ready;
    /**
     * The constructor always sets this to false, and neither equals nor hashCode reads it.
     */
    public final boolean detached;
    public final int count;
    public final Locale locale;
    public final Entry[] entries;

    public Settings(boolean primary, boolean secondary, boolean ready,
                    OptionalValue<Iterable<Item>> items, OptionalValue<String> title,
                    int count, OptionalValue<String> label, Entry[] entries,
                    OptionalValue<Integer> key, OptionalValue<String> tag,
                    OptionalValue<Long> timeA, OptionalValue<Long> timeB, OptionalValue<String> name,
                    Locale locale, OptionalValue<RequestContext> target) {
        this.primary = primary;
        this.secondary = secondary;
        // These two are fixed values rather than parameters, so callers cannot choose hasToken or
        // detached.
        this.hasToken = true;
        this.detached = false;
        this.ready = ready;
        this.items = items;
        this.title = title;
        this.count = count;
        this.label = label;
        this.entries = entries;
        this.key = key;
        this.tag = tag;
        this.timeA = timeA;
        this.timeB = timeB;
        this.name = name;
        this.locale = locale;
        this.target = target;
    }

    // ready and detached take no part in the comparison
    @Override
    public final boolean equals(Object other) {
        // A call with the same reference returns at once and skips the field-by-field checks.
        if (this == other) {
            return true;
        }
        if (other != null) {
            // The classes must match exactly; because the class is final, this acts like an
            // instanceof check after the null test.
            if (getClass() == other.getClass()) {
                Settings obj = (Settings) other;
                // Primitive fields are compared before the objects, so cheap mismatches return
                // early.
                if (this.primary != obj.primary) {
                    return false;
                } else if (this.secondary != obj.secondary) {
                    return false;
                } else if (this.hasToken != obj.hasToken) {
                    return false;
                } else if (this.count != obj.count) {
                    return false;
                } else if (!this.items.equals(obj.items)) {
                    return false;
                } else if (!this.title.equals(obj.title)) {
                    return false;
                } else if (!this.label.equals(obj.label)) {
                    return false;
                } else if (!Arrays.equals(this.entries, obj.entries)) {
                    return false;
                } else if (!this.key.equals(obj.key)) {
                    return false;
                } else if (!this.tag.equals(obj.tag)) {
                    return false;
                } else if (!this.timeA.equals(obj.timeA)) {
                    return false;
                } else if (!this.timeB.equals(obj.timeB)) {
                    return false;
                } else if (!this.name.equals(obj.name)) {
                    return false;
                } else if (!this.locale.equals(obj.locale)) {
                    return false;
                } else {
                    return this.target.equals(obj.target);
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash starts from the first flag as 0 or 1 and folds in each later field by
        // multiplying, and int overflow simply wraps. For primary true, secondary false and
        // hasToken true, the value goes 1, then 31, then 31*29791+1 = 923522.
        int result = this.primary ? 1 : 0;
        result = result * 31 + (this.secondary ? 1 : 0);
        // the first two flags are weighted by 31^3 before the token flag is added
        result = result * 29791 + (this.hasToken ? 1 : 0);
        // detached is not part of the hash; the items are weighted by 31^2
        result = result * 961 + this.items.hashCode();
        result = result * 31 + this.title.hashCode();
        result = result * 31 + this.count;
        result = result * 31 + this.label.hashCode();
        // This is a content-based hash of entries, matching Arrays.equals in equals, and a null
        // array contributes 0.
        result = result * 31 + Arrays.hashCode(this.entries);
        result = result * 31 + this.key.hashCode();
        result = result * 31 + this.tag.hashCode();
        result = result * 31 + this.timeA.hashCode();
        result = result * 31 + this.timeB.hashCode();
        result = result * 31 + this.name.hashCode();
        result = result * 31 + this.locale.hashCode();
        // target is folded in last, as it is the final comparison in equals.
        result = result * 31 + this.target.hashCode();
        return result;
    }

}
