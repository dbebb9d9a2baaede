/*
 * Public entry point, as a lazily created singleton. initialize is passed through to the
 * orchestrator. startIdent validates the transaction number, stores it in the shared config and
 * requests the client info, whose reply ClientInfoCallback handles. Results reach the caller only
 * through IDnowResultListener.
 */
package de.valvidex.core;

import android.app.Activity;

import androidx.annotation.Keep;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.util.CancelMessages;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.BooleanFlags;
import de.valvidex.render.ResourceIds;

public class IDnowSDK {
    public static volatile IDnowSDK instance;

    public IDnowSDK() {
        if (UiHelper.isNotNull(instance)) {
            throw new RuntimeException("Use the getInstance method to get the instance of SDK");
        }
        // The native library is loaded when the singleton is built, which getInstance allows only
        // once.
        loadTrackingLibrary();
    }

    public static void loadTrackingLibrary() {
        // Skipped when BooleanFlags.falseFlagAlias is true.
        if(!BooleanFlags.falseFlagAlias){
            System.loadLibrary("idnow_tracking");
        }
    }

    @Keep
    public static IDnowSDK getInstance() {
        if (UiHelper.isNull(instance)) {
            synchronized (IDnowSDK.class) {
                if (UiHelper.isNull(instance)){
                    instance = new IDnowSDK();
                }
            }
        }
        return instance;
    }

    @Keep
    public void initialize(Activity activity, IDnowConfig config) {
        IDnowOrchestrator.getInstance().initialize(activity, config);
    }

    @Keep
    public void startIdent(String transactionNumber, IDnowResultListener resultListener) {
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        // Stored before validation, so every later failure path that uses the orchestrator's
        // listener reaches this caller.
        orchestrator.resultListener = resultListener;
        // Clears a cancel flag that may be left over from an earlier run.
        CancelMessages.cancelling.set(false);
        
        // An invalid number is reported at once, with no request sent and config left unchanged.
        if (IDnowCommonUtils.transactionNumberInvalid(transactionNumber)) {
            resultListener.onIdentResult(
              new IDnowResult(
                IDnowResult.IDnowStatusCode.ERROR,
                IDnowOrchestrator.appContext.getResources().getString(ResourceIds.identStartFailureMessage)
              )
            );
        } else {
            // Later steps read the number from here: the start request sends it as the token.
            IDnowOrchestrator.config.endpoint = transactionNumber;
            UiHelper.enqueueCall(
              ServerEnvironment.getRestInterface().getInfo(transactionNumber),
              new ClientInfoCallback(orchestrator, resultListener)
            );
        }
    }

    @Keep
    public interface IDnowResultListener {
        void onIdentResult(IDnowResult result);
    }
}
