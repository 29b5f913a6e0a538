/*
 * Provides the authenticator that the account manager binds to: onCreate builds the Authenticator
 * once per service instance, onBind hands out its binder, and getAccount builds the account object
 * that the sync adapters are tied to. Every authenticator operation returns null, so no request to
 * add, edit, confirm or fetch tokens for the account produces a result bundle.
 */
package cz.dalrodor.eventlist.core.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cz.dalrodor.eventlist.core.R;

/**
 * Authenticator service for the local account the sync adapters run under. The account has no
 * credentials, so the authenticator supports nothing and answers null.
 */
public class AccountService extends Service {

    private Authenticator authenticator;

    /**
     * The one sync account, named after the app.
     */
    public static Account getAccount(Context context) {
        // Builds a new Account on every call; Account equality goes by name and type, so every
        // copy names the same account. The type string is the key the account manager uses to
        // match the account to this authenticator.
        return new Account(context.getString(R.string.app_name), context.getString(R.string.account_type));
    }

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // authenticator is set in onCreate, which the Service lifecycle always runs before onBind.
        return authenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            return null;
        }
    }
}
