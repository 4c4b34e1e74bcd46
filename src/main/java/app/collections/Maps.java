/*
 * Turns pairs into an insertion-ordered map, sized in advance so that inserting the pairs does not
 * rehash.
 */
package app.collections;

import java.util.LinkedHashMap;
import java.util.Map;

import app.result.Pair2;

/** Map helpers for pair lists. */
public abstract class Maps {
    /** An insertion-ordered map of the pairs. */
    public static Map mapOf(Pair2... pairs) {
        LinkedHashMap map = new LinkedHashMap<>(capacityFor(pairs.length));
        putPairs(map, pairs);
        return map;
    }

    /** A hash map capacity that holds expectedSize entries without rehashing. */
    public static int capacityFor(int expectedSize) {
        // Below 3, it adds one, so 2 gives 3. Otherwise it divides by the 0.75 load factor and
        // adds one, so 6 gives 8.0 + 1 = 9.
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
    }

    public static void putPairs(Map map, Pair2[] pairs) {
        for (Pair2 pair : pairs) {
            // If a first element repeats, the later second element wins but keeps the earlier
            // key's position.
            map.put(pair.first, pair.second);
        }
    }
}
