package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.jalvolia.zoom.sdk.libs.af;
import com.jalvolia.zoom.sdk.libs.ag;
import com.jalvolia.zoom.sdk.libs.ak;
import com.jalvolia.zoom.sdk.libs.al;
import com.jalvolia.zoom.sdk.libs.an;
import com.jalvolia.zoom.sdk.libs.as;
import com.jalvolia.zoom.sdk.libs.bm;
import com.jalvolia.zoom.sdk.libs.bn;
import com.jalvolia.zoom.sdk.libs.cc;
import com.jalvolia.zoom.sdk.libs.ce;
import com.jalvolia.zoom.sdk.libs.cf;
import com.jalvolia.zoom.sdk.libs.cg;
import com.jalvolia.zoom.sdk.libs.cm;
import com.jalvolia.zoom.sdk.libs.co;
import com.jalvolia.zoom.sdk.libs.cp;
import com.jalvolia.zoom.sdk.libs.cw;
import com.jalvolia.zoom.sdk.libs.dg;
import com.jalvolia.zoom.sdk.libs.dr;
import com.jalvolia.zoom.sdk.libs.du;
import com.jalvolia.zoom.sdk.libs.dv;
import com.jalvolia.zoom.sdk.libs.dy;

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
    public final dr httpClient;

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

    public static dr getHttpClient(Context context) {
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
            du request = ApiRequests.newRequestBuilder(context, decodeString('\0', 44, 72).intern(), Boolean.FALSE)
                    .ι(new dg.Code().ι()).Ι();
            httpClient.ɩ(request).ǃ(new cw() {
                @Override
                public void ǃ(dy response) throws IOException {
                    if (response.ι()) {
                        dv body = response.Ӏ();
                        processResponse(applicationContext, body != null ? body.ı() : "", callback);
                        return;
                    }
                    if (response.ɩ() == 401) {
                        notifyCallback(callback, new Result2(false, false));
                        return;
                    }
                    notifyCallback(callback, null);
                }

                @Override
                public void ɩ() {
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
            Object obj = new af().ɩ(response, Response.class);
            Response sessionResponse = (Response) bm.ı(Response.class).cast(obj);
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
            notifyCallback(callback, new Result2(success, configured));
        }

        Telemetry.init(context);
        ResourceLoader.load(context);
    }

    public static void notifyCallback(final Callback callback, final Result2 result) {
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

    public static synchronized dr createHttpClient() {
        dr client;
        try {
            X509TrustManager trustManager = TrustProvider.trustManager();
            SSLContext sslContext = SSLContext.getInstance(decodeString('\ub984', 3, 32).intern());
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            TlsSocketFactory socketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
            client = new dr.Z().ɩ(socketFactory, trustManager).ɩ();
            client.ɪ().ı();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
        return client;
    }

    public final void postSessionData(Context context, ApiPayload payload, boolean addTag, final SuccessListener listener) {
        af gson = new ag().ɩ().ǃ();
        as jsonObject = new as();
        if (payload.jsonBody != null) {
            jsonObject.ɩ(decodeString('\ud8d0', 7, 459).intern(), payload.jsonBody);
            jsonObject.ı(decodeString('\uabb4', 4, 466).intern(), Integer.valueOf(1));
            jsonObject.ı(decodeString('\u6058', 3, 470).intern(), Integer.valueOf(1));
            jsonObject.ι(decodeString('\0', 4, 473).intern(), SessionController.sessionId);
            jsonObject.ι(decodeString('\u26b0', 5, 477).intern(), payload.sessionToken);
            jsonObject.ι(decodeString('\0', 2, 482).intern(), ScreenUtils.displayInfo);
            jsonObject.ι(decodeString('\0', 2, 484).intern(), packageName);
            jsonObject.ι(decodeString('\0', 2, 486).intern(), Build.MODEL);
            jsonObject.ι(decodeString('\u0506', 2, 488).intern(), ZoomSDK.version());
            jsonObject.ι(decodeString('\0', 4, 490).intern(), UUID.randomUUID().toString());
            jsonObject.ι(decodeString('\u7e7b', 5, 494).intern(), "");
            jsonObject.ι(decodeString('\0', 8, 499).intern(), "");
            jsonObject.ι(decodeString('\0', 2, 507).intern(), deviceHash);
            an endpoints = new an();
            endpoints.ɩ(EndpointResolver.resolve(ApiEndpoint.current));
            jsonObject.ɩ(decodeString('\uf24c', 2, 179).intern(), endpoints);
        } else {
            jsonObject.ι(decodeString('\0', 14, 165).intern(), payload.eventName);
            ArrayList<String> eventList = payload.eventList;
            ak events;
            if (eventList == null) {
                events = al.ι;
            } else {
                Class<?> listClass = eventList.getClass();
                bn treeWriter = new bn();
                gson.ι(eventList, listClass, treeWriter);
                events = treeWriter.ǃ();
            }
            jsonObject.ɩ(decodeString('\uf24c', 2, 179).intern(), events);
            if (addTag) {
                an tags = new an();
                tags.ɩ(decodeString('\0', 13, 181).intern());
                jsonObject.ɩ(decodeString('\0', 4, 194).intern(), tags);
            }
            jsonObject.ι(decodeString('\0', 19, 198).intern(), payload.message);
            jsonObject.ι(decodeString('\u4f7f', 19, 217).intern(), payload.details);
            jsonObject.ι(decodeString('\0', 12, 236).intern(), payload.status);
            jsonObject.ι(decodeString('\ub62f', 8, 248).intern(), deviceHash);
            jsonObject.ι(decodeString('\uc23a', 10, 256).intern(), Build.MANUFACTURER);
            jsonObject.ι(decodeString('\uc236', 11, 266).intern(), Build.MODEL);
            jsonObject.ι(decodeString('\ue9d9', 15, 277).intern(), Build.VERSION.RELEASE);
            jsonObject.ι(decodeString('\uebc1', 12, 292).intern(), decodeString('\0', 7, 304).intern());
            jsonObject.ι(decodeString('\0', 11, 311).intern(), Build.BRAND);
            jsonObject.ι(decodeString('\ufe16', 16, 322).intern(), Build.BOOTLOADER);
            jsonObject.ι(decodeString('\u2bdd', 17, 338).intern(), Build.FINGERPRINT);
            String sdkIntKey = decodeString('\0', 16, 355).intern();
            int sdkInt = Build.VERSION.SDK_INT;
            jsonObject.ı(sdkIntKey, Integer.valueOf(sdkInt));
            jsonObject.ι(decodeString('\u7e65', 13, 371).intern(), packageName);
            jsonObject.ι(decodeString('\0', 11, 384).intern(), ZoomSDK.version());
            jsonObject.ı(decodeString('\0', 13, 395).intern(), Integer.valueOf(ScreenUtils.timeoutSeconds));
            jsonObject.ι(decodeString('\0', 32, 408).intern(), ZoomSessionView.emptyTag);
            if (sdkInt >= 21) {
                jsonObject.ι(decodeString('\u025d', 19, 440).intern(), Arrays.toString(Build.SUPPORTED_ABIS));
            }
        }
        String endpointKey = payload.endpointKey;
        String url;
        if (endpointKey != null && !endpointKey.isEmpty()) {
            jsonObject.ι(decodeString('\u21d8', 15, 509).intern(), endpointKey);
            url = decodeString('\u0613', 53, 524).intern();
        } else {
            url = decodeString('\0', 46, 577).intern();
        }

        try {
            du request = ApiRequests.newJsonRequest(context, url, jsonObject);
            httpClient.ɩ(request).ǃ(new cw() {
                @Override
                public void ǃ(dy response) throws IOException {
                    if (response.ι()) {
                        successCount++;
                        listener.onSuccess();
                        return;
                    }
                    listener.onFailure();
                }

                @Override
                public void ɩ() {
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

            public final void writeJson(af gson, cf writer, cm names) throws IOException {
                writer.ı();
                // identity check against this, so each field is written even when null
                if ((Object) this != success) {
                    names.ǃ(writer, 24);
                    writer.ı(success);
                }
                if ((Object) this != code) {
                    names.ǃ(writer, 28);
                    cp.ι(gson, Integer.class, code).ɩ(writer, code);
                }
                if ((Object) this != message) {
                    names.ǃ(writer, 12);
                    writer.ɩ(message);
                }
                writer.ɩ();
            }

            public final void readJson(af gson, ce reader, co names) throws IOException {
                reader.ı();
                while (reader.ǃ()) {
                    int index = names.ǃ(reader);
                    boolean present = reader.ɹ() != cc.NULL;
                    switch (index) {
                        case 4:
                            if (present) {
                                code = (Integer) gson.ı(cg.ɩ(Integer.class)).ɩ(reader);
                                continue;
                            }
                            code = null;
                            break;
                        case 20:
                            if (present) {
                                success = (Boolean) gson.ı(cg.ɩ(Boolean.class)).ɩ(reader);
                                continue;
                            }
                            success = null;
                            break;
                        case 21:
                            if (present) {
                                message = reader.ɹ() != cc.BOOLEAN ? reader.Ɩ() : Boolean.toString(reader.І());
                                continue;
                            }
                            message = null;
                            break;
                        default:
                            reader.ӏ();
                            continue;
                    }
                    reader.і();
                }
                reader.Ι();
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

        public final void readJson(af gson, ce reader, co names) throws IOException {
            reader.ı();
            while (reader.ǃ()) {
                int index = names.ǃ(reader);
                boolean present = reader.ɹ() != cc.NULL;
                switch (index) {
                    case 1:
                        if (present) {
                            mode = reader.ɹ() != cc.BOOLEAN ? reader.Ɩ() : Boolean.toString(reader.І());
                            continue;
                        }
                        mode = null;
                        break;
                    case 2:
                        if (present) {
                            sessionId = reader.ɹ() != cc.BOOLEAN ? reader.Ɩ() : Boolean.toString(reader.І());
                            continue;
                        }
                        sessionId = null;
                        break;
                    case 3:
                        if (present) {
                            scoreThreshold = (Double) gson.ı(cg.ɩ(Double.class)).ɩ(reader);
                            continue;
                        }
                        scoreThreshold = null;
                        break;
                    case 6:
                        if (present) {
                            logEnabled = (Boolean) gson.ı(cg.ɩ(Boolean.class)).ɩ(reader);
                            continue;
                        }
                        logEnabled = null;
                        break;
                    case 10:
                        if (present) {
                            retryCount = (Integer) gson.ı(cg.ɩ(Integer.class)).ɩ(reader);
                            continue;
                        }
                        retryCount = null;
                        break;
                    case 11:
                        if (present) {
                            debug = (Boolean) gson.ı(cg.ɩ(Boolean.class)).ɩ(reader);
                            continue;
                        }
                        debug = null;
                        break;
                    case 12:
                        if (present) {
                            allowSkip = (Boolean) gson.ı(cg.ɩ(Boolean.class)).ɩ(reader);
                            continue;
                        }
                        allowSkip = null;
                        break;
                    case 14:
                        if (present) {
                            maxAttempts = (Integer) gson.ı(cg.ɩ(Integer.class)).ɩ(reader);
                            continue;
                        }
                        maxAttempts = null;
                        break;
                    case 15:
                        if (present) {
                            telemetryEnabled = (Boolean) gson.ı(cg.ɩ(Boolean.class)).ɩ(reader);
                            continue;
                        }
                        telemetryEnabled = null;
                        break;
                    case 16:
                        if (present) {
                            frameCount = (Integer) gson.ı(cg.ɩ(Integer.class)).ɩ(reader);
                            continue;
                        }
                        frameCount = null;
                        break;
                    case 18:
                        if (present) {
                            minBrightness = (Double) gson.ı(cg.ɩ(Double.class)).ɩ(reader);
                            continue;
                        }
                        minBrightness = null;
                        break;
                    case 19:
                        if (present) {
                            useCamera = (Boolean) gson.ı(cg.ɩ(Boolean.class)).ɩ(reader);
                            continue;
                        }
                        useCamera = null;
                        break;
                    case 24:
                        if (present) {
                            enabled = (Boolean) gson.ı(cg.ɩ(Boolean.class)).ɩ(reader);
                            continue;
                        }
                        enabled = null;
                        break;
                    case 25:
                        if (present) {
                            forceUpdate = (Boolean) gson.ı(cg.ɩ(Boolean.class)).ɩ(reader);
                            continue;
                        }
                        forceUpdate = null;
                        break;
                    case 26:
                        if (present) {
                            timeoutSeconds = (Integer) gson.ı(cg.ɩ(Integer.class)).ɩ(reader);
                            continue;
                        }
                        timeoutSeconds = null;
                        break;
                    case 27:
                        if (present) {
                            qualityScore = (Double) gson.ı(cg.ɩ(Double.class)).ɩ(reader);
                            continue;
                        }
                        qualityScore = null;
                        break;
                    default:
                        reader.ӏ();
                        continue;
                }
                reader.і();
            }
            reader.Ι();
        }

        public final void writeJson(af gson, cf writer, cm names) throws IOException {
            writer.ı();
            // identity check against this, so each field is written even when null
            if ((Object) this != sessionId) {
                names.ǃ(writer, 0);
                writer.ɩ(sessionId);
            }
            if ((Object) this != allowSkip) {
                names.ǃ(writer, 17);
                writer.ı(allowSkip);
            }
            if ((Object) this != forceUpdate) {
                names.ǃ(writer, 11);
                writer.ı(forceUpdate);
            }
            if ((Object) this != retryCount) {
                names.ǃ(writer, 18);
                cp.ι(gson, Integer.class, retryCount).ɩ(writer, retryCount);
            }
            if ((Object) this != frameCount) {
                names.ǃ(writer, 3);
                cp.ι(gson, Integer.class, frameCount).ɩ(writer, frameCount);
            }
            if ((Object) this != useCamera) {
                names.ǃ(writer, 26);
                writer.ı(useCamera);
            }
            if ((Object) this != minBrightness) {
                names.ǃ(writer, 5);
                cp.ι(gson, Double.class, minBrightness).ɩ(writer, minBrightness);
            }
            if ((Object) this != qualityScore) {
                names.ǃ(writer, 4);
                cp.ι(gson, Double.class, qualityScore).ɩ(writer, qualityScore);
            }
            if ((Object) this != scoreThreshold) {
                names.ǃ(writer, 16);
                cp.ι(gson, Double.class, scoreThreshold).ɩ(writer, scoreThreshold);
            }
            if ((Object) this != mode) {
                names.ǃ(writer, 1);
                writer.ɩ(mode);
            }
            if ((Object) this != enabled) {
                names.ǃ(writer, 23);
                writer.ı(enabled);
            }
            if ((Object) this != debug) {
                names.ǃ(writer, 6);
                writer.ı(debug);
            }
            if ((Object) this != maxAttempts) {
                names.ǃ(writer, 8);
                cp.ι(gson, Integer.class, maxAttempts).ɩ(writer, maxAttempts);
            }
            if ((Object) this != timeoutSeconds) {
                names.ǃ(writer, 25);
                cp.ι(gson, Integer.class, timeoutSeconds).ɩ(writer, timeoutSeconds);
            }
            if ((Object) this != telemetryEnabled) {
                names.ǃ(writer, 20);
                writer.ı(telemetryEnabled);
            }
            if ((Object) this != logEnabled) {
                names.ǃ(writer, 13);
                writer.ı(logEnabled);
            }
            writer.ɩ();
        }
    }

    public abstract static class Callback {
        public abstract void onResult(Result2 result);
    }

    public final static class Result2 {
        public boolean success;
        public boolean configured;

        public Result2(boolean success, boolean configured) {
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
