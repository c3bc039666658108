package e;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import org.junit.Test;

/** The lazy value, list and suppressed-exception helpers of package e. */
public class HelpersTest {
    @Test
    public void lazyRunsOnce() {
        int[] n = {0};
        Lazy<String> l = g_2.a(() -> "v" + ++n[0]);
        assertFalse(l.isInitialized());
        assertEquals("Lazy value not initialized yet.", l.toString());
        assertEquals("v1", l.getValue());
        assertEquals("v1", l.getValue());
        assertTrue(l.isInitialized());
        assertEquals("v1", l.toString());
        assertEquals(1, n[0]);
    }

    @Test
    public void lazyRetriesAfterThrow() {
        int[] n = {0};
        Lazy<Integer> l = g_2.a(() -> {
            if (++n[0] == 1) throw new IllegalStateException();
            return n[0];
        });
        assertThrows(IllegalStateException.class, l::getValue);
        assertFalse(l.isInitialized());
        assertEquals(2, (int) l.getValue());
        assertEquals(2, (int) l.getValue());
    }

    @Test
    public void lists() {
        List<String> empty = e.o.i.a();
        assertTrue(empty.isEmpty());
        assertSame(empty, e.o.i.a(new String[0]));
        assertSame(empty, e.o.i.a(Collections.<String>emptyList()));
        List<String> one = e.o.h.a("x");
        assertEquals(Collections.singletonList("x"), one);
        assertThrows(UnsupportedOperationException.class, () -> one.add("y"));
        assertSame(one.getClass(), e.o.i.a(Arrays.asList("x")).getClass());
        String[] arr = {"a", "b"};
        List<String> two = e.o.d_2.a(arr);
        assertEquals(Arrays.asList("a", "b"), two);
        arr[0] = "c";
        assertEquals("c", two.get(0));
        assertEquals(two, e.o.i.a(arr));
        assertSame(two, e.o.i.a(two));
    }

    @Test
    public void addsSuppressed() {
        Throwable cause = new RuntimeException(), ex = new IllegalStateException();
        b_2.a(cause, ex);
        assertArrayEquals(new Throwable[]{ex}, cause.getSuppressed());
        assertEquals(0, ex.getSuppressed().length);
    }
}
