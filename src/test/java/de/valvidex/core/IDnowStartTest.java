package de.valvidex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.insights.Insights;
import de.valvidex.core.ui.consent.IDnowPrivacyActivity;
import de.valvidex.render.IdRes;

import idnowstub.IdnowStubServer;
import idnowstub.ws.AiSocketStubServer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** An identification started with a token against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IDnowStartTest {

    private IdnowStubServer server;
    private AiSocketStubServer socketServer;
    private Activity host;
    private final List<IDnowResult> results = new CopyOnWriteArrayList<>();
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        server = new IdnowStubServer().start();
        server.addIdentification("TST-ABCDE", "acme", true);
        socketServer = new AiSocketStubServer().startServer();
        socketServer.addIdentification("TST-ABCDE");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        socketServer.stop();
        Locale.setDefault(locale);
        IDnowOrchestrator.instance = null;
    }

    private void start(String token, String language) {
        IDnowConfig config = IDnowConfig.Builder.getInstance().withLanguage(language).build();
        config.interceptors.add(new ServerEnvironment("", server.url(), socketServer.url(), server.url(), ".{3}-.{5}$"));
        IDnowSDK.getInstance().initialize(host, config);
        IDnowSDK.getInstance().startIdent(token, results::add);
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void startShowsConsentAndDeclineCancels() throws Exception {
        server.fonts.add("idnow-bold");
        start("TST-ABCDE", "en");
        Intent intent = await(() -> shadowOf(host).peekNextStartedActivity());
        File font = new File(host.getFilesDir(), "idnow-bold.otf");
        assertTrue(font.exists());
        assertEquals(IDnowPrivacyActivity.class.getName(), intent.getComponent().getClassName());
        IdnowStubServer.Identification ident = server.identifications.get("TST-ABCDE");
        assertEquals("STARTED", ident.status);
        assertEquals("en", ident.clientInfo.get("language").getAsString());

        IDnowPrivacyActivity consent = Robolectric.buildActivity(IDnowPrivacyActivity.class, intent).setup().get();
        TextView title = consent.findViewById(IdRes.title_text_view);
        assertEquals("Before we start", title.getText().toString());
        assertEquals(0x1565C0, consent.termsView.getCurrentTextColor() & 0xFFFFFF);
        assertTrue(!consent.proceedButton.isEnabled());

        consent.findViewById(IdRes.disagreement_text_view).performClick();
        assertTrue(Insights.sharedInstance().events().recorded.contains("I do not agree Button"));
        assertEquals(IDnowResult.IDnowStatusCode.CANCELLED, results.get(0).getIDnowStatusCode());
        assertTrue(consent.isFinishing());
        await(() -> "CANCELED".equals(ident.status));
        assertTrue(!font.exists());
    }

    @Test
    public void tokenWithoutAutoIdentEndsInTheServersMessage() throws Exception {
        server.addIdentification("TST-VIDEO", "acme", false);
        start("TST-VIDEO", "en");
        IDnowResult result = await(() -> results.isEmpty() ? null : results.get(0));
        assertEquals(IDnowResult.IDnowStatusCode.ERROR, result.getIDnowStatusCode());
        assertEquals("This identification cannot be done with this app.", result.getMessage());
    }

    @Test
    public void tooFewMessagesFallBackToDeviceLanguageThenEnglish() throws Exception {
        Locale.setDefault(Locale.FRENCH);
        start("TST-ABCDE", "de");
        await(() -> shadowOf(host).peekNextStartedActivity());
        assertEquals(Arrays.asList("de", "fr", "en"), server.identifications.get("TST-ABCDE").requestedLanguages);
    }

    @Test
    public void tooFewMessagesInEnglishEndsInError() throws Exception {
        server.messages.put("en", new HashMap<>());
        start("TST-ABCDE", "en");
        IDnowResult result = await(() -> results.isEmpty() ? null : results.get(0));
        assertEquals(IDnowResult.IDnowStatusCode.ERROR, result.getIDnowStatusCode());
        assertEquals("Cannot get resources!", result.getMessage());
        assertEquals(null, shadowOf(host).peekNextStartedActivity());
    }
}
