package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.jalvolia.zoom.sdk.libs.cm;
import com.jalvolia.zoom.sdk.libs.co;
import com.jalvolia.zoom.sdk.libs.cp;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class ZoomSessionManager implements ZoomEncryptStrings {
    public static String deviceHash;
    public static String packageName;
    public static String sessionId;
    public static String appKey;
    public static int successCount;

    public static ZoomSessionManager instance;
    public final OkHttpClient httpClient;

    public ZoomSessionManager(Context context) {
        httpClient = createHttpClient();
        context.getSystemService(decodeString((char)3718, 5, 0).intern());
        if (deviceHash == null) {
            deviceHash = computeDeviceHash(context);
        }

        if (packageName == null) {
            packageName = context.getPackageName();
        }

        if (appKey == null) {
            appKey = AppUtils.getAppKey(context);
        }
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(decodeString('\u27ee', 12, 60).intern()))
                .getActiveNetworkInfo();
        if (networkInfo != null) {
            boolean isWifi = networkInfo.getType() == 1;
            if (networkInfo.isConnected() & isWifi) {
                return true;
            }
        }
        return false;
    }

    public static synchronized String getDeviceHash(Context context) {
        if (deviceHash == null) {
            deviceHash = computeDeviceHash(context);
        }
        return deviceHash;
    }

    public static OkHttpClient getHttpClient(Context context) {
        return getInstance(context).httpClient;
    }

    public static String computeDeviceHash(Context context) {
        try {
            decodeString('\ue42b', 20, 5).intern();
            return Encryptor.hash(ConfigStore.getDeviceSeed(context), decodeString('\ue42b', 20, 5).intern()).substring(0, 16);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return decodeString('\0', 7, 25).intern();
        }
    }

    public static synchronized ZoomSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZoomSessionManager(context);
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    public final synchronized void requestSessionConfig(Context context, final Callback callback) {
        final Context applicationContext = context.getApplicationContext();
        try {
            Request request = ApiRequests.newRequestBuilder(context, decodeString('\0', 44, 72).intern(), Boolean.FALSE)
                    .cacheControl(new CacheControl.Builder().build()).build();
            httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        processResponse(applicationContext, body != null ? body.string() : "", callback);
                        return;
                    }
                    if (response.code() == 401) {
                        notifyCallback(callback, new Result(false, false));
                        return;
                    }
                    notifyCallback(callback, null);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    notifyCallback(callback, null);
                }
            });
        } catch (ApiRequests.RequestException e2) {
            if (callback != null) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(null);
                    }
                });
            }
        }
    }

    public static void processResponse(Context context, String response, Callback callback) {
        boolean success = false;
        boolean configured = false;
        try {
            Object obj = new Gson().fromJson(response, Response.class);
            Response sessionResponse = (Response) Primitives.wrap(Response.class).cast(obj);
            success = sessionResponse.result.success;
            if (success) {
                ConfigStore.saveSettings(context, sessionResponse.result.message.equals(decodeString('\u646c', 3, 116).intern()), sessionResponse.config);
                SessionConfig sessionConfig = sessionResponse.config;
                ScreenUtils.sessionId = sessionConfig.sessionId;
                sessionId = sessionConfig.mode;
                configured = sessionConfig.enabled;
                ScreenUtils.timeoutSeconds = sessionResponse.config.timeoutSeconds.intValue();
                int maxAttempts = sessionResponse.config.maxAttempts.intValue();

                if (maxAttempts > 0) {
                    Scheduler.schedule(context, maxAttempts);
                }
            }
        } catch (Throwable e) {
            try {
                decodeString('\0', 7, 119).intern();
                decodeString('\0', 39, 126).intern();
                AppUtils.logMessage(e.getMessage());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } finally {
            notifyCallback(callback, new Result(success, configured));
        }

        Telemetry.init(context);
        ResourceLoader.load(context);
    }

    public static void notifyCallback(final Callback callback, final Result result) {
        if (callback != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    public static String buildUserAgent(String str) {
        String separator = decodeString('\0', 1, 59).intern();
        Locale locale = Locale.getDefault();
        StringBuilder sb = new StringBuilder();
        sb.append(decodeString('\0', 24, 35).intern());
        sb.append(packageName);
        sb.append(separator);
        sb.append(str);
        sb.append(separator);
        sb.append(deviceHash);
        sb.append(separator);
        sb.append(Build.MODEL);
        sb.append(separator);
        sb.append(ZoomSDK.version());
        sb.append(separator);
        sb.append(locale.toString());
        sb.append(separator);
        sb.append(locale.getLanguage());
        sb.append(separator);
        sb.append(SessionController.sessionId);
        return sb.toString();
    }

    public static synchronized OkHttpClient createHttpClient() {
        OkHttpClient client;
        try {
            X509TrustManager trustManager = TrustProvider.trustManager();
            SSLContext sslContext = SSLContext.getInstance(decodeString('\ub984', 3, 32).intern());
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            TlsEnforcingSocketFactory socketFactory = new TlsEnforcingSocketFactory(sslContext.getSocketFactory());
            client = new OkHttpClient.Builder().sslSocketFactory(socketFactory, trustManager).build();
            client.connectionPool().evictAll();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
        return client;
    }

    public final void postSessionData(Context context, ApiPayload payload, boolean addTag, final SuccessListener listener) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        JsonObject jsonObject = new JsonObject();
        if (payload.jsonBody != null) {
            jsonObject.add(decodeString('\ud8d0', 7, 459).intern(), payload.jsonBody);
            jsonObject.addProperty(decodeString('\uabb4', 4, 466).intern(), Integer.valueOf(1));
            jsonObject.addProperty(decodeString('\u6058', 3, 470).intern(), Integer.valueOf(1));
            jsonObject.addProperty(decodeString('\0', 4, 473).intern(), SessionController.sessionId);
            jsonObject.addProperty(decodeString('\u26b0', 5, 477).intern(), payload.sessionToken);
            jsonObject.addProperty(decodeString('\0', 2, 482).intern(), ScreenUtils.displayInfo);
            jsonObject.addProperty(decodeString('\0', 2, 484).intern(), packageName);
            jsonObject.addProperty(decodeString('\0', 2, 486).intern(), Build.MODEL);
            jsonObject.addProperty(decodeString('\u0506', 2, 488).intern(), ZoomSDK.version());
            jsonObject.addProperty(decodeString('\0', 4, 490).intern(), UUID.randomUUID().toString());
            jsonObject.addProperty(decodeString('\u7e7b', 5, 494).intern(), "");
            jsonObject.addProperty(decodeString('\0', 8, 499).intern(), "");
            jsonObject.addProperty(decodeString('\0', 2, 507).intern(), deviceHash);
            JsonArray endpoints = new JsonArray();
            endpoints.add(EndpointResolver.resolve(ApiEndpoint.current));
            jsonObject.add(decodeString('\uf24c', 2, 179).intern(), endpoints);
        } else {
            jsonObject.addProperty(decodeString('\0', 14, 165).intern(), payload.eventName);
            ArrayList<String> eventList = payload.eventList;
            JsonElement events;
            if (eventList == null) {
                events = JsonNull.INSTANCE;
            } else {
                Class<?> listClass = eventList.getClass();
                JsonTreeWriter treeWriter = new JsonTreeWriter();
                gson.toJson(eventList, listClass, treeWriter);
                events = treeWriter.get();
            }
            jsonObject.add(decodeString('\uf24c', 2, 179).intern(), events);
            if (addTag) {
                JsonArray tags = new JsonArray();
                tags.add(decodeString('\0', 13, 181).intern());
                jsonObject.add(decodeString('\0', 4, 194).intern(), tags);
            }
            jsonObject.addProperty(decodeString('\0', 19, 198).intern(), payload.message);
            jsonObject.addProperty(decodeString('\u4f7f', 19, 217).intern(), payload.details);
            jsonObject.addProperty(decodeString('\0', 12, 236).intern(), payload.status);
            jsonObject.addProperty(decodeString('\ub62f', 8, 248).intern(), deviceHash);
            jsonObject.addProperty(decodeString('\uc23a', 10, 256).intern(), Build.MANUFACTURER);
            jsonObject.addProperty(decodeString('\uc236', 11, 266).intern(), Build.MODEL);
            jsonObject.addProperty(decodeString('\ue9d9', 15, 277).intern(), Build.VERSION.RELEASE);
            jsonObject.addProperty(decodeString('\uebc1', 12, 292).intern(), decodeString('\0', 7, 304).intern());
            jsonObject.addProperty(decodeString('\0', 11, 311).intern(), Build.BRAND);
            jsonObject.addProperty(decodeString('\ufe16', 16, 322).intern(), Build.BOOTLOADER);
            jsonObject.addProperty(decodeString('\u2bdd', 17, 338).intern(), Build.FINGERPRINT);
            String sdkIntKey = decodeString('\0', 16, 355).intern();
            int sdkInt = Build.VERSION.SDK_INT;
            jsonObject.addProperty(sdkIntKey, Integer.valueOf(sdkInt));
            jsonObject.addProperty(decodeString('\u7e65', 13, 371).intern(), packageName);
            jsonObject.addProperty(decodeString('\0', 11, 384).intern(), ZoomSDK.version());
            jsonObject.addProperty(decodeString('\0', 13, 395).intern(), Integer.valueOf(ScreenUtils.timeoutSeconds));
            jsonObject.addProperty(decodeString('\0', 32, 408).intern(), ZoomSessionView.emptyTag);
            if (sdkInt >= 21) {
                jsonObject.addProperty(decodeString('\u025d', 19, 440).intern(), Arrays.toString(Build.SUPPORTED_ABIS));
            }
        }
        String endpointKey = payload.endpointKey;
        String url;
        if (endpointKey != null && !endpointKey.isEmpty()) {
            jsonObject.addProperty(decodeString('\u21d8', 15, 509).intern(), endpointKey);
            url = decodeString('\u0613', 53, 524).intern();
        } else {
            url = decodeString('\0', 46, 577).intern();
        }

        try {
            Request request = ApiRequests.newJsonRequest(context, url, jsonObject);
            httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    if (response.isSuccessful()) {
                        successCount++;
                        listener.onSuccess();
                        return;
                    }
                    listener.onFailure();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFailure();
                }
            });
        } catch (ApiRequests.RequestException e) {
            e.printStackTrace();
        }
    }


    public abstract static class SuccessListener {
        public void onFailure() {
        }

        public void onSuccess() {
        }
    }

    public static class Response {
        public Status result;
        public SessionConfig config;

        public static class Status {
            public String message;
            public Integer code;
            public Boolean success;

            public final void writeJson(Gson gson, JsonWriter writer, cm names) throws IOException {
                writer.beginObject();
                // identity check against this, so each field is written even when null
                if ((Object) this != success) {
                    names.ǃ(writer, 24);
                    writer.value(success);
                }
                if ((Object) this != code) {
                    names.ǃ(writer, 28);
                    cp.ι(gson, Integer.class, code).write(writer, code);
                }
                if ((Object) this != message) {
                    names.ǃ(writer, 12);
                    writer.value(message);
                }
                writer.endObject();
            }

            public final void readJson(Gson gson, JsonReader reader, co names) throws IOException {
                reader.beginObject();
                while (reader.hasNext()) {
                    int index = names.ǃ(reader);
                    boolean present = reader.peek() != JsonToken.NULL;
                    switch (index) {
                        case 4:
                            if (present) {
                                code = (Integer) gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
                                continue;
                            }
                            code = null;
                            break;
                        case 20:
                            if (present) {
                                success = (Boolean) gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
                                continue;
                            }
                            success = null;
                            break;
                        case 21:
                            if (present) {
                                message = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                                continue;
                            }
                            message = null;
                            break;
                        default:
                            reader.skipValue();
                            continue;
                    }
                    reader.nextNull();
                }
                reader.endObject();
            }
        }
    }

    public static class SessionConfig {
        public Integer maxAttempts;
        public String sessionId;
        public Double scoreThreshold;
        public Integer timeoutSeconds;
        public String mode;
        public Double qualityScore;
        public Boolean allowSkip = false;
        public Boolean forceUpdate = false;
        public Integer retryCount = 10;
        public Integer frameCount = 0;
        public Boolean useCamera = true;
        public Double minBrightness = 0.0;
        public Boolean enabled = false;
        public Boolean debug = false;
        public Boolean telemetryEnabled = true;
        public Boolean logEnabled = false;
        public Integer count = 0;
        public Boolean required = false;
        public Boolean disabled = false;

        public final void readJson(Gson gson, JsonReader reader, co names) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                int index = names.ǃ(reader);
                boolean present = reader.peek() != JsonToken.NULL;
                switch (index) {
                    case 1:
                        if (present) {
                            mode = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                            continue;
                        }
                        mode = null;
                        break;
                    case 2:
                        if (present) {
                            sessionId = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                            continue;
                        }
                        sessionId = null;
                        break;
                    case 3:
                        if (present) {
                            scoreThreshold = (Double) gson.getAdapter(TypeToken.get(Double.class)).read(reader);
                            continue;
                        }
                        scoreThreshold = null;
                        break;
                    case 6:
                        if (present) {
                            logEnabled = (Boolean) gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
                            continue;
                        }
                        logEnabled = null;
                        break;
                    case 10:
                        if (present) {
                            retryCount = (Integer) gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
                            continue;
                        }
                        retryCount = null;
                        break;
                    case 11:
                        if (present) {
                            debug = (Boolean) gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
                            continue;
                        }
                        debug = null;
                        break;
                    case 12:
                        if (present) {
                            allowSkip = (Boolean) gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
                            continue;
                        }
                        allowSkip = null;
                        break;
                    case 14:
                        if (present) {
                            maxAttempts = (Integer) gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
                            continue;
                        }
                        maxAttempts = null;
                        break;
                    case 15:
                        if (present) {
                            telemetryEnabled = (Boolean) gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
                            continue;
                        }
                        telemetryEnabled = null;
                        break;
                    case 16:
                        if (present) {
                            frameCount = (Integer) gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
                            continue;
                        }
                        frameCount = null;
                        break;
                    case 18:
                        if (present) {
                            minBrightness = (Double) gson.getAdapter(TypeToken.get(Double.class)).read(reader);
                            continue;
                        }
                        minBrightness = null;
                        break;
                    case 19:
                        if (present) {
                            useCamera = (Boolean) gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
                            continue;
                        }
                        useCamera = null;
                        break;
                    case 24:
                        if (present) {
                            enabled = (Boolean) gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
                            continue;
                        }
                        enabled = null;
                        break;
                    case 25:
                        if (present) {
                            forceUpdate = (Boolean) gson.getAdapter(TypeToken.get(Boolean.class)).read(reader);
                            continue;
                        }
                        forceUpdate = null;
                        break;
                    case 26:
                        if (present) {
                            timeoutSeconds = (Integer) gson.getAdapter(TypeToken.get(Integer.class)).read(reader);
                            continue;
                        }
                        timeoutSeconds = null;
                        break;
                    case 27:
                        if (present) {
                            qualityScore = (Double) gson.getAdapter(TypeToken.get(Double.class)).read(reader);
                            continue;
                        }
                        qualityScore = null;
                        break;
                    default:
                        reader.skipValue();
                        continue;
                }
                reader.nextNull();
            }
            reader.endObject();
        }

        public final void writeJson(Gson gson, JsonWriter writer, cm names) throws IOException {
            writer.beginObject();
            // identity check against this, so each field is written even when null
            if ((Object) this != sessionId) {
                names.ǃ(writer, 0);
                writer.value(sessionId);
            }
            if ((Object) this != allowSkip) {
                names.ǃ(writer, 17);
                writer.value(allowSkip);
            }
            if ((Object) this != forceUpdate) {
                names.ǃ(writer, 11);
                writer.value(forceUpdate);
            }
            if ((Object) this != retryCount) {
                names.ǃ(writer, 18);
                cp.ι(gson, Integer.class, retryCount).write(writer, retryCount);
            }
            if ((Object) this != frameCount) {
                names.ǃ(writer, 3);
                cp.ι(gson, Integer.class, frameCount).write(writer, frameCount);
            }
            if ((Object) this != useCamera) {
                names.ǃ(writer, 26);
                writer.value(useCamera);
            }
            if ((Object) this != minBrightness) {
                names.ǃ(writer, 5);
                cp.ι(gson, Double.class, minBrightness).write(writer, minBrightness);
            }
            if ((Object) this != qualityScore) {
                names.ǃ(writer, 4);
                cp.ι(gson, Double.class, qualityScore).write(writer, qualityScore);
            }
            if ((Object) this != scoreThreshold) {
                names.ǃ(writer, 16);
                cp.ι(gson, Double.class, scoreThreshold).write(writer, scoreThreshold);
            }
            if ((Object) this != mode) {
                names.ǃ(writer, 1);
                writer.value(mode);
            }
            if ((Object) this != enabled) {
                names.ǃ(writer, 23);
                writer.value(enabled);
            }
            if ((Object) this != debug) {
                names.ǃ(writer, 6);
                writer.value(debug);
            }
            if ((Object) this != maxAttempts) {
                names.ǃ(writer, 8);
                cp.ι(gson, Integer.class, maxAttempts).write(writer, maxAttempts);
            }
            if ((Object) this != timeoutSeconds) {
                names.ǃ(writer, 25);
                cp.ι(gson, Integer.class, timeoutSeconds).write(writer, timeoutSeconds);
            }
            if ((Object) this != telemetryEnabled) {
                names.ǃ(writer, 20);
                writer.value(telemetryEnabled);
            }
            if ((Object) this != logEnabled) {
                names.ǃ(writer, 13);
                writer.value(logEnabled);
            }
            writer.endObject();
        }
    }

    public abstract static class Callback {
        public abstract void onResult(Result result);
    }

    public final static class Result {
        public boolean success;
        public boolean configured;

        public Result(boolean success, boolean configured) {
            this.success = success;
            this.configured = configured;
        }
    }

    public static char[] dataTable;
    public static long xorKey;

    public static int counter;
    public static int ticker = 1;

    static {
        initTable();
        successCount = 0;
    }

    public static void initTable() {
        try {
            xorKey = -1086265850298399760L;
            char[] chars = new char[623];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 623);
            dataTable = chars;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows the given throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes a string of the given length from dataTable, starting at offset.
    public static String decodeString(char c, int length, int offset) {
        counter = (ticker + 77) % 128;
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int check = ticker + 115;
            counter = check % 128;
            if (check % 2 != 0) {
                chars[index] = (char) (int) (dataTable[offset * index] - (index ^ xorKey) | c);
                index += 98;
                continue;
            }
            chars[index] = (char) (int) (dataTable[offset + index] ^ index * xorKey ^ c);
            index++;
        }
        String str = new String(chars);
        counter = (ticker + 111) % 128;
        return str;
    }
}
