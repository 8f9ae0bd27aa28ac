/*
 * Turns a TokenSource into a nested JSONArray by calling JsonArrayBuilder.dispatch in a fixed
 * sequence. Each result is stored into the argument array of a later call, so the order of calls
 * matters. context's provider value, payload and details enter at three separate points. The final
 * call's JSONArray is returned. A parity check on the static counters picks one of two branches,
 * and both issue the same sequence of calls.
 */
package app.tango.o;

import android.os.SystemClock;

import java.util.Random;

import org.json.JSONArray;

final class TokenBuilder {

    /**
     * build reads mixSeed and writes only mixState.
     */
    private static int mixSeed = 1;
    private static int mixState;

    /**
     * Reads context.provider, context.payload and context.details. context must be non-null, and
     * provider.getValue() must return a String, or the cast throws ClassCastException.
     */
    static JSONArray build(TokenSource context) {
        int seed = mixSeed;
        int common = seed & 3;
        // step is seed + 3, since (seed & 3) + ((seed ^ 3) | (seed & 3)) reduces to (seed & 3) +
        // (seed | 3). From mixSeed 1, step is 4, which is even, so the else branch runs.
        int step = common + (seed ^ 3 | common);
        mixState = step % 128;
        JSONArray array;
        if (step % 2 != 0) {
            // Argument arrays are filled from the inside out: each dispatch result is stored into
            // the next array up, ending with rootArgs.
            Object[] rootArgs = new Object[1];
            Object[] detailsArgs = new Object[2];
            Object[] pairArgs = new Object[2];
            Object[] tokenArgs = new Object[2];
            Object[] noArgs = new Object[0];
            // The timing, memory, process and random readings passed with each array change from
            // call to call; only the arrays carry the context's data.
            int cpuTime = (int) android.os.Process.getElapsedCpuTime();
            int cpuTimeLater = (int) android.os.Process.getElapsedCpuTime();
            int totalMemory = (int) Runtime.getRuntime().totalMemory();
            // The builder returned for noArgs is stored both as tokenArgs[0] and, through
            // baseNode, as pairArgs[0], so the token call and the pair share one instance.
            JsonArrayBuilder baseNode = (JsonArrayBuilder) (tokenArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(cpuTimeLater,
                    noArgs, -158512467, (int) SystemClock.uptimeMillis(), totalMemory, cpuTime, 158512473));
            // The provider value sits beside that shared builder as the second token argument.
            tokenArgs[1] = (String) context.provider.getValue();
            pairArgs[0] = baseNode;
            int myTid = android.os.Process.myTid();
            int activeCount = Thread.activeCount();
            int myUid = android.os.Process.myUid();
            JsonArrayBuilder tokenNode = (JsonArrayBuilder) JsonArrayBuilder.dispatch(activeCount, tokenArgs, 1507780624,
                    android.os.Process.myPid(), myUid, myTid, -1507780615);
            Object[] payloadHolder = new Object[1];
            Object[] payloadArgs = new Object[2];
            Object[] noPayloadArgs = new Object[0];
            int payloadCpuTime = (int) android.os.Process.getElapsedCpuTime();
            int payloadCpuTimeLater = (int) android.os.Process.getElapsedCpuTime();
            int payloadMemory = (int) Runtime.getRuntime().totalMemory();
            // A second builder from the same noArgs call, paired with context.payload; it is a
            // separate call from the one that produced baseNode.
            payloadArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(payloadCpuTimeLater, noPayloadArgs, -158512467,
                    (int) SystemClock.uptimeMillis(), payloadMemory, payloadCpuTime, 158512473);
            payloadArgs[1] = context.payload;
            int startUptime = (int) android.os.Process.getStartUptimeMillis();
            int wrapCpuTime = (int) android.os.Process.getElapsedCpuTime();
            int startUptimeLater = (int) android.os.Process.getStartUptimeMillis();
            payloadHolder[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(wrapCpuTime, payloadArgs, 1113812156,
                    android.os.Process.myUid(), startUptimeLater, startUptime, -1113812148);
            int payloadUptime = (int) SystemClock.uptimeMillis();
            int payloadFreeMemory = (int) Runtime.getRuntime().freeMemory();
            int payloadTid = android.os.Process.myTid();
            // The one-element holder with this selector yields a JSONArray, which becomes the
            // second half of the pair.
            pairArgs[1] = (JSONArray) JsonArrayBuilder.dispatch(payloadFreeMemory, payloadHolder, 1317992886,
                    new Random().nextInt(), payloadTid, payloadUptime, -1317992879);
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int pairRandom = new Random().nextInt(589921991);
            int myPid = android.os.Process.myPid();
            // The pair of base builder and payload array produces a builder that goes first in
            // detailsArgs, with context.details second.
            detailsArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(pairRandom, pairArgs, -420395412,
                    (int) SystemClock.elapsedRealtime(), myPid, maxMemory, 420395417);
            detailsArgs[1] = context.details;
            int rootRandom = new Random().nextInt(516029791);
            int priority = Thread.currentThread().getPriority();
            int rootTotalMemory = (int) Runtime.getRuntime().totalMemory();
            rootArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(priority, detailsArgs, -349808332,
                    (int) android.os.Process.getStartUptimeMillis(), rootTotalMemory, rootRandom, 349808336);
            int rootUptime = (int) SystemClock.uptimeMillis();
            int rootFreeMemory = (int) Runtime.getRuntime().freeMemory();
            int rootTid = android.os.Process.myTid();
            // The root holder goes through the same selector as the payload holder, and its
            // JSONArray is stored in array.
            array = (JSONArray) JsonArrayBuilder.dispatch(rootFreeMemory, rootArgs, 1317992886, new Random().nextInt(),
                    rootTid, rootUptime, -1317992879);
            int trap = 7 / 0;
        } else {
            // Same argument arrays and call order as the odd branch; this path runs when step is
            // even.
            Object[] rootArgs = new Object[1];
            Object[] detailsArgs = new Object[2];
            Object[] pairArgs = new Object[2];
            Object[] tokenArgs = new Object[2];
            Object[] noArgs = new Object[0];
            int cpuTime = (int) android.os.Process.getElapsedCpuTime();
            int cpuTimeLater = (int) android.os.Process.getElapsedCpuTime();
            int totalMemory = (int) Runtime.getRuntime().totalMemory();
            // As in the odd branch, one builder instance fills both tokenArgs[0] and pairArgs[0].
            JsonArrayBuilder baseNode = (JsonArrayBuilder) (tokenArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(cpuTimeLater,
                    noArgs, -158512467, (int) SystemClock.uptimeMillis(), totalMemory, cpuTime, 158512473));
            tokenArgs[1] = (String) context.provider.getValue();
            pairArgs[0] = baseNode;
            int myTid = android.os.Process.myTid();
            int activeCount = Thread.activeCount();
            int myUid = android.os.Process.myUid();
            JsonArrayBuilder tokenNode = (JsonArrayBuilder) JsonArrayBuilder.dispatch(activeCount, tokenArgs, 1507780624,
                    android.os.Process.myPid(), myUid, myTid, -1507780615);
            Object[] payloadHolder = new Object[1];
            Object[] payloadArgs = new Object[2];
            Object[] noPayloadArgs = new Object[0];
            int payloadCpuTime = (int) android.os.Process.getElapsedCpuTime();
            int payloadCpuTimeLater = (int) android.os.Process.getElapsedCpuTime();
            int payloadMemory = (int) Runtime.getRuntime().totalMemory();
            payloadArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(payloadCpuTimeLater, noPayloadArgs, -158512467,
                    (int) SystemClock.uptimeMillis(), payloadMemory, payloadCpuTime, 158512473);
            // payload joins its own fresh builder, separate from baseNode, before being wrapped in
            // payloadHolder.
            payloadArgs[1] = context.payload;
            int startUptime = (int) android.os.Process.getStartUptimeMillis();
            int wrapCpuTime = (int) android.os.Process.getElapsedCpuTime();
            int startUptimeLater = (int) android.os.Process.getStartUptimeMillis();
            payloadHolder[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(wrapCpuTime, payloadArgs, 1113812156,
                    android.os.Process.myUid(), startUptimeLater, startUptime, -1113812148);
            int payloadUptime = (int) SystemClock.uptimeMillis();
            int payloadFreeMemory = (int) Runtime.getRuntime().freeMemory();
            int payloadTid = android.os.Process.myTid();
            pairArgs[1] = (JSONArray) JsonArrayBuilder.dispatch(payloadFreeMemory, payloadHolder, 1317992886,
                    new Random().nextInt(), payloadTid, payloadUptime, -1317992879);
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int pairRandom = new Random().nextInt(589921991);
            int myPid = android.os.Process.myPid();
            detailsArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(pairRandom, pairArgs, -420395412,
                    (int) SystemClock.elapsedRealtime(), myPid, maxMemory, 420395417);
            // details is paired with the builder made from the base-and-payload pair.
            detailsArgs[1] = context.details;
            int rootRandom = new Random().nextInt(516029791);
            int priority = Thread.currentThread().getPriority();
            int rootTotalMemory = (int) Runtime.getRuntime().totalMemory();
            rootArgs[0] = (JsonArrayBuilder) JsonArrayBuilder.dispatch(priority, detailsArgs, -349808332,
                    (int) android.os.Process.getStartUptimeMillis(), rootTotalMemory, rootRandom, 349808336);
            int rootUptime = (int) SystemClock.uptimeMillis();
            int rootFreeMemory = (int) Runtime.getRuntime().freeMemory();
            int rootTid = android.os.Process.myTid();
            // The final holder call gives the JSONArray returned below.
            array = (JSONArray) JsonArrayBuilder.dispatch(rootFreeMemory, rootArgs, 1317992886, new Random().nextInt(),
                    rootTid, rootUptime, -1317992879);
        }
        // array is assigned on both branches before this return.
        return array;
    }
}
