package de.valvidex.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.network.ServerEnvironment;

import org.junit.Before;
import org.junit.Test;

/** The token decides the environment: its pattern validates it and its prefix picks the servers. */
public class TokenRulesTest {

    @Before
    public void setUp() {
        IDnowOrchestrator.config = IDnowConfig.Builder.getInstance().build();
    }

    @Test
    public void builtInEnvironmentsValidateByPatternAndPickByPrefix() {
        assertFalse(IDnowCommonUtils.transactionNumberInvalid("TST-ABCDE"));
        assertFalse(IDnowCommonUtils.transactionNumberInvalid("INT-ABCDEF-GH"));
        assertFalse(IDnowCommonUtils.transactionNumberInvalid("T.ST-AB CDE"));
        assertTrue(IDnowCommonUtils.transactionNumberInvalid("TST-ABCD"));
        assertTrue(IDnowCommonUtils.transactionNumberInvalid(""));

        assertEquals("https://api.dev.service.example/", ServerEnvironment.resolveUrl("DEV-ABCDE", ServerEnvironment.UrlType.REST));
        assertEquals("wss://ai.test.partner.example/ws/v1", ServerEnvironment.resolveUrl("TST-ABCDEF-GH", ServerEnvironment.UrlType.WEBSOCKET));
        assertEquals("https://ai.service.example/", ServerEnvironment.resolveUrl("XYZ-ABCDE", ServerEnvironment.UrlType.CUSTOMIZATION));
    }

    @Test
    public void customEnvironmentsReplaceTheBuiltInOnes() {
        IDnowOrchestrator.config.interceptors.add(
            new ServerEnvironment("LOC", "http://127.0.0.1:1/", "ws://127.0.0.1:2/", "http://127.0.0.1:3/", ".{3}-.{4}$"));

        assertFalse(IDnowCommonUtils.transactionNumberInvalid("LOC-ABCD"));
        assertTrue(IDnowCommonUtils.transactionNumberInvalid("TST-ABCDE"));
        assertEquals("http://127.0.0.1:1/", ServerEnvironment.resolveUrl("LOC-ABCD", ServerEnvironment.UrlType.REST));
        assertEquals("https://api.service.example/", ServerEnvironment.resolveUrl("DEV-ABCD", ServerEnvironment.UrlType.REST));
    }
}
