package de.valvidex.core;

import de.valvidex.core.data.rest.IDnowBaseResponse;

/**
 * Callback for basic requests to the IDnow server that ignores
 * both the response and errors.
 */
public class BaseResponseCallback extends IDnowOrchestrator.RequestCallback {

    /**
     * Creates a callback for a REST request to the IDnow servers.
     *
     * @param orchestrator controller of the ident
     */
    public BaseResponseCallback(IDnowOrchestrator orchestrator) {
        // This orchestrator is passed as the enclosing instance; this callback keeps no reference
        // to it.
        orchestrator.super();
    }

    /**
     * Processes the object returned from the server
     *
     * @param response the response coming from the server
     */
    @Override
    public void onSuccess(Object response) {
        IDnowBaseResponse baseResponse = (IDnowBaseResponse) response;
    }

    /**
     * Ignores errors of the request
     *
     * @param error the error message
     */
    @Override
    public void onError(String error) {
    }
}
