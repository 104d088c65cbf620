/*
 * Checks two helpers without the phone: the score record's round trip with its empty default, and
 * index wrapping.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RulesTest {

    @Test
    public void rankDataRoundTripSortsHighestFirstAndNoRecordIsFiveZeros() {
        RankData data = new RankData();
        data.scores = new int[] {3, 9, 1, 7, 5};
        assertArrayEquals(new int[] {9, 7, 5, 3, 1}, RankData.deserialize(RankData.serialize(data)).scores);
        assertArrayEquals(new int[5], RankData.deserialize(null).scores);
    }

    @Test
    public void cycleIndexWrapsAtBothEnds() {
        // Stepping by one within 0 to 6 wraps past 6 to 0 and below 0 to 6.
        assertEquals(6, CycleIndex.increaseWrap(5, 1, 6));
        assertEquals(0, CycleIndex.increaseWrap(6, 1, 6));
        assertEquals(0, CycleIndex.decreaseWrap(1, 1, 6));
        assertEquals(6, CycleIndex.decreaseWrap(0, 1, 6));
    }
}
