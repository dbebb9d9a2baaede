/*
 * Runs an identity document check through the IDnow SDK and reports a reduced outcome. start
 * accepts only the IdNow start model. It initializes the instance from IDnowSDK.getInstance with
 * the model's activity and a default-built config, then starts identification with the token and
 * passes the mapped result to onResult.
 */
package com.garvevik.mtools.signup.businesslayer.documentverification

import com.garvevik.mtools.signup.businesslayer.documentverification.model.DocumentVerifierResultType
import com.garvevik.mtools.signup.businesslayer.documentverification.model.DocumentVerifierStartModel
import com.garvevik.mtools.signup.businesslayer.documentverification.model.IdNowDocumentVerifierStartModel
import de.valvidex.core.IDnowConfig
import de.valvidex.core.IDnowResult
import de.valvidex.core.IDnowSDK

class DocumentVerifier {

    private val sdk: IDnowSDK = IDnowSDK.getInstance()
    private val config = IDnowConfig.Builder.getInstance().build()

    private fun toResultType(result: IDnowResult): DocumentVerifierResultType {
        // A finished session maps to PENDING, not success; unlisted status codes map to UNKNOWN.
        return when(result.iDnowStatusCode) {
            IDnowResult.IDnowStatusCode.CANCELLED -> DocumentVerifierResultType.CANCELLED
            IDnowResult.IDnowStatusCode.ERROR -> DocumentVerifierResultType.FAILED
            IDnowResult.IDnowStatusCode.FINISHED -> DocumentVerifierResultType.PENDING
            else -> DocumentVerifierResultType.UNKNOWN

        }
    }

    fun start(model: DocumentVerifierStartModel, onResult: (resultType: DocumentVerifierResultType) -> Unit) {
        // Any other subtype throws IllegalArgumentException.
        require (model is IdNowDocumentVerifierStartModel)

        sdk.run {
            this.initialize(model.activity, config)
            this.startIdent(model.token) { resultType ->
                onResult.invoke(toResultType(resultType))
            }
        }
    }
}
