/*
 * Steps an index forward or backward through 0 to max inclusive, wrapping at either end; the
 * middle parameter is ignored.
 */
package unnamed;

public final class CycleIndex {
    public static int increaseWrap(int index, int unused, int max) {
        // With max 3, index 3 wraps to 0; any index above max also resets to 0.
        if (index < max) {
            index++;
        } else {
            index = 0;
        }
        return index;
    }

    public static int decreaseWrap(int index, int unused, int max) {
        // Index 0 or any negative index wraps to max.
        if (index > 0) {
            index--;
        } else {
            index = max;
        }
        return index;
    }
}
