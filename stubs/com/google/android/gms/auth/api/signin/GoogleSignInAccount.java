// Stand-in for Google sign-in: a signed-in account and the scopes it was granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class GoogleSignInAccount {
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(Set<Scope> grantedScopes) {
        this.grantedScopes = grantedScopes;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{grantedScopes=" + grantedScopes + "}";
    }
}
