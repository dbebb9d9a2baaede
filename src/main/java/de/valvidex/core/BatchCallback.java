package de.valvidex.core;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Callback for one of a batch of requests to the IDnow server that collect
 * predefined inputs for the ident, like custom fonts
 */
public class BatchCallback extends IDnowOrchestrator.RequestCallback{
    public final IDnowOrchestrator orchestrator;
    public final String key;
    public final List requests;

    /**
     * Creates a callback for one REST request of a batch to the IDnow servers
     *
     * @param orchestrator controller of the ident to trigger follow-up actions
     * @param key key passed along when saving the response
     * @param requests all requests of the batch
     */
    public BatchCallback(IDnowOrchestrator orchestrator, String key, List requests) {
        orchestrator.super();
        this.orchestrator = orchestrator;
        this.key = key;
        this.requests = requests;
    }

    /**
     * Saves the object returned from the server and starts the ident
     * once all requests of the batch have completed
     *
     * @param response the response coming from the server
     */
    @Override
    public void onSuccess(Object response) {
        orchestrator.saveFontFile((ResponseBody) response, this.key);
        // status counts successful responses of the batch.
        orchestrator.status++;
        // The ident starts once the count equals the batch size, e.g. after the third success of
        // three requests.
        if (this.requests.size() == this.orchestrator.status) {
            orchestrator.startIdentActivity();
        }
    }

    /**
     * Starts the ident if the request failed
     *
     * @param error the error message
     */
    @Override
    public void onError(String error) {
        // A failed request starts the ident right away, without waiting for the rest of the batch.
        orchestrator.startIdentActivity();
    }
}
