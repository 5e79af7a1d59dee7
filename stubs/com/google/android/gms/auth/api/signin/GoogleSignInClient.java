// Stand-in for Google sign-in (not rebuilt): a silent sign-in grants the scopes asked for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forResult(new GoogleSignInAccount(options.scopes));
    }
}
