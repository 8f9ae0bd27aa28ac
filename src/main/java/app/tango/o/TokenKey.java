/*
 * A value key made of an optional name, a tag collection and an int id. Both equals and hashCode
 * route through dispatch, which calls compare or hashOf. compare checks identity, null and exact
 * class, then id, name and tags in that order. hashOf works out to (31 * name.hashCode() +
 * tags.hashCode()) * 31 + id. The static fields keyIndex and keyState are shared by all instances
 * and rewritten on every call.
 */
package app.tango.o;

import android.os.Process;

import java.util.Collection;
import java.util.Random;

public final class TokenKey {
    private static int keyIndex = 1;
    private static int keyState;
    /**
     * Compared with its own equals and hashed with its own hashCode, so its class decides how
     * names match.
     */
    public final OptionalValue<String> name;
    public final Collection<String> tags;
    public final int id;

    // Routes to compare or hashOf depending on the key arguments; the remaining arguments only add noise.
    public static Object dispatch(Object[] objArr, int key, int jitter, int seed, int keyMask, int salt, int pad) {
        int notKey = ~key;
        int notJitter = ~jitter;
        int orTerm = keyMask | notKey | notJitter;
        int mixTerm = ~(notKey | jitter) | ~(notJitter | keyMask);
        int norTerm = ~(jitter | keyMask) | ~(notKey | ~keyMask | notJitter);
        int sum = keyMask + key + pad + -160716491 * seed + 1883135422 * salt;
        int sumSquared = sum * sum;
        int check = keyMask * 1975847376 + 750996803 + key * 1975845642 + orTerm * -867 + mixTerm * 867
                + norTerm * 867 + pad * 1975846509 + seed * -526956143 + salt * 972447206
                + sumSquared * -1341325312;
        return -1835184368 * keyMask - 666828800 + -962678542 * key + -1711230735 * orTerm + mixTerm * 1711230735
                + 1711230735 * norTerm + 748552192 * pad + -1967783936 * seed + -2092695552 * salt
                + -870252544 * sumSquared + check * check * 1929838592 != 1
                ? compare(objArr) : hashOf(objArr);
    }

    public TokenKey(OptionalValue<String> name, Collection<String> tags, int id) {
        this.name = name;
        this.tags = tags;
        this.id = id;
    }

    private static Object compare(Object[] objArr) {
        // objArr[0] must be the receiving TokenKey and objArr[1] the object it is compared with,
        // as equals builds them.
        TokenKey self = (TokenKey) objArr[0];
        Object other = objArr[1];
        int index = keyIndex;
        int next = ((index ^ 81 | index & 81) << 1) - (index & ~81 | ~index & 81);
        int state = next % 128;
        keyState = state;
        int parity = next % 2;
        // The same reference is equal without any field being read.
        if (self == other) {
            int low = index & 23;
            int sum = ((index ^ 23 | low) << 1) - (~low & (index | 23));
            keyState = sum % 128;
            int sumParity = sum % 2;
            return true;
        }
        if (other != null) {
            int high = state | 65;
            int doubled = high << 1;
            int negated = -(high & ~(state & 65));
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            keyIndex = sum % 128;
            int sumParity = sum % 2;
            // Only an exact class match goes on; null and other classes fall through to the final
            // false.
            if (self.getClass() == other.getClass()) {
                TokenKey that = (TokenKey) other;
                // The first mismatch among id, name and tags returns false.
                if (self.id != that.id) {
                    int current = keyState;
                    int low = current & 5;
                    int step = low + (current ^ 5 | low);
                    int stepIndex = step % 128;
                    keyIndex = stepIndex;
                    int stepParity = step % 2;
                    int xored = stepIndex & ~29 | ~stepIndex & 29;
                    int carry = -(-((stepIndex & 29) << 1));
                    int total = (xored ^ carry) + ((carry & xored) << 1);
                    keyState = total % 128;
                    int totalParity = total % 2;
                    return false;
                }
                if (!self.name.equals(that.name)) {
                    int current = keyIndex;
                    int low = current & 33;
                    int mixed = -(-(current ^ 33 | low));
                    int step = (low ^ mixed) + ((low & mixed) << 1);
                    keyState = step % 128;
                    int stepParity = step % 2;
                    int shifted = ((current | 40) << 1) - (current ^ 40) - 1;
                    keyState = shifted % 128;
                    if (shifted % 2 != 0) {
                        int fault = 39 / 0;
                    }
                    return false;
                }
                // Uses the collection's own equals, so the result depends on the concrete
                // collection types on both sides.
                boolean equals = self.tags.equals(that.tags);
                int step = keyState + 5;
                keyIndex = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return equals;
            }
        }
        // Reached for null or an object of another class.
        int current = keyIndex;
        int high = current | 77;
        int doubled = high << 1;
        int negated = -(~(current & 77) & high);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        keyState = sum % 128;
        int sumParity = sum % 2;
        return false;
    }

    /**
     * The System.identityHashCode term cancels bit by bit, so equal keys get equal hashes.
     * Example: name hash 1, tags hash 2 and id 3 give 33 * 31 + 3 = 1026.
     */
    private static Object hashOf(Object[] objArr) {
        TokenKey self = (TokenKey) objArr[0];
        int state = keyState;
        int low = state & 11;
        int high = state | 11;
        int step = (low & high) + (high | low);
        keyIndex = step % 128;
        int stepParity = step % 2;
        // name and tags must be non-null, because both hashCode calls dereference them.
        int nameHash = self.name.hashCode();
        int nameHash31 = nameHash * 31;
        int tagsHash = self.tags.hashCode();
        int identity = System.identityHashCode(self);
        int tagsScaled = tagsHash * -337;
        int nameScaled = -(-(nameHash * 10509));
        int scaledXor = ~nameScaled & tagsScaled | ~tagsScaled & nameScaled;
        int scaledCarry = (nameScaled & tagsScaled) << 1;
        // XOR plus the shifted carry adds the two terms, giving 10509 * nameHash - 337 * tagsHash.
        int scaledSum = (scaledXor ^ scaledCarry) + ((scaledCarry & scaledXor) << 1);
        int notTags = ~tagsHash;
        int notIdentity = ~identity;
        int allBits = notIdentity | identity;
        int maskedIdentity = ~identity & allBits;
        int identityTags = ~(maskedIdentity & notTags | notTags ^ maskedIdentity);
        int notName31 = ~nameHash31;
        int invertedTags = ~tagsHash;
        int nameTagsMask = ~(notName31 & tagsHash | (notName31 & invertedTags | ~notName31 & tagsHash));
        int maskAnd = identityTags & nameTagsMask;
        int maskXor = (identityTags | nameTagsMask) & ~maskAnd;
        int maskOr = maskXor & maskAnd | maskXor ^ maskAnd;
        int identityTagsXor = notIdentity & tagsHash | identity & invertedTags;
        int identityTagsAnd = tagsHash & identity;
        int identityTagsNor = ~(identityTagsXor & identityTagsAnd | identityTagsXor ^ identityTagsAnd);
        int weighted = -(-((maskOr & identityTagsNor | maskOr ^ identityTagsNor) * -338));
        int weightedAnd = scaledSum & weighted;
        // Since ~x equals -x - 1, this is (s & w) + (s | w), which is scaledSum + weighted.
        int partialSum = weightedAnd - ~-(-(scaledSum ^ weighted | weightedAnd)) - 1;
        int tagsNameAnd = invertedTags & nameHash31;
        int tagsNameOr = tagsNameAnd | ~tagsNameAnd & (invertedTags | nameHash31);
        int correction = ((tagsNameOr | ~tagsNameOr) & ~tagsNameOr) * 338;
        // 2 * (p | c) - (p ^ c) equals p + c, so corrected is partialSum + correction.
        int corrected = ((partialSum ^ correction | partialSum & correction) << 1)
                - (correction & ~partialSum | ~correction & partialSum);
        int identityMask = ~identity & allBits;
        int notTagsXor = notTags ^ identityMask;
        int notTagsAnd = notTags & identityMask;
        int notTagsOr = notTagsAnd & notTagsXor | notTagsXor ^ notTagsAnd;
        int cleared = (notTagsOr | ~notTagsOr) & ~notTagsOr;
        int nameTagsXor = ~nameHash31 & tagsHash | nameHash31 & invertedTags;
        int nameTagsAnd = nameHash31 & tagsHash;
        int nameTagsOr = nameTagsAnd & nameTagsXor | nameTagsXor ^ nameTagsAnd;
        int mixedAnd = nameTagsOr & identity;
        int mixedXor = (nameTagsOr | identity) & ~mixedAnd;
        int mixedNor = ~(mixedXor & mixedAnd | mixedXor ^ mixedAnd);
        int finalXor = cleared ^ mixedNor;
        int finalAnd = cleared & mixedNor;
        int adjustment = (finalAnd & finalXor | finalXor ^ finalAnd) * 338;
        // (a & b) + (a | b) equals a + b. The weighted, correction and adjustment terms together
        // add 338 * (tagsHash - nameHash31), which leaves 31 * nameHash + tagsHash before the
        // multiply by 31.
        int combined = ((corrected & adjustment) + (adjustment | corrected)) * 31;
        int idValue = -(-self.id);
        // By the same identity, result is combined + id.
        int result = (combined & idValue) - ~-(-(idValue | combined)) - 1;
        int index = keyIndex;
        int next = ((index | 2) << 1) - (index ^ 2) - 1;
        keyState = next % 128;
        if (next % 2 != 0) {
            int fault = 17 / 0;
            return result;
        }
        return result;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The Integer cast works only because these key arguments make dispatch call hashOf;
        // compare returns Boolean.
        return ((Integer) dispatch(new Object[]{this}, 709674268, new Random().nextInt(), Process.myTid(), -709674267, Process.myUid(), Process.myPid())).intValue();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // The Boolean cast likewise needs these key arguments to make dispatch pick compare.
        return ((Boolean) dispatch(new Object[]{this, obj}, 173437492, (int) Process.getElapsedCpuTime(), (int) Process.getStartElapsedRealtime(), -173437492, Process.myTid(), Thread.currentThread().getPriority())).booleanValue();
    }
}
