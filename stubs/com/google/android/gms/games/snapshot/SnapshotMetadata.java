// Stand-in for Google Play Games saved games: a snapshot's name and its last metadata change.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String uniqueName;
    private final SnapshotMetadataChange change;

    public SnapshotMetadata(String uniqueName, SnapshotMetadataChange change) {
        this.uniqueName = uniqueName;
        this.change = change;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
