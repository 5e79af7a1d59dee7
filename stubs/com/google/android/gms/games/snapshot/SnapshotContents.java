// Stand-in for Google Play Games saved games: the bytes of an opened snapshot.
package com.google.android.gms.games.snapshot;

import java.io.IOException;
import java.util.Arrays;

public class SnapshotContents {
    private byte[] bytes;

    SnapshotContents(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean writeBytes(byte[] content) {
        bytes = Arrays.copyOf(content, content.length);
        return true;
    }

    public byte[] readFully() throws IOException {
        return Arrays.copyOf(bytes, bytes.length);
    }
}
