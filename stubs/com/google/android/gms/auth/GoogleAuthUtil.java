// Stand-in for Play services' GoogleAuthUtil (not available): the token is computed from the
// account name and scope.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {

    /**
     * Never throws; the real call fetches a token from Google.
     */
    public static String getToken(Context context, Account account, String scope) throws IOException {
        return UUID.nameUUIDFromBytes((account.name + " " + scope).getBytes()).toString();
    }
}
