package backendstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garvevik.mtools.core.network.RefreshTokenService;
import com.garvevik.mtools.core.network.model.ImageUploadResponseNm;
import com.garvevik.mtools.core.network.model.RefreshAccessTokenRequestNm;
import com.garvevik.mtools.core.network.model.RefreshAccessTokenResponseNm;
import com.garvevik.mtools.core.network.services.MediaService;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The session refresh (core's RefreshTokenService) and an upload (MediaService) against the backend stand-in.
 * Under Robolectric like the app, so OkHttp's platform lookup happens in the sandbox and not in the test JVM. */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshTest {

    private final BackendStub backend = start();

    private static BackendStub start() {
        try {
            return BackendStub.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Retrofit retrofit(String accessToken) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(accessToken == null ? chain.request()
                : chain.request().newBuilder().header("Authorization", accessToken).build())).build();
        return new Retrofit.Builder().baseUrl(backend.url()).client(client).addConverterFactory(GsonConverterFactory.create(
                new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create())).build();
    }

    private ImageUploadResponseNm upload(String accessToken) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        Continuation<ImageUploadResponseNm> continuation = new Continuation<>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                if (result instanceof Result.Failure failure) done.completeExceptionally(failure.exception);
                else done.complete(result);
            }
        };
        MultipartBody.Part part = MultipartBody.Part.createFormData("upload[file]", "proof.jpg",
                RequestBody.create(new byte[]{1, 2, 3, 4, 5}, MediaType.get("image/jpeg")));
        Object direct = retrofit(accessToken).create(MediaService.class).uploadPhoto(part, continuation);
        return (ImageUploadResponseNm) (direct == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? done.get(10, TimeUnit.SECONDS) : direct);
    }

    @Test
    public void expiredTokenIsRefusedAndRefreshTokenGivesANewOne() throws Exception {
        String[] session = backend.signIn("driver@example.test", "password123");
        backend.expireAccessTokens();
        try {
            upload(session[0]);
            throw new AssertionError("an expired token must be refused");
        } catch (java.util.concurrent.ExecutionException e) {
            assertEquals(401, ((retrofit2.HttpException) e.getCause()).code());
        }

        RefreshTokenService refresh = retrofit(null).create(RefreshTokenService.class);
        Response<RefreshAccessTokenResponseNm> refreshed = refresh.refreshAccessToken(new RefreshAccessTokenRequestNm(session[1])).execute();
        assertEquals(200, refreshed.code());
        assertNotEquals(session[0], refreshed.body().getAccessToken());
        assertTrue(refreshed.body().getExpiresIn() > 0);
        assertEquals(401, refresh.refreshAccessToken(new RefreshAccessTokenRequestNm("rt_unknown")).execute().code());

        ImageUploadResponseNm uploaded = upload(refreshed.body().getAccessToken());
        assertEquals("proof.jpg", uploaded.getFilename());
        assertEquals("image/jpeg", uploaded.getContentType());
        assertEquals(5, uploaded.getSize());
    }
}
