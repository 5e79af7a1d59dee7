// Stand-in for Google Play Games saved games: a small working store that keeps each committed
// snapshot by name for the life of the process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    private static final Map<String, SnapshotMetadata> metadataStore = new HashMap<>();
    private static final Map<String, byte[]> contentStore = new HashMap<>();

    /**
     * Never holds a conflict; the real class also offers isConflict() and getConflict().
     */
    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        SnapshotMetadata saved = metadataStore.get(fileName);
        if (saved == null && !createIfNotFound) {
            return Tasks.forException(new IllegalStateException("no snapshot named " + fileName));
        }
        if (saved == null) {
            saved = new SnapshotMetadata(fileName, null);
            metadataStore.put(fileName, saved);
            contentStore.put(fileName, new byte[0]);
        }
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(saved, contentStore.get(fileName))));
    }

    /**
     * The conflict policy is ignored, as no conflict can arise in this store.
     */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        return open(fileName, createIfNotFound);
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata, int conflictPolicy) {
        return open(metadata.getUniqueName(), false);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        SnapshotMetadata metadata = new SnapshotMetadata(snapshot.getMetadata().getUniqueName(), change);
        try {
            contentStore.put(metadata.getUniqueName(), snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        metadataStore.put(metadata.getUniqueName(), metadata);
        return Tasks.forResult(metadata);
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots));
    }
}
