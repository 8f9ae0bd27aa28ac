package app.tango.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Process;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonObjectBuilderTest {

    @Test
    public void buildsObjectInInsertionOrderAndLaterKeyWins() throws Exception {
        JSONObject json = JsonObjectBuilder.create()
                .addString("s", "first")
                .addInteger("i", 7)
                .addBoolean("b", true)
                .addFloat("f", 1.5f)
                .addArray("a", new JSONArray().put("x"))
                .addLongEntries(List.of(Map.entry("l", 5L)))
                .addStrings(List.of(Map.entry("u", "v"), Map.entry("s", "last")))
                .toJson();
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        assertEquals(List.of("s", "i", "b", "f", "a", "l", "u"), keys);
        assertEquals("last", json.get("s"));
        assertEquals(7, json.get("i"));
        assertEquals(Boolean.TRUE, json.get("b"));
        assertEquals(1.5f, json.get("f"));
        assertEquals("[\"x\"]", json.get("a").toString());
        assertEquals(5L, json.get("l"));
        assertEquals("v", json.get("u"));
    }

    @Test
    public void addFloatRejectsNaNAndInfiniteWithoutAddingAnEntry() {
        JsonObjectBuilder builder = JsonObjectBuilder.create().addString("k", "v");
        for (float bad : new float[]{Float.NaN, Float.NEGATIVE_INFINITY}) {
            try {
                builder.addFloat("f", bad);
                fail("accepted " + bad);
            } catch (NonFiniteNumberException expected) {
            }
        }
        assertEquals("{\"k\":\"v\"}", builder.toJson().toString());
    }

    @Test
    public void tokenBuilderNestsTokenPayloadAndDetails() {
        JSONArray array = TokenBuilder.build(new TokenSource(Map.entry("provider", "tok"), List.of("p1", "p2"), 7));
        assertEquals("[\"tok\",[\"p1\",\"p2\"],7]", array.toString());
    }

    private static Object arrays(Object[] args, int keyA, int keyB) {
        return JsonArrayBuilder.dispatch(Thread.activeCount(), args, keyA, (int) SystemClock.uptimeMillis(),
                Process.myPid(), Process.myTid(), keyB);
    }

    @Test
    public void arrayOpsOfOtherCallersAppendInOrderAndFloatRejectsNonFinite() {
        Object builder = arrays(new Object[0], -158512467, 158512473);
        arrays(new Object[]{builder, 5L}, -1902963988, 1902963988);
        arrays(new Object[]{builder, List.of("a", "b")}, 189053435, -189053434);
        arrays(new Object[]{builder, new JSONObject(Map.of("k", 1))}, -927008194, 927008196);
        arrays(new Object[]{builder, 2.5f}, -1861328655, 1861328658);
        for (float bad : new float[]{Float.NaN, Float.POSITIVE_INFINITY}) {
            try {
                arrays(new Object[]{builder, bad}, -1861328655, 1861328658);
                fail("accepted " + bad);
            } catch (Exception expected) {
                assertTrue(expected instanceof NonFiniteNumberException);
            }
        }
        JSONArray array = (JSONArray) arrays(new Object[]{builder}, 1317992886, -1317992879);
        assertEquals("[5,\"a\",\"b\",{\"k\":1},2.5]", array.toString());
    }
}
