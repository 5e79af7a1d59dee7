// Stand-in for Google Play Games: the signed-in player, with an id made once a process.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class PlayersClient {
    private static final Player player = new Player("g" + Math.abs(UUID.randomUUID().getLeastSignificantBits()));

    public Task<Player> getCurrentPlayer() {
        if (!GamesSignInClient.signedIn) {
            return Tasks.forException(new IllegalStateException("not signed in"));
        }
        return Tasks.forResult(player);
    }
}
