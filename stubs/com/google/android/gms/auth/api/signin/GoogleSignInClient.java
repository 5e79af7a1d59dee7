// Stand-in for Google sign-in (not rebuilt): a silent sign-in always succeeds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forResult(new GoogleSignInAccount());
    }
}
