package com.jalvolia.zoom.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.io.FileNotFoundException;
import java.io.OutputStream;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.Primitives;

// This class handles encryption of JSON session config.
public final class ConfigStore implements ZoomEncryptStrings {
  
  public int version;
  public boolean enabled;
  public ZoomSessionManager.SessionConfig settings;

  public static byte[] cachedKey = null;
  public static byte[] getKey(Context context) throws Exception {
    if (cachedKey == null) {
      cachedKey = getSecret(context);
    }
    return Encryptor.concat(new byte[][] {cachedKey});
  }

  // Reads the secret stored in app-local storage, or creates and stores a new one
  // if no secret is stored yet.
  public static byte[] getSecret(Context context) throws Exception {
    String secureValue = Settings.Secure.getString(context.getContentResolver(), decryptString(58, 10, '\u0000').intern());
    String obfuscatedFilename = Encryptor.hashName(context.getPackageName() + secureValue + decryptString(68, 10, '\u0000').intern());
    byte[] finalSecret = null;
    try {
      finalSecret = CameraInfo.readFile(context, obfuscatedFilename);
    } catch (FileNotFoundException e) {
    }
    if (finalSecret == null) {
      // Fall back to the file name built from the setting key and copy its secret to the current file name
      String fallbackFilename = Encryptor.hashName(context.getPackageName() + decryptString(58, 10, '\u0000').intern() + decryptString(68, 10, '\u0000').intern());
      try { 
        finalSecret = CameraInfo.readFile(context, fallbackFilename);
        OutputStream out = context.openFileOutput(obfuscatedFilename, Context.MODE_PRIVATE);
        out.write(finalSecret);
        out.close();
      } catch (FileNotFoundException e) {
      }
    }

    if (finalSecret == null) {
      finalSecret = AppUtils.randomBytes(32, 128);
      OutputStream out = context.openFileOutput(obfuscatedFilename, Context.MODE_PRIVATE);
      out.write(finalSecret);
      out.close();
    }
    return finalSecret;
  }

  // Seed for the device hash: the stored secret, Base64-encoded.
  public static String getDeviceSeed(Context context) throws Exception {
    return android.util.Base64.encodeToString(getSecret(context), android.util.Base64.NO_WRAP);
  }

  public static byte[] getCipherKey(Context context) throws Exception {
    return Encryptor.deriveKey(getKey(context), decryptString(91, 14, '\u0000').intern());
  }
  
  public static ConfigStore instance = null;
  public static synchronized ConfigStore getInstance(Context context) throws Exception {
    if (instance == null) {
      instance = new ConfigStore(context);
    }
    return instance;
  }
  
  // Read and decrypt config from app-local storage
  public ConfigStore(Context context) throws Exception {
    String obfuscatedFilename = Encryptor.fileNameFor(getKey(context), decryptString(78, 13, '\u51cd').intern());
    byte[] configJSON;
    byte[] secret = getCipherKey(context);

    try {
      configJSON = CameraInfo.readEncryptedFile(context, obfuscatedFilename, secret);
      JSONObject json = new JSONObject(new String(configJSON, 0, configJSON.length, decryptString(0, 5, '\u0000').intern()));
      version = json.getInt(decryptString(5, 14, '\u0000').intern());
      enabled = json.optBoolean(decryptString(19, 9, '\u8e39').intern());

      String settingsStr = json.optString(decryptString(28, 8, '\ufd52').intern(), null);
      if (settingsStr != null) {
        Object parsed = new Gson().fromJson(settingsStr, ZoomSessionManager.SessionConfig.class);
        settings = (ZoomSessionManager.SessionConfig) Primitives.wrap(ZoomSessionManager.SessionConfig.class).cast(parsed);
      } else {
        settings = new ZoomSessionManager.SessionConfig();
      }
    } catch (FileNotFoundException e) {
      version = 0;
      settings = new ZoomSessionManager.SessionConfig();
    }
  }

  public static void writeConfig(ConfigStore store, Context context) throws Exception {
    instance = store;

    JSONObject json = new JSONObject();
    json.put(decryptString(5, 14, '\u0000').intern(), store.version);
    json.put(decryptString(19, 9, '\u8e39').intern(), store.enabled);

    Gson mapper = new Gson();
    String settingsToSave = store.settings != null
                            ? mapper.toJson(store.settings, store.settings.getClass())
                            : mapper.toJson(JsonNull.INSTANCE);
    json.put(decryptString(28, 8, '\ufd52').intern(), settingsToSave);
    json.put(decryptString(52, 6, '\u5976').intern(), AppUtils.randomString(16, 32));

    byte[] configJSON = json.toString().getBytes(decryptString(0, 5, '\u0000').intern());
    String obfuscatedFilename = Encryptor.fileNameFor(getKey(context), decryptString(78, 13, '\u51cd').intern());
    byte[] secret = getCipherKey(context);
    byte[] encrypted = new SecretCipher(secret).encrypt(configJSON);

    OutputStream out = context.openFileOutput(obfuscatedFilename, Context.MODE_PRIVATE);
    out.write(encrypted);
    out.close();
  }
  
  public abstract static class ConfigUpdateTask {
    public abstract void apply(ConfigStore config);

    public final synchronized void execute(Context context) {
      try {
        ConfigStore config = new ConfigStore(context);
        apply(config);
        writeConfig(config, context);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
  }

  @SuppressLint("StaticFieldLeak")
  public static void saveSettings(Context context, final boolean enabled, final ZoomSessionManager.SessionConfig settings) {
    new ConfigUpdateTask() {
      @Override
      public final void apply(ConfigStore config) {
        ConfigStore.setEnabled(config, enabled);
        ConfigStore.setVersion(config, settings.retryCount.intValue());
        ConfigStore.setSettings(config, settings);
      }
    }.execute(context);
  }
  
  @SuppressLint("StaticFieldLeak")
  public static void consumeVersion(Context context) {
    new ConfigUpdateTask() {
      @Override
      public final void apply(ConfigStore config) {
        if (ConfigStore.getVersion(config) > 0) {
          ConfigStore.decrementVersion(config);
        }
      }
    }.execute(context);
  }

  public static boolean hasStoredVersion(Context context) {
    try {
      return getInstance(context).version > 0;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  
  // Getters
  
  public static synchronized ZoomSessionManager.SessionConfig getSettings() {
    ConfigStore store = instance;
    if (store != null) {
      return store.settings;
    } else {
      try {
        throw new RuntimeException(decryptString(36, 16, '\u0000').intern());
      } catch (Exception e) {
        ErrorLogger.logException(e);
        return new ZoomSessionManager.SessionConfig();
      }
    }
  }
  public static int getCount() { return getSettings().count.intValue(); }
  public static int getVersion(ConfigStore store) { return store.version; }
  
  public static boolean isEnabled() { return getSettings().enabled; }
  public static boolean isActive() { return getSettings().debug; }
  public static boolean isRequired() { return getSettings().required; }
  public static boolean isAllowed() { return !getSettings().disabled.booleanValue(); }
  public static Double getThreshold() { return getSettings().minBrightness; }
  public static boolean isEnabledFor(Context context) {
    try {
      return getInstance(context).enabled;
    } catch (Exception e) {
      return false;
    }
  }
  
  // Setters
  
  public static ZoomSessionManager.SessionConfig setSettings(ConfigStore store, ZoomSessionManager.SessionConfig settings) {
    return (store.settings = settings);
  }
  
  public static int setVersion(ConfigStore store, int value) { return (store.version = value); }
  // Returns the value before the decrement
  public static int decrementVersion(ConfigStore store) { return store.version--; }
  public static boolean setEnabled(ConfigStore store, boolean value) { return (store.enabled = value); }
  
  

  public static long xorSeed;
  public static char[] charPool;

  static {
    initConstants();
  }

  // Decodes an obfuscated string from the character pool.
  public static String decryptString(int offset, int length, char xorKey) {
    char[] temp = new char[length];
    for (int i = 0; i < length; i++) {
      temp[i] = (char)(charPool[offset + i] ^ i * xorSeed ^ xorKey);
    }
    return new String(temp);
  }
  public static void initConstants() {
    xorSeed = 2745328242349875898L;
    charPool = new char[] {};
  }
}
