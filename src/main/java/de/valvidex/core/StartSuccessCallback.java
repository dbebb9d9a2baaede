package de.valvidex.core;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.data.rest.IDnowStartResponse;

/**
 * Callback for the request to the IDnow server that starts the ident
 */
public class StartSuccessCallback extends IDnowOrchestrator.RequestCallback {
    public final IDnowOrchestrator orchestrator;

    /**
     * Creates a callback for the REST request that starts the ident
     *
     * @param orchestrator controller of the ident to trigger follow-up actions
     */
    public StartSuccessCallback(IDnowOrchestrator orchestrator) {
        // RequestCallback is an inner class of IDnowOrchestrator, so this orchestrator must be
        // passed as the enclosing instance.
        orchestrator.super();
        this.orchestrator = orchestrator;
    }

    /**
     * Processes the object returned from the server
     *
     * @param response the response coming from the server
     */
    @Override
    public void onSuccess(Object response) {
        // A null response passes the cast and is caught by the check below; any other type throws
        // ClassCastException.
        IDnowStartResponse initialResponse = (IDnowStartResponse) response;

        if (!UiHelper.isNotNull(initialResponse)) {
            // no usable response, report the start failure
            IDnowOrchestrator.reportStartFailure(orchestrator, "Ident start failure");
            return;
        }

        // The session key is stored on the orchestrator before the language step, which receives
        // the same key.
        orchestrator.key = initialResponse.getSessionKey();

        IDnowOrchestrator.applyLanguage(this.orchestrator, 0, initialResponse.getSessionKey());
    }

    /**
     * Reports an error if the start failed
     *
     * @param error the error message
     */
    @Override
    public void onError(String error) {
        IDnowOrchestrator.reportStartFailure(orchestrator, error);
    }
}
