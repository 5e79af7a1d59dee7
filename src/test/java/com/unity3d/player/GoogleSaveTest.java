/*
 * Checks saved games and in-app review through the managers that a start creates: sign-in, writing
 * and reading back saved text, the CheckFirst answer on later loads, the failure answers when a
 * snapshot cannot be opened, the saved-games screen and the review flow. Failures come from
 * putting a SnapshotsClient whose open fails into the static GoogleSave.snapshotsClient after the
 * start, so the managers use it on their next call.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewManager;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleSaveTest {
    @Test
    public void startSignsInAndReadsThePlayerId() {
        Game.start();
        // The player id is logged under the MainActivity tag as 用户ID= followed by word characters.
        assertTrue(Game.logs("MainActivity").stream().anyMatch(m -> m.matches("用户ID=\\w+")));
    }

    @Test
    public void firstLoadSendsTheSavedTextAndLaterLoadsCheckFirst() {
        Game.start();
        MainActivity.googleSave.WriteData("coins=7");
        assertEquals(1, Game.count("SDK.SaveDataSsuccess()"));

        MainActivity.googleSave.LoadSaveData();
        // The first load after a write sends the saved text exactly as it was written.
        assertTrue(Game.sent().contains("SDK.SetUserData(coins=7)"));
        MainActivity.googleSave.LoadSaveData();
        // A later load sends CheckFirst, once here.
        assertEquals(1, Game.count("SDK.CheckFirst()"));
    }

    @Test
    public void savedTextComesBackOnAFreshInstall() {
        Game.start();
        MainActivity.googleSave.LoadSaveData();
        MainActivity.googleSave.WriteData("level=12");
        assertEquals(1, Game.count("SDK.SaveDataSsuccess()"));

        // Clearing the data preferences imitates a fresh install; the text still comes back, so it
        // is not kept in those preferences alone.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
        Game.start();
        // Clearing the log keeps the earlier load's messages out of the check.
        ShadowLog.clear();
        MainActivity.googleSave.LoadSaveData();
        assertTrue(Game.sent().contains("SDK.SetUserData(level=12)"));
    }

    @Test
    public void loadSendsEmptyDataWhenTheSnapshotCannotBeOpened() {
        Game.start();
        // Set after the start so it replaces the client that the start made; loading goes through
        // the three-argument open.
        GoogleSave.snapshotsClient = new SnapshotsClient() {
            @Override
            public Task<DataOrConflict<Snapshot>> open(String fileName, boolean create, int conflictPolicy) {
                return Tasks.forException(new IOException("offline"));
            }
        };
        ShadowLog.clear();
        MainActivity.googleSave.LoadSaveData();
        // A failed open still answers with SetUserData, carrying empty text.
        assertEquals(1, Game.count("SDK.SetUserData()"));
    }

    @Test
    public void writeSendsSaveDataFailWhenTheSnapshotCannotBeOpened() {
        // Both overloads used for writing fail, so the write fails whether or not a load came
        // first.
        SnapshotsClient offline = new SnapshotsClient() {
            @Override
            public Task<DataOrConflict<Snapshot>> open(String fileName, boolean create) {
                return Tasks.forException(new IOException("offline"));
            }

            @Override
            public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata, int conflictPolicy) {
                return Tasks.forException(new IOException("offline"));
            }
        };
        Game.start();
        GoogleSave.snapshotsClient = offline;
        MainActivity.googleSave.WriteData("coins=7");
        assertEquals(1, Game.count("SDK.SaveDataFail()"));

        Game.start();
        MainActivity.googleSave.LoadSaveData();
        // Set after the load, so the load succeeds and only the write fails.
        GoogleSave.snapshotsClient = offline;
        MainActivity.googleSave.WriteData("coins=8");
        assertEquals(2, Game.count("SDK.SaveDataFail()"));
    }

    @Test
    public void savedGamesScreenOpensForResult9009() {
        Activity activity = Game.start();
        MainActivity.googleSave.showSavedGamesUI();
        assertEquals(9009, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void silentSignInWithDriveScopeCompletes() {
        Game.start();
        MainActivity.googleSave.signInSilently();
        assertTrue(Game.logs(GoogleSave.TAG).contains("Specify Drive Success!!!"));
    }

    @Test
    public void commentLaunchesTheReview() {
        Game.start();
        MainActivity.inAppComment.Comment();
        assertEquals(1, Game.count("SDK.CommentSuccess()"));
    }

    @Test
    public void commentAsksForTheReviewAgainWhenTheFirstRequestFailed() {
        ReviewManager.failNextRequest();
        Game.start();
        MainActivity.inAppComment.Comment();
        // The first review request fails, yet one CommentSuccess arrives, so a failed request is
        // made again.
        assertEquals(1, Game.count("SDK.CommentSuccess()"));
    }
}
