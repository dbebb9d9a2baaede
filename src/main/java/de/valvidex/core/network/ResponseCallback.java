/*
 * Adapts a raw Retrofit Callback to a ResultCallback. A successful HTTP response passes its body
 * to onSuccess. A non-2xx response passes its status message to onError. A transport failure goes
 * to the orchestrator's failure hook.
 */
package de.valvidex.core.network;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.easyrs.UiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback {

    public final ResultCallback listener;

    public ResponseCallback(ResultCallback resultCallback) {
        listener = resultCallback;
    }

    /**
     * Precondition: the listener must also be the orchestrator's RequestCallback, since it is cast
     * to that type to report the failure.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        ((IDnowOrchestrator.RequestCallback) listener).onFailure();
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (UiHelper.isNull(response))
            listener.onError("response null");


        if (response.isSuccessful())
            listener.onSuccess(response.body());
        else
            listener.onError(response.message());
    }
}
