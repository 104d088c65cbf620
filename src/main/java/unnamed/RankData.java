/*
 * Holds a score table and converts it to and from bytes. serialize writes the count and then each
 * score as big-endian ints. deserialize reads the same layout back and sorts the scores
 * descending. Only deserialize sorts.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RankData {
    /**
     * Defaults to five zeros; deserialize may replace it with an array of whatever length was
     * stored.
     */
    public int[] scores = new int[5];// 排行從大到小

    /**
     * Example: scores {10, 30, 20} become 16 bytes, holding the ints 3, 10, 30, 20. Returns null
     * if a write throws.
     */
    public static byte[] serialize(RankData data) {
        int[] array = data.scores;
        int length = array.length;
        byte[] array2 = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(
                byteArrayOutputStream);
        try {
            dataOutputStream.writeInt(length);
            for (int i = 0; i < length; i++) {
                dataOutputStream.writeInt(array[i]);
            }
            array2 = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(null, "RankData serialsize error!");
        } finally {
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                    dataOutputStream = null;
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                    byteArrayOutputStream = null;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.error(null, "Close dos or baos outputStream error!");
            }
        }
        return array2;
    }

    /**
     * Null input yields the default five zeros. If reading throws partway, scores also stays at
     * the default, because the new array is assigned only after all reads and the sort finish.
     */
    public static RankData deserialize(final byte[] array) {
        final RankData data = new RankData();
        if (array == null) {
            return data;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                array);
        DataInputStream dataInputStream = new DataInputStream(
                byteArrayInputStream);
        try {
            int length = dataInputStream.readInt();
            final int[] scores = new int[length];
            for (int i = 0; i < length; i++) {
                scores[i] = dataInputStream.readInt();
            }
            sortDescending(scores);
            data.scores = scores;
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.error(null, "RankData deserialize error!");
        } finally {
            try {
                if (dataInputStream != null) {
                    dataInputStream.close();
                    dataInputStream = null;
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                    byteArrayInputStream = null;
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
                Log.error(null, "Close dis or bais outputStream error!");
            }
        }
        return data;
    }

    /**
     * Swaps any later larger value into position i. Example {10, 30, 20}: i=0 swaps in 30, giving
     * {30, 10, 20}; i=1 swaps in 20, giving {30, 20, 10}.
     */
    private static void sortDescending(final int[] array) {
        for (int i = 0; i < array.length; ++i) {
            for (int j = i + 1; j < array.length; ++j) {
                if (array[i] < array[j]) {
                    final int n = array[i];
                    array[i] = array[j];
                    array[j] = n;
                }
            }
        }
    }
}
