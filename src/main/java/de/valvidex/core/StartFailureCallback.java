package de.valvidex.core;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.data.rest.IDnowMessagesResponse;
import de.valvidex.core.util.CancelMessages;
import de.valvidex.core.util.InsightsTracker;

/**
 * Callback that reports the wrong SDK message returned by the IDnow server
 * as an ident error
 */
public class StartFailureCallback extends IDnowOrchestrator.RequestCallback {
    public final IDnowOrchestrator orchestrator;

    /**
     * Creates a callback for a REST request to the IDnow servers that
     * returns the messages to show.
     *
     * @param orchestrator controller of the ident to trigger follow-up actions
     */
    public StartFailureCallback(IDnowOrchestrator orchestrator) {
        // RequestCallback is an inner class of IDnowOrchestrator, so this orchestrator must be
        // passed as the enclosing instance.
        orchestrator.super();
        this.orchestrator = orchestrator;
    }

    /**
     * Processes the object returned from the server and passes its wrong SDK message
     * to the result listener as an error
     *
     * @param response the response coming from the server
     */
    @Override
    public void onSuccess(Object response) {
        // A null response passes the cast and is handled below; any other type throws
        // ClassCastException.
        IDnowMessagesResponse authErrorResponse = (IDnowMessagesResponse) response;

        if (!UiHelper.isNotNull(authErrorResponse)) {
            // no usable response, report the start failure
            IDnowOrchestrator.reportStartFailure(orchestrator, "Ident start failure");
            return;
        }

        String message = authErrorResponse.getWrongSdkMessage();

        // Unlike the null path, this path skips reportStartFailure and gives the result listener
        // the server's wrong SDK message as an ERROR result.
        orchestrator.resultListener.onIdentResult(new IDnowResult(IDnowResult.IDnowStatusCode.ERROR, message));
        CancelMessages.onStart();

        // The same message is also recorded as an insights event.
        InsightsTracker.recordEventWithMessage("Ident Start Failure", message);
    }

    /**
     * Reports an error if the request failed
     *
     * @param error the error message
     */
    @Override
    public void onError(String error) {
        IDnowOrchestrator.reportStartFailure(orchestrator, error);
    }
}
