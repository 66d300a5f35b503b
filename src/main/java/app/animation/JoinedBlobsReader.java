/*
 * Concatenates the byte blobs of a query's rows into one array. It first gathers every row, then
 * copies the rows end to end in row order.
 */
package app.animation;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Implements the raw Function, so apply takes an Object; anything but a Cursor fails with
 * ClassCastException.
 */
public final class JoinedBlobsReader implements EventStore.Function {
    /**
     * Shared instance; the reader keeps no state between calls.
     */
    public static final JoinedBlobsReader INSTANCE = new JoinedBlobsReader();

    // Reads every blob of the cursor and joins them into one array.
    @Override
    public final Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        ArrayList<byte[]> chunks = new ArrayList<>();
        int totalLength = 0;
        // Reads column 0 of each row from the cursor's current position; an empty cursor gives a
        // zero-length array.
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(0);
            chunks.add(blob);
            totalLength += blob.length;
        }
        // Blobs of 3 and 5 bytes give an 8-byte result, with the second copied at offset 3.
        byte[] result = new byte[totalLength];
        // offset moves past each copied chunk, so the rows land in cursor order.
        int offset = 0;
        for (int index = 0; index < chunks.size(); index++) {
            byte[] chunk = chunks.get(index);
            System.arraycopy(chunk, 0, result, offset, chunk.length);
            offset += chunk.length;
        }
        return result;
    }
}
