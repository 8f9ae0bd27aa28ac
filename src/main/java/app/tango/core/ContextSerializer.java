/*
 * Turns a RequestContext into a JSONObject by chaining JsonObjectBuilder.dispatch calls. toJson
 * starts a builder, adds the source value and the converted metadata as named entries, then adds
 * debug settings, event and error, each only when its Optional is present, and asks dispatch for
 * the finished JSONObject. Every entry key comes from decodeString, which maps an input through
 * cipherTable and cipherKey after passing both through methods fetched from MethodCache by id and
 * loaded on a miss, with names built by decodeName. The two static counter pairs are read and
 * rewritten on every call without locking, so concurrent callers interleave their updates.
 */
package app.tango.core;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.internal.DecodeCursor;
import app.tango.o.RequestContext;
import app.tango.o.MethodCache;
import app.tango.o.JsonObjectBuilder;

import java.lang.reflect.Method;
import java.util.Random;

import org.json.JSONObject;

/**
 * Holds no instance state; everything lives in static fields that the static initializer sets once
 * and that later calls update.
 */
public final class ContextSerializer {
   // Source bytes and seed for the reflective method names built by decodeName.
   private static byte[] nameBytes;
   private static int nameSeed;
   // Counters that drive the opaque branch predicates in decodeString.
   private static int decodeCounter;
   private static int decodeStep;
   // Counters that drive the opaque branch predicates in toJson and its listeners.
   private static int flowCounter;
   private static int flowStep;
   /**
    * Looked up by each input element in decodeString; before use every char goes through a cached
    * single-int method into a fresh array, and a null table skips that step.
    */
   private static char[] cipherTable;
   /**
    * Never used directly: decodeString passes it through a cached method and subtracts the result
    * from every table entry it reads.
    */
   private static int cipherKey;
   /**
    * Together with useByteInput, this picks decodeString's input: bytes while useByteInput is
    * true, otherwise chars when this is true, otherwise the int index array.
    */
   private static boolean useCharInput;
   private static boolean useByteInput;

   static {
      initNameBytes();
      decodeCounter = 0;
      decodeStep = 1;
      flowCounter = 0;
      flowStep = 1;
      cipherTable = new char[]{};
      cipherKey = 1137139283;
      useCharInput = true;
      useByteInput = true;
   }

   /**
    * Requires info, its source and metadata, and its three Optional fields to be non-null, since
    * each is dereferenced without a check; an exception from a converter or from dispatch
    * propagates to the caller.
    */
   public static JSONObject toJson(RequestContext info) {
      // Each counter step adds a constant to the other counter and keeps the remainder mod 128, so
      // with flowStep at 1 this stores 120 in flowCounter.
      int flow = flowStep + 119;
      flowCounter = flow % 128;
      int parity = flow % 2;
      Object[] rootArgs = new Object[1];
      Object[] outerArgs = new Object[3];
      Object[] innerArgs = new Object[3];
      Object[] emptyArgs = new Object[0];
      // The start time, random values and memory totals are only passed to dispatch alongside the
      // id pair; emptyArgs gives the first builder no arguments of its own.
      int startUptime = (int) android.os.Process.getStartUptimeMillis();
      int nextInt = new Random().nextInt();
      int nextInt2 = new Random().nextInt(1984915243);
      innerArgs[0] = (JsonObjectBuilder) JsonObjectBuilder.dispatch(-1711867292, 1711867294,
            (int) Runtime.getRuntime().totalMemory(), nextInt2, emptyArgs, nextInt, startUptime);
      long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      // The sign of the timeout, -1, 0 or 1, shifts the index, so a positive timeout gives 127 and
      // a zero one 128.
      int innerNameIndex = 128 - (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1);
      Object[] innerName = new Object[1];
      // decodeString writes its result into the one-element array, since Java has no out
      // parameters; intern then returns the canonical instance of the key.
      decodeString(null, "", null, innerNameIndex, innerName);
      innerArgs[1] = ((String) innerName[0]).intern();
      // Slot 0 is the builder to extend, slot 1 the key and slot 2 the value; every add call in
      // this method uses this three-slot shape with the same id pair.
      innerArgs[2] = info.source.value;
      int maxMemory = (int) Runtime.getRuntime().maxMemory();
      int activeCount = Thread.activeCount();
      int myPid = android.os.Process.myPid();
      outerArgs[0] = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1363579455, -1363579454,
            android.os.Process.myUid(), myPid, innerArgs, activeCount, maxMemory);
      long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
      int outerNameIndex = 128 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1);
      Object[] outerName = new Object[1];
      decodeString(null, "", null, outerNameIndex, outerName);
      outerArgs[1] = ((String) outerName[0]).intern();
      // Only the value of the converted metadata is stored, so the converter's result object
      // itself does not reach the JSON.
      outerArgs[2] = MetadataConverter.convert(info.metadata).value;
      int maxMemory2 = (int) Runtime.getRuntime().maxMemory();
      int activeCount2 = Thread.activeCount();
      int myPid2 = android.os.Process.myPid();
      // root is the builder after both entries; the lambdas below capture it and use it as slot 0
      // for their own entries.
      JsonObjectBuilder root = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1363579455, -1363579454,
            android.os.Process.myUid(), myPid2, outerArgs, activeCount2, maxMemory2);
      rootArgs[0] = root;
      // Present debug settings add one entry whose key comes from decodeString; the builder that
      // dispatch returns is not kept.
      info.debugSettings.ifPresent(dump -> {
         int step = flowCounter + 13;
         flowStep = step % 128;
         int stepParity = step % 2;
         // The key repeat delay is shifted right by 16, so any delay under 65536 ms leaves the
         // index at 127.
         int nameIndex = 127 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
         Object[] entryArgs = new Object[3];
         entryArgs[0] = root;
         Object[] entryName = new Object[1];
         decodeString(null, "", null, nameIndex, entryName);
         entryArgs[1] = ((String) entryName[0]).intern();
         entryArgs[2] = dump.value;
         int entryMaxMemory = (int) Runtime.getRuntime().maxMemory();
         int entryActiveCount = Thread.activeCount();
         int entryPid = android.os.Process.myPid();
         JsonObjectBuilder entry = (JsonObjectBuilder) JsonObjectBuilder.dispatch(1363579455,
               -1363579454, android.os.Process.myUid(), entryPid, entryArgs, entryActiveCount, entryMaxMemory);
         int nextStep = flowCounter + 39;
         flowStep = nextStep % 128;
         if (nextStep % 2 == 0) {
            throw null;
         }
      });
      // The parity of flowCounter plus 113 picks one of two branches; both store the converted
      // event value with root in slot 0, and they differ only in the key index.
      info.event.ifPresent(event -> {
         int step = flowCounter + 113;
         flowStep = step % 128;
         Object entry;
         if (step % 2 == 0) {
            // Gravity 0 carries no relative flags, so getAbsoluteGravity returns 0 and the index
            // is 7 >>> 0, which is 7.
            int nameIndex = 7 >>> Gravity.getAbsoluteGravity(0, 1);
            Object[] entryArgs = new Object[3];
            entryArgs[0] = root;
            Object[] entryName = new Object[1];
            decodeString(null, "", null, nameIndex, entryName);
            entryArgs[1] = ((String) entryName[0]).intern();
            entryArgs[2] = EventConverter.convert(event).value;
            int entryMaxMemory = (int) Runtime.getRuntime().maxMemory();
            int entryActiveCount = Thread.activeCount();
            int entryPid = android.os.Process.myPid();
            entry = JsonObjectBuilder.dispatch(1363579455, -1363579454, android.os.Process.myUid(), entryPid,
                  entryArgs, entryActiveCount, entryMaxMemory);
         } else {
            // The same gravity call returns 0 here, giving index 127.
            int nameIndex = 127 - Gravity.getAbsoluteGravity(0, 0);
            Object[] entryArgs = new Object[3];
            entryArgs[0] = root;
            Object[] entryName = new Object[1];
            decodeString(null, "", null, nameIndex, entryName);
            entryArgs[1] = ((String) entryName[0]).intern();
            entryArgs[2] = EventConverter.convert(event).value;
            int entryMaxMemory = (int) Runtime.getRuntime().maxMemory();
            int entryActiveCount = Thread.activeCount();
            int entryPid = android.os.Process.myPid();
            entry = JsonObjectBuilder.dispatch(1363579455, -1363579454, android.os.Process.myUid(), entryPid,
                  entryArgs, entryActiveCount, entryMaxMemory);
         }
         JsonObjectBuilder node = (JsonObjectBuilder) entry;
         int nextStep = flowCounter + 27;
         flowStep = nextStep % 128;
         int nextParity = nextStep % 2;
      });
      // Mirrors the event case, with ErrorConverter supplying the value and
      // View.combineMeasuredStates computing the index.
      info.error.ifPresent(error -> {
         int step = flowCounter + 93;
         flowStep = step % 128;
         Object entry;
         if (step % 2 == 0) {
            // combineMeasuredStates ORs its arguments, so 0 | 1 is 1 and the index is 39.
            int nameIndex = View.combineMeasuredStates(0, 1) + 38;
            Object[] entryArgs = new Object[3];
            entryArgs[0] = root;
            Object[] entryName = new Object[1];
            decodeString(null, "", null, nameIndex, entryName);
            entryArgs[1] = ((String) entryName[0]).intern();
            entryArgs[2] = ErrorConverter.convert(error).value;
            int entryMaxMemory = (int) Runtime.getRuntime().maxMemory();
            int entryActiveCount = Thread.activeCount();
            int entryPid = android.os.Process.myPid();
            entry = JsonObjectBuilder.dispatch(1363579455, -1363579454, android.os.Process.myUid(), entryPid,
                  entryArgs, entryActiveCount, entryMaxMemory);
         } else {
            // 0 | 0 is 0, so this branch uses index 127.
            int nameIndex = 127 - View.combineMeasuredStates(0, 0);
            Object[] entryArgs = new Object[3];
            entryArgs[0] = root;
            Object[] entryName = new Object[1];
            decodeString(null, "", null, nameIndex, entryName);
            entryArgs[1] = ((String) entryName[0]).intern();
            entryArgs[2] = ErrorConverter.convert(error).value;
            int entryMaxMemory = (int) Runtime.getRuntime().maxMemory();
            int entryActiveCount = Thread.activeCount();
            int entryPid = android.os.Process.myPid();
            entry = JsonObjectBuilder.dispatch(1363579455, -1363579454, android.os.Process.myUid(), entryPid,
                  entryArgs, entryActiveCount, entryMaxMemory);
         }
         JsonObjectBuilder node = (JsonObjectBuilder) entry;
      });
      // ifPresent runs its lambda before returning, so every optional entry has been built by the
      // time this final dispatch, with a different id pair, turns rootArgs into the JSONObject.
      int priority = Thread.currentThread().getPriority();
      int finalMaxMemory = (int) Runtime.getRuntime().maxMemory();
      int uptime = (int) SystemClock.uptimeMillis();
      JSONObject result = (JSONObject) JsonObjectBuilder.dispatch(-356894022, 356894027, Thread.activeCount(), uptime,
            rootArgs, finalMaxMemory, priority);
      int endFlow = flowStep + 23;
      flowCounter = endFlow % 128;
      int endParity = endFlow % 2;
      return result;
   }

   // Decodes an obfuscated string through the cipher table and stores it in out[0].
   private static void decodeString(int[] indices, String byteSource, String charSource, int offset, Object[] out) {
      // Every failure, including one thrown by a reflective call, reaches the outer catch and is
      // rethrown unchecked through sneakyThrow, so callers see no checked exception declared.
      try {
         Object byteSourceObject = byteSource;
         Object charArray;
         // Only a non-null charSource is turned into a char array; otherwise chars is null and
         // only the byte or index input can be used.
         if (charSource != null) {
            int step = decodeStep + 31;
            decodeCounter = step % 128;
            int stepParity = step % 2;
            charArray = charSource.toCharArray();
         } else {
            charArray = charSource;
         }
         char[] chars = (char[]) charArray;
         byte[] bytes = (byte[]) (byteSource != null ? byteSource.getBytes("") : byteSourceObject);
         DecodeCursor cursor = new DecodeCursor();
         char[] table = cipherTable;
         Throwable failure;
         // A break out of this labeled block records the throwable in failure and jumps to the
         // rethrow below; every successful path returns from inside the block.
         decode: {
            // Each table char goes through the cached method into decodedTable, so cipherTable
            // itself is never changed and the mapping is redone on every call.
            if (table != null) {
               int length = table.length;
               char[] decodedTable = new char[length];
               for (int k = 0; k < length; k++) {
                  char c = table[k];
                  char charValue;
                  try {
                     Object[] charArgs = {(int) c};
                     // get is tried first, and load is called only when it returns null, with
                     // arguments computed from platform calls and a name from decodeName.
                     Object method = MethodCache.get(1286522121);
                     if (method == null) {
                        // resolveSizeAndState(0, 0, 0) returns 0, so the char argument is 11962; a
                        // positive elapsedRealtimeNanos gives length 38, and the default scroll
                        // delay shifted right by 16 is 0, giving offset 1712.
                        char loaderChar = (char) (11962 - View.resolveSizeAndState(0, 0, 0));
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int loaderLength = 39 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                        int loaderOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1712;
                        // first is -1 and second 0, so decodeName receives (-1, 0, 1).
                        byte first = (byte) -1;
                        byte second = (byte) (first + 1);
                        method = MethodCache.load(loaderChar, loaderLength, loaderOffset, 1549582504, false,
                              decodeName(first, second, (byte) (second + 1)), new Class[]{int.class});
                     }
                     charValue = (Character) ((Method) method).invoke(null, charArgs);
                  } catch (Throwable e) {
                     failure = e;
                     break decode;
                  }
                  decodedTable[k] = charValue;
               }
               int step = decodeCounter + 93;
               decodeStep = step % 128;
               int stepParity = step % 2;
               table = decodedTable;
            }
            // The key goes through its own cached int method in the same get-then-load pattern
            // before any lookup uses it.
            int rawKey = cipherKey;
            int key;
            try {
               Object[] keyArgs = {rawKey};
               Object method = MethodCache.get(2018825131);
               if (method == null) {
                  // A quarter-second value of 0 converts to 0.0 degrees, so the char argument is
                  // 0; Color.rgb(0, 0, 0) is -16777216, giving length 36, and Color.red(0) is 0,
                  // giving offset 1934.
                  double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                  char loaderChar = (char) (degrees > 0.0 ? 1
                        : degrees == 0.0 ? 0 : -1);
                  int loaderLength = -16777180 - Color.rgb(0, 0, 0);
                  int loaderOffset = Color.red(0) + 1934;
                  byte first = (byte) -1;
                  byte second = (byte) (first + 1);
                  method = MethodCache.load(loaderChar, loaderLength, loaderOffset, 1755764234, false,
                        decodeName(first, second, (byte) second), new Class[]{int.class});
               }
               key = (Integer) ((Method) method).invoke(null, keyArgs);
            } catch (Throwable e) {
               failure = e;
               break decode;
            }
            // When useByteInput is true the byte loop below runs; otherwise useCharInput chooses
            // the char array over the int index array.
            if (!useByteInput) {
               if (useCharInput) {
                  int step = decodeStep + 87;
                  decodeCounter = step % 128;
                  char[] decoded;
                  if (step % 2 != 0) {
                     cursor.length = chars.length;
                     decoded = new char[cursor.length];
                     cursor.index = 1;
                  } else {
                     // This branch reads chars in reverse: position i takes chars[length - 1 - i],
                     // subtracts offset, looks that up in the table and subtracts the key, so for
                     // length 3 position 0 reads chars[2].
                     cursor.length = chars.length;
                     decoded = new char[cursor.length];
                     cursor.index = 0;
                  }
                  while (cursor.index < cursor.length) {
                     int loopStep = decodeStep + 75;
                     decodeCounter = loopStep % 128;
                     if (loopStep % 2 != 0) {
                        decoded[cursor.index] = (char) (table[chars[cursor.length / cursor.index]
                              >>> offset] - key);
                        try {
                           Object[] cursorArgs = new Object[2];
                           cursorArgs[1] = cursor;
                           cursorArgs[0] = cursor;
                           // Nothing else in this loop changes cursor.index, so the loop depends
                           // on this cached two-argument method, given the cursor in both slots,
                           // to advance it.
                           Object method = MethodCache.get(-2033975749);
                           if (method == null) {
                              method = MethodCache.load((char) ((ViewConfiguration.getLongPressTimeout()
                                    >> 16) + 58484), 24 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    ViewConfiguration.getEdgeSlop() >> 16, -1775109222, false, "",
                                    new Class[]{Object.class, Object.class});
                           }
                           ((Method) method).invoke(null, cursorArgs);
                        } catch (Throwable e) {
                           failure = e;
                           break decode;
                        }
                     } else {
                        decoded[cursor.index] = (char) (table[chars[cursor.length - 1
                              - cursor.index] - offset] - key);
                        try {
                           Object[] cursorArgs = new Object[2];
                           cursorArgs[1] = cursor;
                           cursorArgs[0] = cursor;
                           Object method = MethodCache.get(-2033975749);
                           if (method == null) {
                              method = MethodCache.load((char) (58484 - TextUtils.indexOf("", "")),
                                    TextUtils.indexOf("", "", 0) + 24,
                                    ViewConfiguration.getPressedStateDuration() >> 16, -1775109222, false,
                                    "", new Class[]{Object.class, Object.class});
                           }
                           ((Method) method).invoke(null, cursorArgs);
                        } catch (Throwable e) {
                           failure = e;
                           break decode;
                        }
                     }
                     int endStep = decodeStep + 65;
                     decodeCounter = endStep % 128;
                     int endParity = endStep % 2;
                  }
                  out[0] = new String(decoded);
                  return;
               }
               // Same reversed lookup over the int indices, but a local counter advances the
               // cursor instead of a reflective call.
               int next = 0;
               cursor.length = indices.length;
               char[] decoded = new char[cursor.length];
               while (true) {
                  cursor.index = next;
                  if (cursor.index >= cursor.length) {
                     break;
                  }
                  decoded[cursor.index] = (char) (table[indices[cursor.length - 1 - cursor.index]
                        - offset] - key);
                  next = cursor.index + 1;
               }
               out[0] = new String(decoded);
               return;
            }
            // Bytes are also read in reverse, yet the offset is added rather than subtracted;
            // bytes are signed, so a byte of -5 with offset 127 reads table[122].
            cursor.length = bytes.length;
            char[] decoded = new char[cursor.length];
            cursor.index = 0;
            while (true) {
               if (cursor.index >= cursor.length) {
                  out[0] = new String(decoded);
                  return;
               }
               decoded[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset]
                     - key);
               try {
                  Object[] cursorArgs = new Object[2];
                  cursorArgs[1] = cursor;
                  cursorArgs[0] = cursor;
                  Object method = MethodCache.get(-2033975749);
                  if (method == null) {
                     method = MethodCache.load((char) (58484
                           - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                           KeyEvent.getDeadChar(0, 0) + 24, Color.red(0), -1775109222, false, "",
                           new Class[]{Object.class, Object.class});
                  }
                  ((Method) method).invoke(null, cursorArgs);
               } catch (Throwable e) {
                  failure = e;
                  // A plain break leaves the loop and falls to the rethrow below, just as break
                  // decode does.
                  break;
               }
            }
         }
         // Method.invoke wraps a thrown exception in InvocationTargetException, so a non-null
         // cause is thrown instead of that wrapper.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Builds the name of a reflectively loaded method from nameBytes.
   private static String decodeName(byte start, byte count, short base) {
      // Writes 1 - 3 * count bytes: the first is 68 - 3 * base, and each following byte adds the
      // next nameBytes entry, starting at start + 5. With count 0 the array has one byte, and the
      // loop returns right after writing it, as index 0 equals last, without reading nameBytes.
      int scaledCount = count * 3;
      int position = start + 4;
      int value = 68 - base * 3;
      byte[] source = nameBytes;
      byte[] result = new byte[1 - scaledCount];
      int last = 0 - scaledCount;
      int index;
      // When nameBytes is null the first value is shifted by last, and the loop can return without
      // reading it only when last is 0.
      if (source == null) {
         value += last;
         index = 0;
      } else {
         index = 0;
      }
      while (true) {
         result[index] = (byte) value;
         position++;
         int nextIndex = index + 1;
         if (index == last) {
            // String(byte[], int) puts each byte in the low 8 bits of a char with a zero high
            // byte, with no charset decoding.
            return new String(result, 0);
         }
         value += source[position];
         index = nextIndex;
      }
   }

   /**
    * Called from the static initializer before anything reads nameBytes; package-private, so code
    * in the same package can call it again to reset the bytes and the seed.
    */
   static void initNameBytes() {
      nameBytes = new byte[]{};
      nameSeed = 187;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable leaves unchanged, checked or not; the
      // RuntimeException return type lets callers write throw sneakyThrow(...) so the path ends
      // there.
      throw (T) thrown;
   }
}
