package com.garvevik.mtools.core.session.crypto;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts short texts with an AES key kept in a file of the app's no-backup
 * storage, so the key never leaves the device with a backup of the stored values.
 * A lost or replaced key file makes the stored values unreadable: decrypt then throws a
 * {@link CryptoException}.
 */
class KeyFileStore {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;

    private final File keyFile;

    KeyFileStore(Context context, String keyAlias) {
        this.keyFile = new File(context.getNoBackupFilesDir(), keyAlias + ".key");
    }

    /**
     * @return Base64 of the IV followed by the cipher text
     */
    String encrypt(String plainText) {
        try {
            Cipher cipher = newCipher();
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] output = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, output, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(output, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            throw new CryptoException("Could not encrypt the value.", e);
        }
    }

    String decrypt(String encryptedText) {
        try {
            byte[] input = Base64.decode(encryptedText, Base64.NO_WRAP);
            if (input.length <= IV_LENGTH || !keyFile.exists()) {
                throw new CryptoException("The stored value can no longer be read.", null);
            }
            Cipher cipher = newCipher();
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(TAG_LENGTH_BITS, input, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            throw new CryptoException("The stored value can no longer be read.", e);
        }
    }

    private Cipher newCipher() {
        try {
            return Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new IncompatibleDeviceException(e);
        }
    }

    private SecretKey getOrCreateKey() throws IOException, NoSuchAlgorithmException {
        if (keyFile.exists()) {
            byte[] encoded = new byte[(int) keyFile.length()];
            try (FileInputStream in = new FileInputStream(keyFile)) {
                int read = 0;
                while (read < encoded.length) {
                    int n = in.read(encoded, read, encoded.length - read);
                    if (n < 0) break;
                    read += n;
                }
            }
            return new SecretKeySpec(encoded, "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        File parent = keyFile.getParentFile();
        if (parent != null && !parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(keyFile)) {
            out.write(key.getEncoded());
        }
        return key;
    }
}
