package com.garvevik.mtools.signup.businesslayer.documentverification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garvevik.mtools.signup.businesslayer.documentverification.model.DocumentVerifierResultType;
import com.garvevik.mtools.signup.businesslayer.documentverification.model.IdNowDocumentVerifierStartModel;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.ui.consent.IDnowPrivacyActivity;
import de.valvidex.render.IdRes;

import idnowstub.IdnowStubServer;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J31 from signup's document verification: the verifier starts an identification on the server the app's settings name. */
@RunWith(RobolectricTestRunner.class)
public class DocumentVerifierTest {

    IdnowStubServer server;

    @After
    public void tearDown() {
        server.stop();
        IDnowOrchestrator.instance = null;
    }

    @Test
    public void verifierStartsTheIdentificationAndDeclineGivesCancelled() throws Exception {
        server = new IdnowStubServer().start(8481);
        IdnowStubServer.Identification ident = server.addIdentification("TST-DV123", "acme", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<DocumentVerifierResultType> results = new CopyOnWriteArrayList<>();

        DocumentVerificationFactory.getInstance().get().start(new IdNowDocumentVerifierStartModel("TST-DV123", host), result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 400 && shadowOf(host).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        Intent consent = shadowOf(host).getNextStartedActivity();
        assertEquals(IDnowPrivacyActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals("STARTED", ident.status);

        IDnowPrivacyActivity screen = Robolectric.buildActivity(IDnowPrivacyActivity.class, consent).setup().get();
        screen.findViewById(IdRes.disagreement_text_view).performClick();
        assertEquals(DocumentVerifierResultType.CANCELLED, results.get(0));
    }
}
