package com.garvevik.mtools.core.session.crypto;

import android.content.Context;

import com.garvevik.mtools.core.session.crypto.storage.KeyValueStorage;
import com.garvevik.mtools.core.session.model.AppCredentials;

/**
 * Keeps the session credentials in a {@link KeyValueStorage}: the access and refresh tokens
 * encrypted through a {@link KeyFileStore}, the expiry and the time of saving in plain text.
 * When the stored tokens can no longer be decrypted they are dropped and the listener set with
 * {@link #setOnCredentialsLost(Runnable)} is told.
 */
public class CryptoManager {
    private static final String KEY_ALIAS = "com.mtools.authentication.key";
    private static final String KEY_ACCESS_TOKEN = "prefs::access_token";
    private static final String KEY_REFRESH_TOKEN = "prefs::refresh_token";
    private static final String KEY_EXPIRY = "prefs::access_token_expiry";
    private static final String KEY_TIMESTAMP = "prefs::access_token_timestamp";

    private final KeyValueStorage storage;
    private final KeyFileStore keyFileStore;
    private Runnable onCredentialsLost;

    public CryptoManager(Context context, KeyValueStorage storage) {
        this.storage = storage;
        this.keyFileStore = new KeyFileStore(context, KEY_ALIAS);
    }

    public void setOnCredentialsLost(Runnable onCredentialsLost) {
        this.onCredentialsLost = onCredentialsLost;
    }

    public boolean hasAccessToken() {
        return storage.get(KEY_ACCESS_TOKEN) != null;
    }

    /**
     * @throws CredentialsManagerException when nothing is stored, or, with a {@link CryptoException}
     *                                     cause, when the stored tokens can no longer be decrypted
     */
    public AppCredentials readCredentials() {
        String accessToken = storage.get(KEY_ACCESS_TOKEN);
        String refreshToken = storage.get(KEY_REFRESH_TOKEN);
        if (accessToken == null || refreshToken == null) {
            throw new CredentialsManagerException("No credentials are stored.");
        }
        try {
            String expiry = storage.get(KEY_EXPIRY);
            return new AppCredentials(
                    keyFileStore.decrypt(accessToken),
                    keyFileStore.decrypt(refreshToken),
                    expiry == null ? 0L : Long.parseLong(expiry));
        } catch (CryptoException e) {
            clearCredentials();
            if (onCredentialsLost != null) {
                onCredentialsLost.run();
            }
            throw new CredentialsManagerException("The stored credentials were lost.", e);
        }
    }

    /**
     * @throws CredentialsManagerException with a {@link CryptoException} cause when they cannot be encrypted
     */
    public void saveCredentials(AppCredentials credentials) {
        try {
            storage.put(KEY_ACCESS_TOKEN, keyFileStore.encrypt(credentials.getAccessToken()));
            storage.put(KEY_REFRESH_TOKEN, keyFileStore.encrypt(credentials.getRefreshToken()));
        } catch (CryptoException e) {
            throw new CredentialsManagerException("The credentials could not be saved.", e);
        }
        storage.put(KEY_EXPIRY, String.valueOf(credentials.getExpiry()));
        storage.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
    }

    public void clearCredentials() {
        storage.remove(KEY_ACCESS_TOKEN);
        storage.remove(KEY_REFRESH_TOKEN);
    }

    public void remove(String key) {
        storage.remove(key);
    }
}
