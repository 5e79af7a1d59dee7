// Stand-in for Google Play Games sign-in (not rebuilt): the player is not signed in until signIn(),
// then stays signed in for the life of the process.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    static boolean signedIn;

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        signedIn = true;
        return isAuthenticated();
    }
}
