/*
 * Holds a request's source and metadata plus three optional parts in final fields, and gives them
 * value equality. equals and hashCode both pass through the static dispatch method, which sends
 * the argument array to equalsImpl or hashImpl. equalsImpl checks identity, then null and class,
 * then compares fields in a fixed order and stops at the first mismatch. hashImpl folds four
 * fields with the factor 31. Both routines read and rewrite the static mixSeed and mixState
 * counters, which every instance and thread shares.
 */
package app.tango.o;

import android.os.SystemClock;
import app.tango.internal.ContextSource;
import app.tango.protection.DebugSettings;

public final class RequestContext {
    public final ContextSource source;
    public final MetadataRecord metadata;

    /**
     * Shared by every instance and thread. Each equalsImpl or hashImpl call reads one counter and
     * writes a new value reduced with % 128, so the stored values stay between -127 and 127.
     */
    private static int mixState;
    private static int mixSeed = 1;
    /**
     * These wrappers, like source and metadata, must be non-null for equals and hashCode to work,
     * since both routines call methods on them without checks.
     */
    public final OptionalValue<DebugSettings> debugSettings;
    public final OptionalValue<EventRecord> event;
    public final OptionalValue<ErrorRecord> error;

    // Routes to equalsImpl or hashImpl depending on the selector pair passed by the caller.
    public static Object dispatch(int runtimeSalt, int selector, Object[] args, int countSalt, int idSalt,
            int inverseSelector, int timeSalt) {
        int saltMask = ~(~inverseSelector | selector | runtimeSalt);
        int notSalt = ~runtimeSalt;
        int crossMask = ~(~selector | inverseSelector) | ~(notSalt | inverseSelector);
        int selectorMask = ~(notSalt | selector);
        int linear = inverseSelector + selector + countSalt + -1568348280 * idSalt + 1617068012 * timeSalt;
        int linearSquared = linear * linear;
        int mixed = inverseSelector * -973781596 + 539565670 + selector * -973779706 + saltMask * 945
                + crossMask * -945 + selectorMask * 945 + countSalt * -973780651
                + idSalt * 424585256 + timeSalt * 537576796 + linearSquared * 1078394880;
        // Only a result of exactly 1 sends args to hashImpl; any other value sends them to
        // equalsImpl. All arithmetic here is int and wraps on overflow.
        return -430874860 * inverseSelector - 739508224 + 1544986862 * selector + saltMask * 987930861
                + -987930861 * crossMask + 987930861 * selectorMask
                + 557056000 * countSalt + -1885339648 * idSalt + 1743781888 * timeSalt + 858456064 * linearSquared
                + mixed * mixed * 192741376 != 1
                ? equalsImpl(args) : hashImpl(args);
    }

    public RequestContext(ContextSource source, MetadataRecord metadata,
                 OptionalValue<DebugSettings> debugSettings,
                 OptionalValue<EventRecord> event,
                 OptionalValue<ErrorRecord> error) {
        // Stores the given references as they are. Nothing is checked here, so a null field shows
        // up only later, when equals or hashCode dereferences it.
        this.source = source;
        this.metadata = metadata;
        this.debugSettings = debugSettings;
        this.event = event;
        this.error = error;
    }

    private static Object equalsImpl(Object[] args) {
        boolean negative = false;
        Boolean mismatch = false;
        RequestContext key = (RequestContext) args[0];
        Object other = args[1];
        // step works out to seed + 39, because 2 * (seed | 0x27) minus (seed ^ 0x27) equals seed +
        // 0x27. From the initial mixSeed of 1 it is 40, so mixState becomes 40 and the even branch
        // runs.
        int seed = RequestContext.mixSeed;
        int seedOr = seed | 0x27;
        int doubled = seedOr << 1;
        int negated = -(seedOr & ~(seed & 0x27));
        int step = (doubled ^ negated) + ((negated & doubled) << 1);
        int state = step % 128;
        RequestContext.mixState = state;
        // The labeled block handles a pair that is the same reference; any other pair breaks out
        // to the null and class checks below.
        sameInstance: {
            if (step % 2 != 0) {
                int trap = 46 / 0;
                if (key != other) {
                    break sameInstance;
                }
            } else if (key != other) {
                break sameInstance;
            }
            // next is seed + 115, since (a & b) + (a | b) equals a + b. Here seed is the value
            // read on entry, not the mixState just written. From mixSeed 1, next is 116, which is
            // even, so an identical pair returns true.
            int low = seed & 0x73;
            int high = -(-(seed | 0x73));
            int next = (low & high) + (low | high);
            int nextState = next % 128;
            RequestContext.mixState = nextState;
            boolean result = next % 2 == 0 ? true : negative;
            int common = nextState & 0x51;
            int nextSeed = common - ~(nextState ^ 0x51 | common) - 1;
            RequestContext.mixSeed = nextSeed % 128;
            int parity = nextSeed % 2;
            return result;
        }
        // A null other skips every field comparison and falls through to the tail, which returns
        // mismatch, initialised to false.
        if (other != null) {
            int flipped = state ^ 0x15;
            int carry = (state & 0x15) << 1;
            // next is state + 21 by the same carry-add identity. With state 40 it is 61, which is
            // odd, so the class check below is reached.
            int next = (flipped ^ carry) + ((flipped & carry) << 1);
            RequestContext.mixSeed = next % 128;
            if (next % 2 == 0) {
                key.getClass();
                other.getClass();
                throw null;
            }
            // Fields are compared as source, metadata, event,
            // error, then debugSettings. debugSettings's equals result is what gets
            // returned. A mismatch on an earlier field returns before any later field's equals is
            // called.
            if (key.getClass() == other.getClass()) {
                // The class equality just tested makes this cast succeed. Every later field is
                // read from this view of other.
                RequestContext otherKey = (RequestContext) other;
                if (key.source.equals(otherKey.source)) {
                    if (!key.metadata.equals(otherKey.metadata)) {
                        // Each mismatch branch recomputes mixSeed from mixState before it returns,
                        // so a later call starts from a different parity.
                        int current = RequestContext.mixState;
                        int advanced = (current ^ 0x50) + ((current & 0x50) << 1) - 1;
                        RequestContext.mixSeed = advanced % 128;
                        boolean result = advanced % 2 == 0 ? true : negative;
                        int common = current & 0x55;
                        int exclusive = (current | 0x55) & ~common;
                        int shifted = -(-(common << 1));
                        int sum = (exclusive ^ shifted) + ((exclusive & shifted) << 1);
                        RequestContext.mixSeed = sum % 128;
                        int parity = sum % 2;
                        return result;
                    }
                    if (!key.event.equals(otherKey.event)) {
                        int current = RequestContext.mixState;
                        // advanced is current + 99 by the (a & b) + (a | b) identity. For example,
                        // mixState 40 gives 139, and 139 % 128 is 11.
                        int advanced = (current & 0x63) + (current | 0x63);
                        RequestContext.mixSeed = advanced % 128;
                        return !(advanced % 2 != 0 ? true : negative);
                    }
                    if (!key.error.equals(otherKey.error)) {
                        int current = RequestContext.mixState;
                        int common = current & 0xd;
                        int exclusive = ~common & (current | 0xd);
                        int shifted = -(-(common << 1));
                        int sum = (exclusive & shifted) + (shifted | exclusive);
                        RequestContext.mixSeed = sum % 128;
                        boolean result = !(sum % 2 != 0);
                        int lowBits = current & 9;
                        int advanced = lowBits - ~-(-(current ^ 9 | lowBits)) - 1;
                        RequestContext.mixSeed = advanced % 128;
                        if (advanced % 2 == 0) {
                            int trap = 46 / 0;
                            return result;
                        }
                        return result;
                    }
                    boolean equals = key.debugSettings.equals(otherKey.debugSettings);
                    // The counter update after the debugSettings comparison does not affect the
                    // value returned.
                    int current = RequestContext.mixState;
                    int doubledOr = (current | 0xb) << 1;
                    int negatedXor = -(~current & 0xb | current & ~0xb);
                    int sum = (doubledOr & negatedXor) + (negatedXor | doubledOr);
                    RequestContext.mixSeed = sum % 128;
                    int parity = sum % 2;
                    return equals;
                }
                // Reached when both objects are non-null but of different classes. sum is
                // currentSeed + 101, and here it is mixState, not mixSeed, that receives it.
                int currentSeed = RequestContext.mixSeed;
                int doubledOr = (currentSeed | 0x65) << 1;
                int negatedXor = -(currentSeed ^ 0x65);
                int sum = ((doubledOr | negatedXor) << 1) - (negatedXor ^ doubledOr);
                RequestContext.mixState = sum % 128;
                return sum % 2 != 0 ? true : negative;
            }
        }
        int current = RequestContext.mixState;
        // advanced is current + 55; with mixState 40 it is 95.
        int advanced = (current & 0x37) + (current | 0x37);
        RequestContext.mixSeed = advanced % 128;
        if (advanced % 2 == 0) {
            int trap = 22 / 0;
        }
        return mismatch;
    }

    /**
     * Reads only args[0] as the key. The cast fails if args[0] is not a RequestContext.
     */
    private static Object hashImpl(Object[] args) {
        RequestContext key = (RequestContext) args[0];
        Runtime.getRuntime().maxMemory();
        Runtime.getRuntime().maxMemory();
        // The hash is built 31-fold over source, metadata, event and
        // error, in that order. The bit arithmetic from here to combined reduces to
        // partial * 31 + bindingHash, so two keys whose fields are equal hash alike.
        int partial = key.source.hashCode() * 31 + key.metadata.hashCode();
        int scaled = partial * 31;
        int bindingHash = key.event.hashCode();
        int identity = System.identityHashCode(key);
        int weightedBinding = bindingHash * -574;
        int weightedPartial = -(-(partial * -17794));
        int sumA = (weightedBinding & weightedPartial) + (weightedPartial | weightedBinding);
        int notBinding = ~bindingHash;
        int bindingMask = ~bindingHash & (notBinding | bindingHash);
        int notIdentity = ~identity;
        int termA = ~(bindingMask & notIdentity | bindingMask ^ notIdentity);
        int notScaled = ~scaled;
        int notScaledCopy = ~scaled;
        int scaledMask = (notScaledCopy | scaled) & notScaled;
        int notIdentityCopy = ~identity;
        int scaledXorIdentity = scaledMask & notIdentityCopy | ~scaledMask & identity;
        int scaledAndIdentity = scaledMask & identity;
        int termB = ~(scaledAndIdentity & scaledXorIdentity | scaledXorIdentity ^ scaledAndIdentity);
        int andAB = termA & termB;
        int xorAB = (termA | termB) & ~andAB;
        int sumB = -~((xorAB & andAB | xorAB ^ andAB) * 1150);
        int notScaledAndIdentity = notScaled & identity;
        int notScaledXorIdentity = ~notScaledAndIdentity & (notScaled | identity);
        int notScaledOrIdentity = notScaledAndIdentity & notScaledXorIdentity | notScaledXorIdentity ^ notScaledAndIdentity;
        int termC = (notScaledOrIdentity | ~notScaledOrIdentity) & ~notScaledOrIdentity;
        int identityMask = ~identity & (notIdentityCopy | identity);
        int scaledXorMask = identityMask & notScaledCopy | ~identityMask & scaled;
        int scaledAndMask = scaled & identityMask;
        int scaledOrMask = scaledAndMask & scaledXorMask | scaledXorMask ^ scaledAndMask;
        int termD = (scaledOrMask | ~scaledOrMask) & ~scaledOrMask;
        int andCD = termC & termD;
        int xorCD = (termC | termD) & ~andCD;
        int sumC = (sumA ^ sumB) + ((sumB & sumA) << 1) - 1 - ~((xorCD & andCD | xorCD ^ andCD) * -575) - 1;
        int notBindingAndIdentity = notBinding & identity;
        int notBindingXorIdentity = ~notBindingAndIdentity & (identity | notBinding);
        int termE = ~(notBindingAndIdentity & notBindingXorIdentity | notBindingXorIdentity ^ notBindingAndIdentity);
        int bindingOrMask = identityMask ^ bindingHash | bindingHash & identityMask;
        int termF = (bindingOrMask | ~bindingOrMask) & ~bindingOrMask;
        int sumD = -~-(-((termE & termF | termE ^ termF) * 575));
        int combined = ((sumC & sumD) + (sumD | sumC) - 1) * 31;
        // The error hash is the last of the four fields folded in.
        int exceptionHash = -(-key.error.hashCode());
        // These lines add exceptionHash to combined: a ^ b plus (a & b) << 1 equals a + b, which
        // wraps on overflow just as int addition does.
        int combinedXorException = ~exceptionHash & combined | ~combined & exceptionHash;
        int carry = (exceptionHash & combined) << 1;
        // The result is ((source * 31 + metadata) * 31 + event) * 31 +
        // error. debugSettings is compared in equals but left out here. Leaving a
        // compared field out still keeps equal keys at equal hashes.
        int hash = (combinedXorException & carry) + (carry | combinedXorException);
        int seed = RequestContext.mixSeed;
        // step is seed + 17; from mixSeed 1 it is 18, which is even, so the hash is returned.
        int step = ((seed | 0x12) << 1) - (seed ^ 0x12) - 1;
        mixState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return hash;
    }

    @Override
    public final int hashCode() {
        // The one-element array matches hashImpl's use of args[0]. The Integer cast relies on
        // dispatch routing this selector pair to hashImpl.
        Object[] args = {this};
        return ((Integer) dispatch((int) Runtime.getRuntime().totalMemory(), 563283280, args, Thread.activeCount(),
                (int) Thread.currentThread().getId(), -563283279, (int) android.os.Process.getElapsedCpuTime()))
                .intValue();
    }

    @Override
    public final boolean equals(Object other) {
        // this and other go in as args[0] and args[1], the order in which equalsImpl reads them.
        // The Boolean cast relies on dispatch choosing equalsImpl for this selector pair.
        Object[] args = {this, other};
        return (Boolean) dispatch((int) Runtime.getRuntime().freeMemory(), -802215641, args,
                (int) SystemClock.elapsedRealtime(), (int) android.os.Process.getStartElapsedRealtime(), 802215641,
                (int) Runtime.getRuntime().freeMemory());
    }
}
