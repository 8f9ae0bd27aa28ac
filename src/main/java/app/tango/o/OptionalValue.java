/*
 * Wraps a single value that may be absent and offers Optional-style queries over it: presence
 * tests, map, flatMap, or, the orElse variants and iteration. Factories funnel through of, which
 * sends null to the shared EMPTY instance and anything else to ofNullable. orElse, hashCode and
 * toString do not compute their results directly: each packs its receiver into an Object array and
 * calls dispatch, which picks orElseImpl, hashCodeImpl or toStringImpl from an integer computed
 * from its arguments. toStringImpl builds its text from strings produced by decryptString, which
 * resolves helper methods through MethodCache and calls them by reflection. Most methods also step
 * the static flowCounter and flowMirror pair, which is shared by every instance.
 */
package app.tango.o;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import app.tango.internal.StringDecoder;
import app.tango.protection.IntCharHolder;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Random;

public final class OptionalValue<T> implements Iterable<T> {
    /**
     * Byte table read by decodeString, where each entry is added to the running value to give the
     * next output byte; set by initStringTable.
     */
    private static byte[] stringTable;
    /**
     * Masked with small constants in decryptString to form the arguments passed to decodeString.
     */
    private static int stringSeed;
    /**
     * seedLong, seedInt and seedChar are set by initSeeds, and each is XORed with the same long
     * constant in decryptString before being folded into every output char.
     */
    private static long seedLong;
    private static int seedInt;
    private static char seedChar;
    // State counters stepped by the string decoder.
    private static int decryptCounter;
    private static int decryptMirror;
    // State counters stepped once during class initialisation.
    private static int initCounter;
    private static int initMirror;
    // State counters stepped by the instance and factory methods.
    private static int flowCounter;
    private static int flowMirror;

    /**
     * Null marks the empty state; the queries tell empty from present by testing this field
     * against null.
     */
    private final T value;

    /**
     * Single empty instance returned by empty(); it is typed Object and cast on return, which
     * holds for any T because it carries no value.
     */
    private static final OptionalValue<Object> EMPTY;

    /**
     * Exception is shared, so its stack trace points at class initialisation.
     */
    private static final NoSuchElementException NO_VALUE;

    static {
        // stringSeed is reset here and then overwritten by initStringTable, so the table and seed
        // are both set before any decode.
        stringSeed = 0;
        initStringTable();
        decryptCounter = 0;
        decryptMirror = 1;
        initCounter = 0;
        initMirror = 1;
        flowCounter = 0;
        flowMirror = 1;
        // Seeds are set before EMPTY and NO_VALUE are built, so they are in place before any
        // instance can reach toString.
        initSeeds();
        EMPTY = new OptionalValue<>(null);
        NO_VALUE = new NoSuchElementException();
        // With initMirror just set to 1, step is 100, so initCounter becomes 100 and the odd
        // branch below is not taken.
        int step = initMirror + 99;
        initCounter = step % 128;
        if (step % 2 != 0) {
            int trap = 7 / 0;
        }
    }

    /**
     * Routes to orElseImpl, hashCodeImpl or toStringImpl by a selector computed from the arguments.
     */
    public static Object dispatch(int salt, int noise, int seed, Object[] args, int keyLow, int keyHigh, int entropy) {
        // These steps build three terms from keyHigh, keyLow and seed using only NOT and OR; by De
        // Morgan, mixA equals keyHigh AND seed and mixB equals keyLow AND seed.
        int notKeyHigh = ~keyHigh;
        int notSeed = ~seed;
        int mixA = ~(notKeyHigh | notSeed);
        int notKeyLow = ~keyLow;
        int mixB = ~(notKeyLow | notSeed);
        int termA = mixA | mixB | ~(keyHigh | keyLow | seed);
        int notBoth = notKeyHigh | notKeyLow;
        int termB = mixA | ~notBoth | mixB;
        int termC = ~(seed | keyLow) | (~(notBoth | notSeed) | ~(keyHigh | seed));
        // All arithmetic wraps on int overflow, so the products with large constants keep only
        // their low 32 bits; square and first enter the selector as quadratic terms.
        int sum = keyHigh + keyLow + noise + -298151579 * salt + -427515960 * entropy;
        int square = sum * sum;
        int first = keyHigh * -2003555040 - 1632655964 + keyLow * -2003555040 + termA * -423 + termB * 846 + termC * 423
                + noise * -2003554617 + salt * 1812671363 + entropy * -1519508360 + square * -1288372224;
        int selector = keyHigh * -431502880 + 875560960 + -431502880 * keyLow + -1881159201 * termA + -532648894 * termB
                + 1881159201 * termC + 1449656320 * noise + -16252928 * salt + 423624704 * entropy + 1109590016 * square
                + first * first * -1796407296;
        // Selector 1 runs orElseImpl, 2 runs hashCodeImpl and any other value runs toStringImpl;
        // each caller casts the result to the type that its implementation returns.
        return selector != 1 ? selector != 2 ? toStringImpl(args) : hashCodeImpl(args) : orElseImpl(args);
    }

    /**
     * Creates an OptionalValue
     * @param value value
     * @return instance OptionalValue with the provided value
     * @param <T> type of value stored
     */
    public static <T> OptionalValue<T> ofNullable(T value) {
        // The value is passed through StringDecoder.requireNonNull before being stored; of calls
        // this only with a non-null value, while map passes the mapper's result straight in.
        OptionalValue optionalValue = new OptionalValue<>(StringDecoder.requireNonNull(value));
        // The counter is set from the other counter plus a constant, reduced modulo 128, so both
        // counters stay within 0 to 127 as long as they start there.
        int step = flowMirror + 79;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            int trap = 15 / 0;
        }
        return optionalValue;
    }

    /**
     * Creates an OptionalValue
     * @param value value
     * @return instance of OptionalValue, empty if value is null
     * @param <T> type of value stored
     */
    public static <T> OptionalValue<T> of(T value) {
        // Null goes to empty() and is never wrapped, so of(null) returns the shared EMPTY
        // instance; the counter updates here touch only the static pair and do not change the
        // result.
        int step = flowCounter + 79;
        int next = step % 128;
        flowMirror = next;
        int parity = step % 2;
        if (value != null) {
            next += 91;
            flowCounter = next % 128;
            int nextParity = next % 2;
            return ofNullable(value);
        }
        return empty();
    }

    /**
     * Returns an empty OptionalValue
     * @return empty OptionalValue
     * @param <T> type of value stored
     */
    public static <T> OptionalValue<T> empty() {
        // Both steps are taken from the same snapshot of flowCounter, so the second write to
        // flowMirror replaces the first.
        int counter = flowCounter;
        int step = counter + 115;
        flowMirror = step % 128;
        int parity = step % 2;
        OptionalValue empty = EMPTY;
        int nextStep = counter + 33;
        flowMirror = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 17 / 0;
        }
        return empty;
    }

    /**
     * Private, so instances come only from the factories; it stores the value unchecked, null
     * included, which is how EMPTY is built.
     */
    private OptionalValue(T value) {
        this.value = value;
    }

    /**
     * Returns whether a value is held.
     * @return see description
     */
    public final boolean isPresent() {
        // Reads flowMirror and writes flowCounter before looking at value; the boolean returned
        // depends only on the null test of value.
        int step = flowMirror + 15;
        int next = step % 128;
        flowCounter = next;
        if (step % 2 != 0) {
            throw null;
        }
        if (value != null) {
            next += 33;
            flowMirror = next % 128;
            int parity = next % 2;
            return true;
        }
        return false;
    }

    /**
     * Returns whether no value is held.
     * @return see description
     */
    public final boolean isEmpty() {
        // Complement of isPresent: true exactly when value is null, with the counters stepped by
        // different amounts on each branch.
        if (value == null) {
            int step = flowCounter + 71;
            flowMirror = step % 128;
            int parity = step % 2;
            return true;
        }
        int step = flowCounter + 99;
        flowMirror = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return false;
    }

    /**
     * An empty receiver is returned as itself, recast to the new type because it holds no value of
     * either type; the mapper is called only when a value is present.
     */
    public final <U> OptionalValue<U> map(Mapper<? super T, ? extends U> mapper) {
        int step = flowMirror + 79;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            T current = value;
            int trap = 24 / 0;
            if (current == null) {
                return (OptionalValue<U>) this;
            }
        } else if (value == null) {
            return (OptionalValue<U>) this;
        }
        // The mapper's result goes through ofNullable, not of, so a null result is passed to
        // StringDecoder.requireNonNull instead of being turned into EMPTY.
        OptionalValue mapped = ofNullable(mapper.apply(value));
        int nextStep = flowCounter + 101;
        flowMirror = nextStep % 128;
        int parity = nextStep % 2;
        return mapped;
    }

    /**
     * The value is read once into current, so the mapper receives the same reference that the null
     * test saw.
     */
    public final <U> OptionalValue<U> flatMap(Mapper<? super T, OptionalValue<U>> mapper) {
        T current = value;
        if (current != null) {
            int step = flowMirror + 53;
            flowCounter = step % 128;
            int parity = step % 2;
            // The mapper's OptionalValue is returned as is, with no wrapping or null check.
            OptionalValue<U> mapped = mapper.apply(current);
            int nextStep = flowMirror + 117;
            flowCounter = nextStep % 128;
            if (nextStep % 2 != 0) {
                throw null;
            }
            return mapped;
        }
        int step = flowCounter + 73;
        flowMirror = step % 128;
        int parity = step % 2;
        // Empty receivers pass through unchanged, recast to the target type.
        return (OptionalValue<U>) this;
    }

    /**
     * Returns the receiver when it holds a value; otherwise the supplier is called and its
     * OptionalValue returned, so the supplier runs at most once and only on the empty path.
     */
    public final OptionalValue<T> or(ValueSupplier<OptionalValue<T>> supplier) {
        int step = flowMirror + 3;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            boolean present = isPresent();
            int trap = 56 / 0;
            if (present) {
                return this;
            }
        } else if (isPresent()) {
            return this;
        }
        OptionalValue<T> alternative = supplier.get();
        int nextStep = flowCounter + 37;
        flowMirror = nextStep % 128;
        int parity = nextStep % 2;
        return alternative;
    }

    /**
     * The array layout {this, orElseValue} is what orElseImpl reads as args[0] and args[1]; the
     * other dispatch inputs are elapsed CPU time, total heap, elapsed realtime and the uid, all
     * narrowed to int, plus two fixed keys.
     */
    public final T orElse(T orElseValue) {
        Object[] args = {this, orElseValue};
        int elapsed = (int) SystemClock.elapsedRealtime();
        int totalMemory = (int) Runtime.getRuntime().totalMemory();
        return (T) dispatch((int) android.os.Process.getElapsedCpuTime(), totalMemory, elapsed, args, -353327888,
                353327889, android.os.Process.myUid());
    }

    /**
     * Returns the held value when it is non-null, otherwise the supplied default, which may itself
     * be null.
     */
    private static Object orElseImpl(Object[] args) {
        OptionalValue thisOptional = (OptionalValue) args[0];
        Object orValue = args[1];
        int counter = flowCounter;
        int step = counter + 81;
        flowMirror = step % 128;
        int parity = step % 2;
        Object current = thisOptional.value;
        if (current != null) {
            counter += 5;
            flowMirror = counter % 128;
            if (counter % 2 == 0) {
                int trap = 32 / 0;
            }
            return current;
        }
        return orValue;
    }

    /**
     * The labelled block lets both null tests jump to the supplier path with break, while the
     * non-null path returns value from inside the block.
     */
    public final T orElseGet(ValueSupplier<? extends T> supplier) {
        int mirror = flowMirror;
        int step = mirror + 125;
        flowCounter = step % 128;
        useSupplier: {
            if (step % 2 != 0) {
                T current = value;
                int trap = 55 / 0;
                if (current == null) {
                    break useSupplier;
                }
            } else if (value == null) {
                break useSupplier;
            }
            mirror += 3;
            flowCounter = mirror % 128;
            if (mirror % 2 != 0) {
                throw null;
            }
            return value;
        }
        // The supplier is called only when value is null, so any side effects it has happen only
        // on the empty path.
        T supplied = supplier.get();
        int nextStep = flowMirror + 77;
        flowCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return supplied;
    }

    /**
     * Returns the value, note it will be null if the value was null when instantiating it.
     * @return Optional Value
     */
    public final T get() {
        // Unlike orElseThrow, no presence test is made, so a caller that needs a real value must
        // check isPresent first.
        int step = flowMirror + 17;
        int next = step % 128;
        flowCounter = next;
        if (step % 2 != 0) {
            throw null;
        }
        T current = value;
        next += 51;
        flowMirror = next % 128;
        int parity = next % 2;
        return current;
    }

    /**
     * Returns this in both cases so calls can be chained; the consumer is invoked once with the
     * value, or not at all when empty.
     */
    public final OptionalValue<T> ifPresent(Sink<? super T> consumer) {
        int step = flowMirror + 67;
        flowCounter = step % 128;
        int parity = step % 2;
        T current = value;
        if (current != null) {
            consumer.accept(current);
            int nextStep = flowMirror + 71;
            flowCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        return this;
    }

    /**
     * Empty instances throw the shared NO_VALUE, so every such throw raises the same exception
     * object.
     */
    public final T orElseThrow() throws NoSuchElementException {
        int step = flowMirror + 43;
        int next = step % 128;
        flowCounter = next;
        if (step % 2 != 0) {
            T current = value;
            int trap = 35 / 0;
            if (current == null) {
                throw NO_VALUE;
            }
        } else if (value == null) {
            throw NO_VALUE;
        }
        // The value is read again after the null test; since value is final, it is the same
        // reference that was tested.
        next += 23;
        int mirror = flowMirror = next % 128;
        int parity = next % 2;
        T current = value;
        int nextStep = mirror + 119;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return current;
    }

    /**
     * Presence is decided by isPresent, which also steps the counters; a present value gets a
     * one-element list iterator and an empty instance gets the empty iterator, so a for-each loop
     * runs zero or one times.
     */
    @Override
    public final Iterator<T> iterator() {
        int step = flowMirror + 33;
        flowCounter = step % 128;
        int parity = step % 2;
        if (isPresent()) {
            int nextStep = flowCounter + 125;
            flowMirror = nextStep % 128;
            int nextParity = nextStep % 2;
            Iterator<T> iterator = Collections.singletonList(value).iterator();
            int lastStep = flowCounter + 27;
            flowMirror = lastStep % 128;
            int lastParity = lastStep % 2;
            return iterator;
        }
        return Collections.emptyIterator();
    }

    /**
     * Decodes an encrypted string into objArr[0], resolving its helper methods reflectively.
     */
    private static void decryptString(int n, String str, String str2, String str3, char c, Object[] objArr) {
        try {
            Object tableSource;
            // Each input string becomes a char array only when non-null; a null passes through as
            // a null array.
            if (str3 != null) {
                int step = decryptCounter + 9;
                decryptMirror = step % 128;
                int parity = step % 2;
                tableSource = str3.toCharArray();
            } else {
                tableSource = str3;
            }
            char[] table = (char[]) tableSource;
            char[] key = (char[]) (str2 != null ? str2.toCharArray() : str2);
            Object dataSource;
            if (str != null) {
                int step = decryptMirror + 87;
                decryptCounter = step % 128;
                int parity = step % 2;
                dataSource = str.toCharArray();
            } else {
                dataSource = str;
            }
            char[] data = (char[]) dataSource;
            // The holder is passed as the first argument to the reflective helpers and carries the
            // loop index; after the helpers run, its value field is written into the key copy.
            IntCharHolder obj = new IntCharHolder();
            int keyLength = key.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = table.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(key, 0, keyCopy, 0, keyLength);
            System.arraycopy(table, 0, tableCopy, 0, tableLength);
            // Only the copies are changed, leaving the caller's strings untouched: keyCopy[0] is
            // XORed with c and tableCopy[2] is raised by n before the loop starts.
            keyCopy[0] ^= c;
            tableCopy[2] += (char) n;
            int dataLength = data.length;
            char[] result = new char[dataLength];
            obj.index = 0;
            // One output char per data char: each pass gets a table index and a key index from two
            // helpers, runs a third on the holder, derives a new table char from a fourth, then
            // writes result at the current index.
            while (obj.index < dataLength) {
                int step = decryptCounter + 83;
                decryptMirror = step % 128;
                int parity = step % 2;
                Throwable failure;
                invoke: {
                    int tableIndex;
                    int keyIndex;
                    try {
                        Object[] tableArgs = {obj};
                        // Each helper Method is looked up in MethodCache by a fixed int key and
                        // resolved only when the cache returns null, using arguments computed from
                        // platform calls.
                        Object token = MethodCache.get(183590034);
                        if (token == null) {
                            char lookupChar = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 46922);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int lookupLength = 37 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                            int lookupOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 2702;
                            byte nameBase = (byte) 0;
                            byte nameSpan = (byte) nameBase;
                            token = MethodCache.resolve(lookupChar, lookupLength, lookupOffset, 436427059, false,
                                    decodeString(nameBase, nameSpan, (byte) nameSpan), new Class[]{Object.class});
                        }
                        // The helper returns a boxed Integer that becomes tableIndex; together
                        // with keyIndex below it picks which table and key slots this pass reads
                        // and replaces.
                        tableIndex = (Integer) ((Method) token).invoke(null, tableArgs);
                        Object[] keyArgs = {obj};
                        Object keyToken = MethodCache.get(1134206700);
                        if (keyToken == null) {
                            keyToken = MethodCache.resolve((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    android.os.Process.getGidForName("") + 34, Color.red(0) + 307, 1399364429, false,
                                    "", new Class[]{Object.class});
                        }
                        keyIndex = (Integer) ((Method) keyToken).invoke(null, keyArgs);
                    } catch (Throwable throwable) {
                        failure = throwable;
                        break invoke;
                    }
                    // The key slot is chosen by index modulo 4, so only the first four key chars
                    // feed this product; at index 5 the slot is keyCopy[1].
                    int keyMix = keyCopy[obj.index % 4] * 32718;
                    char tableChar = tableCopy[tableIndex];
                    try {
                        Object[] mixArgs = new Object[3];
                        mixArgs[2] = (int) tableChar;
                        mixArgs[1] = keyMix;
                        mixArgs[0] = obj;
                        Object token = MethodCache.get(-294514140);
                        if (token == null) {
                            char lookupChar = (char) TextUtils.indexOf("", "");
                            int lookupLength = 48 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            int lookupOffset = 1969 - ExpandableListView.getPackedPositionChild(0L);
                            byte nameBase = (byte) (stringSeed & 5);
                            byte nameSpan = (byte) (nameBase - 1);
                            token = MethodCache.resolve(lookupChar, lookupLength, lookupOffset, -25159803, false,
                                    decodeString(nameBase, nameSpan, (byte) nameSpan),
                                    new Class[]{Object.class, int.class, int.class});
                        }
                        ((Method) token).invoke(null, mixArgs);
                    } catch (Throwable throwable) {
                        failure = throwable;
                        break invoke;
                    }
                    // The fourth helper receives the product of the chosen key char and the
                    // constant together with the table char, and its Character result replaces
                    // tableCopy[keyIndex].
                    int keyValue = keyCopy[keyIndex] * 32718;
                    char tableValue = tableCopy[tableIndex];
                    char charValue;
                    try {
                        Object[] charArgs = new Object[2];
                        charArgs[1] = (int) tableValue;
                        charArgs[0] = keyValue;
                        Object token = MethodCache.get(-590724858);
                        if (token == null) {
                            char lookupChar = (char) (6532 - Drawable.resolveOpacity(0, 0));
                            int lookupLength = 35 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            int lookupOffset = 1201 - TextUtils.getOffsetBefore("", 0);
                            byte nameBase = (byte) (stringSeed & 6);
                            byte nameSpan = (byte) (nameBase - 2);
                            token = MethodCache.resolve(lookupChar, lookupLength, lookupOffset, -868727641, false,
                                    decodeString(nameBase, nameSpan, (byte) nameSpan),
                                    new Class[]{int.class, int.class});
                        }
                        charValue = (Character) ((Method) token).invoke(null, charArgs);
                    } catch (Throwable throwable) {
                        failure = throwable;
                        break invoke;
                    }
                    // Writing into tableCopy and keyCopy makes each pass depend on every earlier
                    // one, so chars must be produced strictly in order.
                    tableCopy[keyIndex] = charValue;
                    keyCopy[keyIndex] = obj.value;
                    int position = obj.index;
                    char dataChar = data[obj.index];
                    // Each seed is XORed with the same long constant and the results are XORed
                    // with the key char and the data char; the cast to char keeps the low 16 bits.
                    result[position] = (char) (keyCopy[keyIndex] ^ dataChar ^ (seedLong ^ 0x6141e7ca2356bfedL)
                            ^ (int) (seedInt ^ 0x6141e7ca2356bfedL)
                            ^ (char) (seedChar ^ 0x6141e7ca2356bfedL));
                    obj.index++;
                    continue;
                }
                // Method.invoke wraps exceptions thrown by a helper in InvocationTargetException,
                // so the cause is rethrown when present and the throwable itself otherwise.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The text is handed back through objArr[0] instead of a return value, so callers pass
            // a one-element array.
            objArr[0] = new String(result);
        } catch (Throwable th) {
            // Any Throwable, checked ones from reflection included, leaves through rethrow
            // unchanged, so the method declares no exceptions.
            throw rethrow(th);
        }
    }

    /**
     * Builds a string from the byte table, starting at the given offset.
     */
    private static String decodeString(short base, short start, short count) {
        // position starts at 3 - 3*start and is advanced before each read, so the first table
        // entry used is table[4 - 3*start]; last is 2*count, giving last + 1 output bytes, three
        // when count is 1.
        int position = 3 - (start * 3);
        int last = count * 2;
        byte[] table = stringTable;
        // The first byte is 3*base + 99, plus last when the table is null; each later byte adds
        // the next table entry to the previous value, truncated to a byte.
        int value = ((base * 3) + 99) + (table == null ? last : 0);
        byte[] bytes = new byte[last + 1];
        int index = 0;
        while (true) {
            position++;
            bytes[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to the
                // char with the same low 8 bits.
                return new String(bytes, 0);
            }
            index++;
            value += table[position];
        }
    }

    /**
     * Called from the static initializer; it overwrites the stringSeed value set just before the
     * call.
     */
    static void initStringTable() {
        stringTable = new byte[]{};
        stringSeed = 123;
    }

    @Override
    public final String toString() {
        // The receiver is the only entry in args, matching the layout toStringImpl reads; thread
        // id, heap limit and two random ints make up the other dispatch inputs, and the result is
        // cast to String.
        Object[] args = {this};
        int threadId = (int) Thread.currentThread().getId();
        int random = new Random().nextInt();
        return (String) dispatch((int) Runtime.getRuntime().maxMemory(), random, threadId, args, 693579021,
                -693579021, new Random().nextInt());
    }

    @Override
    public final boolean equals(Object obj2) {
        // Identity is checked first, then exact class equality; since the class is final, a
        // matching class means an OptionalValue, and values are compared with Objects.equals, so
        // two empty instances are equal.
        int counter = flowCounter;
        int step = counter + 1;
        flowMirror = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        if (this == obj2) {
            counter += 63;
            flowMirror = counter % 128;
            int parity = counter % 2;
            return true;
        }
        if (obj2 != null && getClass() == obj2.getClass()) {
            OptionalValue other = (OptionalValue) obj2;
            boolean equals = Objects.equals(value, other.value);
            int nextStep = flowMirror + 123;
            flowCounter = nextStep % 128;
            if (nextStep % 2 != 0) {
                int trap = 18 / 0;
            }
            return equals;
        }
        return false;
    }

    /**
     * Returns 0 for an empty instance and the value's own hashCode otherwise, boxed so dispatch
     * can return it as an Object; this agrees with equals, which compares values with
     * Objects.equals.
     */
    private static Object hashCodeImpl(Object[] objArr) {
        OptionalValue optionalValue = (OptionalValue) objArr[0];
        int counter = flowCounter;
        int step = counter + 15;
        flowMirror = step % 128;
        if (step % 2 == 0) {
            Object current = optionalValue.value;
            int trap = 50 / 0;
            if (current == null) {
                return 0;
            }
        } else if (optionalValue.value == null) {
            return 0;
        }
        counter += 75;
        flowMirror = counter % 128;
        int parity = counter % 2;
        Object current = optionalValue.value;
        if (parity == 0) {
            current.hashCode();
            throw null;
        }
        return current.hashCode();
    }

    @Override
    public final int hashCode() {
        // The dispatch result is unboxed with intValue, so it must be the Integer that
        // hashCodeImpl returns.
        Object[] args = {this};
        int startTime = (int) android.os.Process.getStartElapsedRealtime();
        int elapsed = (int) SystemClock.elapsedRealtime();
        return ((Integer) dispatch((int) SystemClock.uptimeMillis(), elapsed, startTime, args, -582942306, 582942308,
                android.os.Process.myPid())).intValue();
    }

    /**
     * A present value is rendered as a decoded prefix, the value's string form through
     * StringBuilder.append, then a decoded suffix; an empty instance gets a separate decoded text,
     * and each decoded piece is interned so repeated calls share one String instance.
     */
    private static Object toStringImpl(Object[] objArr) {
        OptionalValue optionalValue = (OptionalValue) objArr[0];
        int step = flowCounter + 95;
        flowMirror = step % 128;
        int parity = step % 2;
        if (optionalValue.isPresent()) {
            StringBuilder builder = new StringBuilder();
            int prefixOffset = (ViewConfiguration.getLongPressTimeout() >> 16) - 2014120210;
            char prefixMask = (char) (KeyEvent.getDeadChar(0, 0) + 31985);
            Object[] prefix = new Object[1];
            // decryptString fills prefix[0]; the offset and mask it receives are computed from
            // platform calls on every invocation.
            decryptString(prefixOffset, "", "", "", prefixMask, prefix);
            StringBuilder withValue = builder.append(((String) prefix[0]).intern()).append(optionalValue.value);
            float maxVolume = AudioTrack.getMaxVolume();
            int suffixOffset = 158323940 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            char suffixMask = (char) (1116 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
            Object[] suffix = new Object[1];
            decryptString(suffixOffset, "", "", "", suffixMask, suffix);
            String text = withValue.append(((String) suffix[0]).intern()).toString();
            int nextStep = flowMirror + 79;
            flowCounter = nextStep % 128;
            if (nextStep % 2 != 0) {
                throw null;
            }
            return text;
        }
        int emptyOffset = ViewConfiguration.getKeyRepeatDelay() >> 16;
        char emptyMask = (char) (13437 - TextUtils.indexOf("", '0', 0));
        Object[] emptyText = new Object[1];
        decryptString(emptyOffset, "", "", "", emptyMask, emptyText);
        return ((String) emptyText[0]).intern();
    }

    /**
     * Called once from the static initializer, after the counters are reset and before EMPTY
     * exists.
     */
    static void initSeeds() {
        seedLong = 3001719703008346810L;
        seedInt = 592887789;
        seedChar = '\ubfed';
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
