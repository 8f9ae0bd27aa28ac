package app.tango.o;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.core.JsonPayload;
import app.tango.internal.DecodeCursor;
import app.tango.internal.SampleHolder;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SensorEventsJson implements Mapper {
    private static byte[] nameTable = null;
    private static int nameTableBase = 0;
    // Counters that drive the opaque branches of decode()
    private static int decodeState;
    private static int decodeSeed;
    // Counters that drive the opaque branches of the other methods
    private static int branchState;
    private static int branchSeed;
    private static char rightKeyA;
    private static char rightKeyB;
    private static char leftKeyA;
    private static char leftKeyB;

    static {
        initNameTable();
        decodeState = 0;
        decodeSeed = 1;
        branchState = 0;
        branchSeed = 1;
        rightKeyA = '\u35cd';
        rightKeyB = '\u2520';
        leftKeyA = '\u22e6';
        leftKeyB = '\ufe2b';
    }

    @Override
    public final Object apply(Object obj) {
        int i = branchSeed + 19;
        branchState = i % 128;
        int i2 = i % 2;
        EventSource source = (EventSource) obj;
        if (i2 == 0) {
            return toJson(source);
        }
        toJson(source);
        throw null;
    }

    public final JsonPayload toJson(EventSource source) {
        List list = (List) EventSource.dispatch(new Random().nextInt(302267558), -264721421, 264721423, Thread.currentThread().getPriority(), new Object[]{source}, new Random().nextInt(), (int) android.os.Process.getStartElapsedRealtime());
        Object[] objArr = new Object[0];
        JsonArrayBuilder events = (JsonArrayBuilder) JsonArrayBuilder.dispatch((int) android.os.Process.getElapsedCpuTime(), objArr, -158512467, (int) SystemClock.uptimeMillis(), (int) Runtime.getRuntime().totalMemory(), (int) android.os.Process.getElapsedCpuTime(), 158512473);
        list.forEach((Consumer<SampleHolder>) record -> appendEvent(events, record));
        JsonPayload result = new JsonPayload(((JSONArray) JsonArrayBuilder.dispatch((int) Runtime.getRuntime().freeMemory(), new Object[]{events}, 1317992886, new Random().nextInt(), android.os.Process.myTid(), (int) SystemClock.uptimeMillis(), -1317992879)).toString());
        int i = branchSeed + 75;
        branchState = i % 128;
        int i2 = i % 2;
        return result;
    }

    // Builds a JSON object from one event record and appends it to the events array
    private void appendEvent(JsonArrayBuilder events, SampleHolder record) {
        int entry = branchState + 69;
        branchSeed = entry % 128;
        int entryParity = entry % 2;
        try {
            if (false) {
                throw (NonFiniteNumberException) null;
            }
            Object[] appendArgs = new Object[2];
            appendArgs[0] = events;
            Object[] finishArgs = new Object[1];
            Object[] pointsEntry = new Object[3];
            Object[] secondValueEntry = new Object[3];
            Object[] firstValueEntry = new Object[3];
            Object[] typeEntry = new Object[3];
            Object[] noArgs = new Object[0];
            int startUptime = (int) android.os.Process.getStartUptimeMillis();
            int seed = new Random().nextInt();
            int boundedSeed = new Random().nextInt(1984915243);
            JsonObjectBuilder object = (JsonObjectBuilder) JsonObjectBuilder.dispatch(-1711867292,
                    1711867294, (int) Runtime.getRuntime().totalMemory(), boundedSeed, noArgs, seed, startUptime);
            typeEntry[0] = object;
            Object[] pointArgs = new Object[0];
            int cpuBefore = (int) android.os.Process.getElapsedCpuTime();
            int cpuAfter = (int) android.os.Process.getElapsedCpuTime();
            int totalMemory = (int) Runtime.getRuntime().totalMemory();
            JsonArrayBuilder points = (JsonArrayBuilder) JsonArrayBuilder.dispatch(cpuAfter, pointArgs, -158512467,
                    (int) SystemClock.uptimeMillis(), totalMemory, cpuBefore, 158512473);
            int typeKeyLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 2;
            Object[] typeKey = new Object[1];
            decode("", typeKeyLength, typeKey);
            typeEntry[1] = ((String) typeKey[0]).intern();
            Object[] typeArgs = {record};
            int elapsed = (int) SystemClock.elapsedRealtime();
            int uid = android.os.Process.myUid();
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            typeEntry[2] = eventTypeName(((Integer) SampleHolder.dispatch(-1817873202,
                    Thread.currentThread().getPriority(), 1817873205, elapsed, maxMemory, uid, typeArgs)).intValue());
            firstValueEntry[0] = object;
            int typeMaxMemory = (int) Runtime.getRuntime().maxMemory();
            int typeActiveCount = Thread.activeCount();
            int typePid = android.os.Process.myPid();
            JsonObjectBuilder withType = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1363579455,
                    -1363579454, android.os.Process.myUid(), typePid, typeEntry, typeActiveCount, typeMaxMemory);
            int firstKeyLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 2;
            Object[] firstKey = new Object[1];
            decode("", firstKeyLength, firstKey);
            firstValueEntry[1] = ((String) firstKey[0]).intern();
            Object[] firstArgs = {record};
            int firstTotalMemory = (int) Runtime.getRuntime().totalMemory();
            int firstUptime = (int) SystemClock.uptimeMillis();
            int firstStartElapsed = (int) android.os.Process.getStartElapsedRealtime();
            firstValueEntry[2] = ((Float) SampleHolder.dispatch(870951763, (int) android.os.Process.getElapsedCpuTime(),
                    -870951757, firstTotalMemory, firstStartElapsed, firstUptime, firstArgs)).floatValue();
            secondValueEntry[0] = object;
            int firstStartUptime = (int) android.os.Process.getStartUptimeMillis();
            int firstPutStartElapsed = (int) android.os.Process.getStartElapsedRealtime();
            int firstCpuTime = (int) android.os.Process.getElapsedCpuTime();
            JsonObjectBuilder withFirstValue = (JsonObjectBuilder) JsonObjectBuilder.dispatch(-1247438887,
                    1247438895, new Random().nextInt(), firstCpuTime, firstValueEntry, firstPutStartElapsed, firstStartUptime);
            int secondKeyLength = 2 - KeyEvent.getDeadChar(0, 0);
            Object[] secondKey = new Object[1];
            decode("", secondKeyLength, secondKey);
            secondValueEntry[1] = ((String) secondKey[0]).intern();
            Object[] secondArgs = {record};
            int secondThreadId = (int) Thread.currentThread().getId();
            int secondMaxMemory = (int) Runtime.getRuntime().maxMemory();
            int secondSeed = new Random().nextInt();
            secondValueEntry[2] = ((Float) SampleHolder.dispatch(862010760, new Random().nextInt(1665124074), -862010759, secondThreadId,
                    secondSeed, secondMaxMemory, secondArgs)).floatValue();
            pointsEntry[0] = object;
            int secondStartUptime = (int) android.os.Process.getStartUptimeMillis();
            int secondStartElapsed = (int) android.os.Process.getStartElapsedRealtime();
            int secondCpuTime = (int) android.os.Process.getElapsedCpuTime();
            JsonObjectBuilder withSecondValue = (JsonObjectBuilder) JsonObjectBuilder.dispatch(-1247438887,
                    1247438895, new Random().nextInt(), secondCpuTime, secondValueEntry, secondStartElapsed, secondStartUptime);
            Object[] pointsArgs = {record};
            int pointsThreadId = (int) Thread.currentThread().getId();
            int pointsStartUptime = (int) android.os.Process.getStartUptimeMillis();
            int pointsSeed = new Random().nextInt(1238762283);
            ((List) SampleHolder.dispatch(-55264150, (int) Thread.currentThread().getId(), 55264152, pointsThreadId,
                    pointsSeed, pointsStartUptime, pointsArgs)).forEach((Consumer<float[]>) point -> {
                int next = branchState + 37;
                branchSeed = next % 128;
                int length;
                int index;
                if (next % 2 == 0) {
                    length = point.length;
                    index = 1;
                } else {
                    length = point.length;
                    index = 0;
                }
                for (; index < length; index++) {
                    int step = branchState + 71;
                    branchSeed = step % 128;
                    int stepParity = step % 2;
                    Object[] valueArgs = {points, point[index]};
                    try {
                        if (false) {
                            throw (NonFiniteNumberException) null;
                        }
                        int valueMaxMemory = (int) Runtime.getRuntime().maxMemory();
                        int valuePriority = Thread.currentThread().getPriority();
                        int valueStartUptime = (int) android.os.Process.getStartUptimeMillis();
                        JsonArrayBuilder appendedValue = (JsonArrayBuilder) JsonArrayBuilder.dispatch(valuePriority, valueArgs, -1861328655,
                                (int) Runtime.getRuntime().totalMemory(), valueStartUptime, valueMaxMemory, 1861328658);
                    } catch (NonFiniteNumberException skipped) {
                        continue;
                    }
                    int after = branchSeed + 81;
                    branchState = after % 128;
                    int afterParity = after % 2;
                }
                int done = branchSeed + 51;
                branchState = done % 128;
                if (done % 2 != 0) {
                    int unreachable = 17 / 0;
                }
            });
            int pointsKeyLength = (ViewConfiguration.getEdgeSlop() >> 16) + 2;
            Object[] pointsKey = new Object[1];
            decode("", pointsKeyLength, pointsKey);
            pointsEntry[1] = ((String) pointsKey[0]).intern();
            Object[] toJsonArgs = {points};
            int arrayUptime = (int) SystemClock.uptimeMillis();
            int arrayFreeMemory = (int) Runtime.getRuntime().freeMemory();
            int arrayTid = android.os.Process.myTid();
            pointsEntry[2] = (JSONArray) JsonArrayBuilder.dispatch(arrayFreeMemory, toJsonArgs, 1317992886, new Random().nextInt(), arrayTid, arrayUptime,
                    -1317992879);
            finishArgs[0] = object;
            int pointsTid = android.os.Process.myTid();
            int pointsActiveCount = Thread.activeCount();
            int pointsPid = android.os.Process.myPid();
            JsonObjectBuilder withPoints = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1185477121,
                    -1185477114, (int) Runtime.getRuntime().freeMemory(), pointsPid, pointsEntry, pointsActiveCount, pointsTid);
            int priority = Thread.currentThread().getPriority();
            int finishMaxMemory = (int) Runtime.getRuntime().maxMemory();
            int finishUptime = (int) SystemClock.uptimeMillis();
            appendArgs[1] = (JSONObject) JsonObjectBuilder.dispatch(-356894022, 356894027, Thread.activeCount(), finishUptime, finishArgs,
                    finishMaxMemory, priority);
            int appendFreeMemory = (int) Runtime.getRuntime().freeMemory();
            int appendTotalMemory = (int) Runtime.getRuntime().totalMemory();
            int appendFreeMemoryAgain = (int) Runtime.getRuntime().freeMemory();
            JsonArrayBuilder appended = (JsonArrayBuilder) JsonArrayBuilder.dispatch(appendTotalMemory, appendArgs, -927008194,
                    (int) android.os.Process.getStartElapsedRealtime(), appendFreeMemoryAgain, appendFreeMemory, 927008196);
        } catch (NonFiniteNumberException failure) {
            return;
        }
        int exit = branchSeed + 103;
        branchState = exit % 128;
        if (exit % 2 != 0) {
            throw null;
        }
    }

    private static String eventTypeName(int type) {
        int i2 = branchState + 25;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
        if (type != 4) {
            if (type != 11) {
                int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 7;
                Object[] decoded = new Object[1];
                decode("", length, decoded);
                return ((String) decoded[0]).intern();
            }
            int length = TextUtils.getOffsetBefore("", 0) + 15;
            Object[] decoded = new Object[1];
            decode("", length, decoded);
            String name = ((String) decoded[0]).intern();
            int i4 = branchSeed + 99;
            branchState = i4 % 128;
            if (i4 % 2 != 0) {
                throw null;
            }
            return name;
        }
        int length = 12 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] decoded = new Object[1];
        decode("", length, decoded);
        return ((String) decoded[0]).intern();
    }

    // Decodes the string two characters at a time in 16 rounds through reflected helpers
    private static void decode(String s, int length, Object[] out) {
        try {
            Object o;
            if (s != null) {
                o = s.toCharArray();
                int next = decodeSeed + 3;
                decodeState = next % 128;
                int parity = next % 2;
            } else {
                o = s;
            }
            char[] input = (char[]) o;
            DecodeCursor state = new DecodeCursor();
            char[] output = new char[input.length];
            state.index = 0;
            char[] block = new char[2];
            while (state.index < input.length) {
                int next = decodeState + 27;
                decodeSeed = next % 128;
                if (next % 2 == 0) {
                    block[1] = input[state.index];
                    block[1] = input[state.index % 0];
                } else {
                    block[0] = input[state.index];
                    block[1] = input[state.index + 1];
                }
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable failure;
                    failed: {
                        if (round < 16) {
                            int step = decodeSeed + 47;
                            decodeState = step % 128;
                            int stepParity = step % 2;
                            char right = block[1];
                            char left = block[0];
                            int mixed = left + sum ^ (left << 4) + (char) (leftKeyA ^ 0x366914bbf5852ebdL);
                            int shifted = left >>> 5;
                            char shiftKey = leftKeyB;
                            char charValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) shiftKey;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) right;
                                Object method = MethodCache.cached(1837392874);
                                if (method == null) {
                                    char id = (char) (26292 - Color.alpha(0));
                                    int offset = 29 - Gravity.getAbsoluteGravity(0, 0);
                                    float zeroLength = PointF.length(0.0F, 0.0F);
                                    int size = (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1) + 1076;
                                    byte low = (byte) 0;
                                    byte high = (byte) low;
                                    method = MethodCache.resolve(id, offset, size, 2104911435, false,
                                            nameFromTable(low, high, (byte) (high + 1)),
                                            new Class[]{int.class, int.class, int.class, int.class});
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            block[1] = charValue;
                            char currentLeft = block[0];
                            int mixedRight = charValue + sum ^ (charValue << 4) + (char) (rightKeyA ^ 0x366914bbf5852ebdL);
                            int shiftedRight = charValue >>> 5;
                            char rightShiftKey = rightKeyB;
                            char charValue1;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) rightShiftKey;
                                args[2] = shiftedRight;
                                args[1] = mixedRight;
                                args[0] = (int) currentLeft;
                                Object method = MethodCache.cached(1837392874);
                                if (method == null) {
                                    char id = (char) (26292 - ExpandableListView.getPackedPositionType(0L));
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int offset = 30 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                                    int size = 1076 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    byte low = (byte) 0;
                                    byte high = (byte) low;
                                    method = MethodCache.resolve(id, offset, size, 2104911435, false,
                                            nameFromTable(low, high, (byte) (high + 1)),
                                            new Class[]{int.class, int.class, int.class, int.class});
                                }
                                charValue1 = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            block[0] = charValue1;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        output[state.index] = block[0];
                        output[state.index + 1] = block[1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = MethodCache.cached(-854953571);
                            if (method == null) {
                                char id = (char) (30008 - View.getDefaultSize(0, 0));
                                int offset = 16777252 + Color.rgb(0, 0, 0);
                                int size = (android.os.Process.myPid() >> 22) + 1134;
                                byte low = (byte) 0;
                                byte high = (byte) low;
                                method = MethodCache.resolve(id, offset, size, -570919876, false, nameFromTable(low, high, (byte) high),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        int done = decodeSeed + 97;
                        decodeState = done % 128;
                        int doneParity = done % 2;
                        break;
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            out[0] = new String(output, 0, length);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static String nameFromTable(int i, int i1, int i2) {
        int last = i1 * 3;
        byte[] table = nameTable;
        int pos = i * 3 + 4;
        int value = 110 - i2 * 3;
        byte[] bytes = new byte[last + 1];
        int index = -1;
        if (table == null) {
            value += pos++;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                return new String(bytes, 0);
            }
            byte b = table[pos];
            pos++;
            value += b;
        }
    }

    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableBase = 120;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
