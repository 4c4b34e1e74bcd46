/*
 * Checks small runtime helpers, each built directly with no shared state. It covers lazy values in
 * every thread-safety mode, value equality for Success, Failure, Pair2 and SurfaceFrame, the enum
 * entries list, how SelectState completion dispatches on its result, and dead-key composition.
 */
package app.result;

import static org.junit.Assert.*;

import android.util.Size;
import android.view.KeyCharacterMap;

import app.session.DeadKeyComposer;
import app.value.Value;
import enums.EnumEntriesList;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.Disposable;
import select.Continuation;
import select.ResultWrapper;
import select.Resumer;
import select.SelectResult;
import select.Segment;
import select.SelectState;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void lazies() {
        // In every mode the counter shows the initializer ran once across two reads. toString
        // shows a fixed placeholder before the first read and the value afterwards.
        for (LazyThreadSafetyMode mode : LazyThreadSafetyMode.values()) {
            int[] n = {0};
            Lazy l = Lazies.lazy(mode, () -> "v" + ++n[0]);
            assertEquals("Lazy value not initialized yet.", l.toString());
            assertEquals("v1", l.getValue()); assertEquals("v1", l.getValue());
            assertEquals("v1", l.toString()); assertEquals(1, n[0]);
        }
    }

    @Test
    public void valueEquality() {
        Value v = new Value() { };
        // Both anonymous Value instances use identity equality, so Success is equal only for the
        // same payload, and its hash equals the payload's hash. Failure likewise compares its
        // exception by identity.
        assertEquals(new Success(v), new Success(v)); assertEquals(v.hashCode(), new Success(v).hashCode());
        assertNotEquals(new Success(v), new Success(new Value() { }));
        Exception e = new Exception();
        assertEquals(new Failure(e), new Failure(e)); assertNotEquals(new Failure(e), new Failure(new Exception()));
        assertEquals(new Pair2<>("a", 1), new Pair2<>("a", 1)); assertEquals(new Pair2<>("a", 1).hashCode(), new Pair2<>("a", 1).hashCode());
        // A Pair2 of two nulls hashes to 0.
        assertNotEquals(new Pair2<>("a", 1), new Pair2<>("a", 2)); assertEquals(0, new Pair2<>(null, null).hashCode());
        float[] m = {1f};
        assertEquals(new SurfaceFrame(null, new Size(1, 2), m), new SurfaceFrame(null, new Size(1, 2), m));
        assertEquals(new SurfaceFrame(null, new Size(1, 2), m).hashCode(), new SurfaceFrame(null, new Size(1, 2), m).hashCode());
        // The float array is compared by reference: a clone with the same contents makes the
        // frames unequal.
        assertNotEquals(new SurfaceFrame(null, new Size(1, 2), m), new SurfaceFrame(null, new Size(1, 2), m.clone()));
    }

    @Test
    public void enumEntries() {
        // Wraps the values array: size 3, PUBLICATION at index 1 and NONE at 2. Lookups with an
        // object of another type return false or -1 instead of throwing, and get(3) reports both
        // index and size.
        EnumEntriesList l = new EnumEntriesList(LazyThreadSafetyMode.values());
        assertEquals(3, l.size()); assertSame(LazyThreadSafetyMode.PUBLICATION, l.get(1));
        assertTrue(l.contains(LazyThreadSafetyMode.NONE)); assertEquals(2, l.indexOf(LazyThreadSafetyMode.NONE)); assertEquals(2, l.lastIndexOf(LazyThreadSafetyMode.NONE));
        assertFalse(l.contains(SelectResult.REREGISTER)); assertEquals(-1, l.indexOf(SelectResult.REREGISTER)); assertEquals(-1, l.lastIndexOf("x"));
        assertEquals("index: 3, size: 3", assertThrows(IndexOutOfBoundsException.class, () -> l.get(3)).getMessage());
    }

    @Test
    public void selectState() {
        List<Object> seen = new ArrayList<>();
        Object ctx = new Object();
        Resumer r = new Resumer(ctx) { public Object doSelect(Continuation c) { seen.add(c); return "back"; } };
        SelectState s = new SelectState(r, null, null, null, null, null, null);
        s.complete();
        s.result = "other"; s.complete();
        s.selectedIndex = 4; s.result = (Segment) (i, c) -> { seen.add(i); seen.add(c); }; s.complete();
        s.result = (Disposable) () -> seen.add("disposed"); s.complete();
        assertEquals(List.of(4, ctx, "disposed"), seen);
        seen.clear();
        // resume stores the value, leaves label negative, passes the wrapper itself to doSelect
        // and returns its result.
        ResultWrapper w = new ResultWrapper(r, null);
        assertEquals("back", w.resume("v"));
        assertEquals("v", w.value); assertTrue(w.label < 0); assertEquals(List.of(w), seen);
    }

    @Test
    public void deadKeys() {
        int acute = KeyCharacterMap.COMBINING_ACCENT | 0xB4, umlaut = KeyCharacterMap.COMBINING_ACCENT | 0xA8;
        DeadKeyComposer d = new DeadKeyComposer();
        d.composeChar(acute);
        assertEquals(0xB4, d.getLocalVersion(null, null));
        assertEquals(Character.valueOf('\u00e9'), d.composeChar('e')); assertEquals(0, d.getLocalVersion(null, null));
        d.composeChar(acute); assertEquals(Character.valueOf('q'), d.composeChar('q'));
        d.composeChar(acute); d.composeChar(umlaut);
        assertEquals(0x385, d.getLocalVersion(null, null));
    }
}
