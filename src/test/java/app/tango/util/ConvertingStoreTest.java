/*
 * Creates the preference-backed token store through PreferenceStore's dispatch, using a
 * "token|seconds" text format. It checks that accept writes the encoded token under the store's
 * key and that get decodes it back. A missing key, or text the decoder rejects, gives empty.
 */
package app.tango.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.tango.o.Mapper;
import app.tango.o.OptionalValue;
import app.tango.protection.Token;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TokenProvider's token store from PreferenceStore's create opcode (its JSON mappers stop at hidden keys). */
@RunWith(RobolectricTestRunner.class)
public class ConvertingStoreTest {
    /**
     * Each test uses its own keys in this shared preferences file.
     */
    private final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("t4-store", Context.MODE_PRIVATE);

    private ConvertingStore<Token, String, String> create(String key) {
        Mapper<Token, String> encoder = token -> token.token + "|" + token.expiresInSeconds;
        Mapper<String, OptionalValue<Token>> decoder = text -> {
            String[] parts = text.split("\\|");
            // Text that does not split into exactly two parts, such as "not-a-token", decodes to
            // empty.
            return parts.length != 2 ? OptionalValue.empty()
                    : OptionalValue.of(new Token(parts[0], Integer.parseInt(parts[1]), OptionalValue.empty()));
        };
        // The argument order is preferences, encoder, decoder, key; the last two ints pick the
        // create operation.
        Object[] storeArgs = {preferences, encoder, decoder, key};
        return (ConvertingStore<Token, String, String>) PreferenceStore.dispatch(
                (int) android.os.Process.getStartUptimeMillis(), storeArgs, android.os.Process.myTid(),
                (int) Thread.currentThread().getId(), new Random().nextInt(335075379), -1173936834, 1173936838);
    }

    @Test
    public void savedTokenIsReadBackUnderItsKey() {
        ConvertingStore<Token, String, String> store = create("k1");
        store.accept(new Token("abc", 120, OptionalValue.empty()));
        assertEquals("abc|120", preferences.getString("k1", null));

        // A second store on the same key reads what the first one wrote, so the value lives in the
        // preferences rather than in the store object.
        OptionalValue<Token> loaded = create("k1").get();
        assertTrue(loaded.isPresent());
        assertEquals("abc", loaded.get().token);
        assertEquals(120, loaded.get().expiresInSeconds);

        // A second accept overwrites the stored text under the same key.
        store.accept(new Token("def", 7, OptionalValue.empty()));
        assertEquals("def", store.get().get().token);
        assertFalse(create("k2").get().isPresent());
    }

    @Test
    public void nothingStoredOrUndecodableGivesEmpty() {
        assertFalse(create("none").get().isPresent());
        // commit writes synchronously, so the text is in place before the store reads it.
        preferences.edit().putString("bad", "not-a-token").commit();
        assertFalse(create("bad").get().isPresent());
    }
}
