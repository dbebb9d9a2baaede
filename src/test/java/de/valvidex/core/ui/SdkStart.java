package de.valvidex.core.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.IDnowSDK;
import de.valvidex.core.network.ServerEnvironment;

import idnowstub.IdnowStubServer;
import idnowstub.ws.AiSocketStubServer;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An identification started through IDnowSDK with its token against the REST and AI stand-ins (no consent, no intro). */
class SdkStart {

    final IdnowStubServer rest;
    final AiSocketStubServer socket;
    final IdnowStubServer.Identification identification;
    final AiSocketStubServer.Setup setup;
    final List<IDnowResult> results = new CopyOnWriteArrayList<>();

    SdkStart(String token) throws Exception {
        rest = new IdnowStubServer().start();
        identification = rest.addIdentification(token, "acme", true);
        rest.customizations.put("public.idnow.platform.consentScreen", "false");
        rest.customizations.put("public.idnow.platform.enableIntroScreen", "false");
        rest.customizations.put("public.idnow.platform.showFinishScreen", "false");
        rest.customizations.put("public.idnow.platform.manualOCR", "false");
        rest.customizations.put("public.idnow.platform.liveness.turningface.waitingtime", "0");
        socket = new AiSocketStubServer().startServer();
        setup = socket.addIdentification(token);
    }

    /** Starts the identification from a host activity and opens the session screen it launches. */
    IDnowActivity start() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IDnowConfig config = IDnowConfig.Builder.getInstance().withLanguage("en").build();
        config.interceptors.add(new ServerEnvironment("", rest.url(), socket.url(), rest.url(), ".{3}-.{5}$"));
        IDnowSDK.getInstance().initialize(host, config);
        IDnowSDK.getInstance().startIdent(setup.token, results::add);
        FaceStepsTest.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(IDnowActivity.class, intent).setup().get();
    }

    void stop() throws Exception {
        rest.stop();
        socket.stop(1000);
    }
}
