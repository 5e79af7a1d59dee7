/*
 * Connects the Unity game to Google Play Games Services and keeps one cloud save, named "Archive",
 * in Play Games snapshots. The constructor runs Init, which signs the player in and sets the
 * shared snapshotsClient, so every other method needs a constructed instance first. LoadSaveData
 * reads the save once per install and keeps its metadata. WriteData then reopens that same
 * snapshot by its metadata, or opens it by name when nothing was loaded. Results reach Unity only
 * through UnitySendMessage calls to the "SDK" object, such as SetUserData, SaveDataSsuccess and
 * SaveDataFail.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class GoogleSave {

    public static final String TAG = "GoogleSave";

    private Activity activity;
    /**
     * Decoded once in Init and reused as the cover image of every snapshot that WriteData commits.
     */
    private Bitmap bitmap;
    /**
     * Static, so all instances share the client that Init set last; it stays null until the first
     * GoogleSave is constructed.
     */
    public static SnapshotsClient snapshotsClient;
    private Snapshot snapshot;
    /**
     * Set only by a successful LoadSaveData; while it is non-null, WriteData reopens the snapshot
     * through it instead of by name.
     */
    private SnapshotMetadata snapshotMetadata;

    /**
     * Holds the text of the last loaded save, so the final completion listener in LoadSaveData can
     * send it to Unity as a String rather than as the byte array.
     */
    private String saveData = "";

    public GoogleSave(Activity activity) {
        this.activity = activity;
        Init();
    }

    /**
     * The sign-in listeners run asynchronously, so snapshotsClient at the end is assigned before
     * either of them fires; nothing here waits for sign-in to finish.
     */
    public void Init() {
        //云端图标
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon_test);
        PlayGamesSdk.initialize(activity);
        Log.i(TAG, "登录游戏");

        //尝试自动登录
        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(task -> {
            // A failed check counts as not authenticated, so any error falls through to the
            // interactive sign-in.
            boolean isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
            if (isAuthenticated) {
                Log.i(TAG, "自动登录成功");
                CheckUserId();
            } else {
                Log.i(TAG, "展示正式的登录");
                //尝试正常登录
                PlayGames.getGamesSignInClient(activity)
                        .signIn().addOnCompleteListener(task1 -> {
                            // CheckUserId runs whether or not the interactive sign-in succeeded;
                            // the exception logged after it is null on success.
                            CheckUserId();
                            Log.i(TAG, "登录TASK" + task1.getException());
                        });
            }
        });
        //初始化存档
        snapshotsClient = PlayGames.getSnapshotsClient(activity);

    }

    /**
     * 上传存档
     */
    public void WriteData(final String data) {
        // Reopening by the metadata from the last load writes back to the exact snapshot that was
        // read; the second argument is the conflict policy, given as a literal.
        if (snapshotMetadata != null) {
            Task<SnapshotsClient.DataOrConflict<Snapshot>> open = snapshotsClient
                    .open(snapshotMetadata, 1);
            open.addOnCompleteListener(activity, new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                    // getData is null when the open reports a conflict instead of a snapshot, so
                    // both a failed open and a conflict end in SaveDataFail with nothing written.
                    if (!task.isSuccessful() || task.getResult().getData() == null) {
                        Log.i(TAG, "SaveFailed,Info=" + task.getException());
                        UnityPlayer.UnitySendMessage("SDK", "SaveDataFail", "");
                        return;
                    }
                    snapshot = task.getResult().getData();
                    // getBytes uses the platform default charset, the same one LoadSaveData's new
                    // String uses, so the text goes both ways through the same encoding.
                    snapshot.getSnapshotContents().writeBytes(data.getBytes());
                    SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                            .setCoverImage(bitmap)
                            .setDescription("Archive")
                            .build();
                    // commitAndClose uploads the new contents with the cover image and description
                    // and releases the snapshot; only its completion decides between
                    // SaveDataSsuccess and SaveDataFail.
                    PlayGames.getSnapshotsClient(activity).commitAndClose(snapshot, metadataChange)
                            .addOnCompleteListener(task2 -> {
                                if (task2.isSuccessful()) {
                                    Log.i(TAG, "SaveSuccess!!!");
                                    UnityPlayer.UnitySendMessage("SDK", "SaveDataSsuccess", "");
                                } else {
                                    Log.i(TAG, "SaveFailed,Info=" + task2.getException());
                                    UnityPlayer.UnitySendMessage("SDK", "SaveDataFail", "");
                                }
                            });
                }
            });
        } else {
            // With no loaded metadata the snapshot is opened by the name "Archive", and true
            // creates it when no such save exists yet, so a first save has a snapshot to write
            // into.
            Task<SnapshotsClient.DataOrConflict<Snapshot>> open = snapshotsClient
                    .open("Archive", true);
            open.addOnCompleteListener(activity, new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                    if (!task.isSuccessful() || task.getResult().getData() == null) {
                        Log.i(TAG, "SaveFailed,Info=" + task.getException());
                        UnityPlayer.UnitySendMessage("SDK", "SaveDataFail", "");
                        return;
                    }
                    SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
                    snapshot = result.getData();
                    snapshot.getSnapshotContents().writeBytes(data.getBytes());
                    SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                            .setCoverImage(bitmap)
                            .setDescription("Archive")
                            .build();
                    PlayGames.getSnapshotsClient(activity).commitAndClose(snapshot, metadataChange)
                            .addOnCompleteListener(task2 -> {
                                if (task2.isSuccessful()) {
                                    Log.i(TAG, "SaveSuccess!!!");
                                    UnityPlayer.UnitySendMessage("SDK", "SaveDataSsuccess", "");
                                } else {
                                    Log.i(TAG, "SaveFailed,Info=" + task2.getException());
                                    UnityPlayer.UnitySendMessage("SDK", "SaveDataFail", "");
                                }
                            });
                }
            });
        }

    }

    /**
     * Opens the Play Games save picker with the add and delete options on and at most 5 saves
     * listed; 9009 is the request code the chosen result comes back with.
     */
    public void showSavedGamesUI() {
        Log.i("GoogleSave","展示存档");
        Task<Intent> intentTask = PlayGames.getSnapshotsClient(activity)
                .getSelectSnapshotIntent("FarmerVsZombies", true, true, 5);
        Log.i("GoogleSave","展示过程中...");
        // Only a success listener is attached, so if building the intent fails, nothing is shown
        // and nothing is reported.
        intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                Log.i("GoogleSave", "onSuccess: 展示成功");
                activity.startActivityForResult(intent, 9009);
            }
        });
    }

    /**
     * Loads the cloud save only on the first launch of this install: isFirstLauncher flips its
     * flag on its first call, so every later call sends CheckFirst to Unity and returns null
     * instead of a task, and callers must handle that null.
     */
    public Task<byte[]> LoadSaveData() {
        if (!isFirstLauncher()) {
            UnityPlayer.UnitySendMessage("SDK", "CheckFirst", "");
            return null;
        } else {
            // Opens by the name "Archive" with create enabled, the same as WriteData's fallback,
            // with the literal conflict policy 3.
            return
                    snapshotsClient
                            .open("Archive", true, 3)
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // A failed open sends an empty SetUserData so Unity can start
                                    // fresh; the continuation below still runs and fails too,
                                    // because getResult rethrows the open's exception.
                                    Log.e("GoogleSave", "Error while opening Snapshot.", e);
                                    //没有此存档文件准备新建
                                    UnityPlayer.UnitySendMessage("SDK", "SetUserData", "");
                                }
                            }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                                @Override
                                public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                                    Snapshot snapshot = task.getResult().getData();
                                    // Storing the metadata here is what makes later WriteData
                                    // calls update this snapshot instead of opening one by name.
                                    snapshotMetadata = snapshot.getMetadata();
                                    try {
                                        Log.i(TAG, "Load Save Success!!!");
                                        byte[] readFully = snapshot.getSnapshotContents().readFully();
                                        // saveData is filled before returning, because the
                                        // completion listener sends this field and not the task's
                                        // byte result.
                                        saveData=new String(readFully);
                                        return snapshot.getSnapshotContents().readFully();

                                    } catch (IOException e) {
                                        Log.e(TAG, "Error while reading Snapshot.", e);
                                        UnityPlayer.UnitySendMessage("SDK", "SetUserData", "");//没有此存档文件准备新建
                                        return null;
                                    } finally {
                                        // discardAndClose releases the snapshot without
                                        // committing, so reading never changes the cloud copy; it
                                        // runs on both the success path and the IOException path.
                                        snapshotsClient.discardAndClose(snapshot);
                                    }
                                }
                            }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
                                @Override
                                public void onComplete(Task<byte[]> task) {
                                    // A null result means the read failed and an empty SetUserData
                                    // was already sent, so the stored text goes to Unity only
                                    // after a successful read.
                                    if (task.isSuccessful() && task.getResult() != null) {
                                        Log.i(TAG, "Send UserData to Unity...");
                                        UnityPlayer.UnitySendMessage("SDK", "SetUserData", saveData);
                                    }
                                }
                            });
        }

    }

    /**
     * Only logs the current player's ID; getResult throws when the lookup failed, and the catch
     * turns that into a log line.
     */
    public void CheckUserId() {
        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(task -> {
            try {
                Log.i("MainActivity","用户ID="+task.getResult().getPlayerId());
            }catch (Exception e){
                Log.i("MainActivity", "Exception="+e);
            }
        });
    }

    /**
     * Returns true once per app data store: the first call finds no value, writes "1" with a
     * synchronous commit and reports true, and every later call sees "1" and returns false.
     * Calling it uses up the flag, so it is not a read-only check.
     */
    public boolean isFirstLauncher() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        Log.i(TAG, "sharedPreferences=" + sharedPreferences);
        String isFirstLauncher = sharedPreferences.getString("isFirstLauncher", "");
        if (isFirstLauncher == null || isFirstLauncher.equals("")) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("isFirstLauncher", "1");
            edit.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * A separate, silent sign-in through the GoogleSignIn API that asks for the Drive app-folder
     * scope; it only logs the outcome and stores nothing.
     */
    public void signInSilently() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER).build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);
        signInClient.silentSignIn().addOnCompleteListener(activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.i(TAG, "Specify Drive Success!!!");
                        } else {
                            Log.i(TAG, "Specify Drive Fail,e=" + task.getException());
                        }
                    }
                });
    }

}
