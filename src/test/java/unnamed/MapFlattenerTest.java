package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.fensaza.hnmobileframework.log.HNMapConvertCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapFlattenerTest {
    private final MapFlattener flattener = new MapFlattener();
    private final List<Object> outcomes = new ArrayList<>();

    private final HNMapConvertCallBack callback = new HNMapConvertCallBack() {
        public void onConvertComplete(Map map) { outcomes.add(map); }
        public void onConvertFail(Exception e) { outcomes.add(e); }
    };

    // onConvertComplete is posted to the main looper once the background flattening ends.
    private void awaitCompletion() throws InterruptedException {
        for (int i = 0; i < 250 && outcomes.stream().noneMatch(o -> o instanceof Map); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void flattensNestedMapsAndListsIntoDotPaths() {
        Map<String, Object> nested = Map.of("b", List.of(1, Map.of("c", 2), List.of()));
        assertEquals(Map.of("a.b.0", 1, "a.b.1.c", 2), flattener.flattenMap("a", nested));
    }

    @Test
    public void convertAsyncKeepsTopLevelKeysAndCallsBack() throws Exception {
        flattener.convertAsync(Map.of("x", "1", "a", Map.of("b", List.of(1, 2)), "l", List.of(List.of(3))), callback);
        awaitCompletion();
        assertEquals(List.of(Map.of("x", "1", "a.b.0", 1, "a.b.1", 2, "l.0.0", 3)), outcomes);
    }

    @Test
    public void convertAsyncReportsAFailureThenThePartialMap() throws Exception {
        flattener.convertAsync(Map.of("a", Map.of(7, "not a string key")), callback);
        awaitCompletion();
        assertEquals(2, outcomes.size());
        assertTrue(outcomes.get(0) instanceof ClassCastException);
        assertEquals(Map.of(), outcomes.get(1));
    }
}
