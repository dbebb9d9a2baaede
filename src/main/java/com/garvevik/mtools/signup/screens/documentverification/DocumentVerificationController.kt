/*
 * Runs the document-verification step of sign-up: it loads the user's stored verification from the
 * repository, or creates one when the server answers NOT_FOUND, and turns its result into one of
 * four screens. Each screen is a content fragment built from the matching ScreenConfig, tagged
 * with an instanceId string that the primary button action later uses to choose between starting
 * the ID Now verifier, creating a fresh verification, or finishing. Repository calls run in the
 * supplied coroutine scope, while loading flags, snackbars and callbacks switch to the main
 * thread. configure and setScreenController must both have been called before the first repository
 * result arrives, because every result path reads screenController.
 */
package com.garvevik.mtools.signup.screens.documentverification

import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.signup.SignUpStrings
import com.garvevik.mtools.signup.businesslayer.documentverification.DocumentVerifier
import com.garvevik.mtools.signup.businesslayer.documentverification.model.DocumentVerificationProvider
import com.garvevik.mtools.signup.businesslayer.documentverification.model.DocumentVerifierResultType
import com.garvevik.mtools.signup.businesslayer.documentverification.model.IdNowDocumentVerifierStartModel
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.businesslayer.repository.model.DocumentVerification
import com.garvevik.mtools.signup.businesslayer.repository.model.DocumentVerificationResultType
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment.DocumentVerificationConfig
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment.ScreenConfig
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment.ScreenState
import com.garvevik.mtools.signup.screens.documentverification.content.DocumentVerificationContentFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Connects the screen flow to the user repository for stored verification records and to the ID
 * Now verifier for the verification session itself.
 */
internal class DocumentVerificationController(private val userRepository: MToolsUserRepository, private val idNowVerifier: DocumentVerifier) {
    // ----------------------------------------
    // PROPERTIES
    // ----------------------------------------

    companion object {
        /**
         * Tag under which every repository error is logged at debug level through Timber.
         */
        private val TAG = DocumentVerificationController::class.java.simpleName
    }

    /**
     * Called to leave the flow: on the primary action of the success or pending screen, on any
     * secondary action, and when the listener's handleFragment fires.
     */
    var onFinishedCallback: (() -> Unit)? = null
    /**
     * Latest record from the initial load, an initial create, or the create done before a retry;
     * startIdNowVerification reads its token.
     */
    private var documentVerification: DocumentVerification? = null

    // ----------------------------------------
    // MEMBERS
    // ----------------------------------------

    private val listener = FragmentListener()

    /**
     * Set in configure; like the other lateinit fields, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var documentVerificationProvider: DocumentVerificationProvider
    /**
     * Set only by setScreenController, and used for showing fragments, finding them, and
     * displaying snackbars.
     */
    private lateinit var screenController: FragmentNavigator
    private lateinit var config: DocumentVerificationConfig
    private lateinit var coroutineScope: CoroutineScope

    // ----------------------------------------
    // INTERNAL
    // ----------------------------------------

    fun configure(config: DocumentVerificationConfig, coroutineScope: CoroutineScope) {
        // The scope is stored before loading starts, because loadDocumentVerification launches
        // into it straight away.
        this.coroutineScope = coroutineScope
        this.config = config

        documentVerificationProvider = config.verificationProvider

        // A NOT_FOUND answer falls through to creating a new verification, so a first-time user
        // still ends up with a record and a screen; both success paths store the model so its
        // token is available later.
        loadDocumentVerification(
            onSuccess = { model ->
                documentVerification = model
                handleVerificationResult(model)
            },
            onLoading = {
                findContentFragment()?.setLoading(it)
            },
            onNotFound = {
                createNewVerification(
                    onSuccess = { model ->
                        documentVerification = model
                        handleVerificationResult(model)
                    },
                    onLoading = {
                        findContentFragment()?.setLoading(it)
                    }
                )
            }
        )
    }

    fun setScreenController(screenController: FragmentNavigator) {
        this.screenController = screenController
        // A content fragment that already exists, for example one restored by the fragment
        // manager, gets the listener here; fragments created by showContentFragment receive it
        // directly.
        findContentFragment()?.setEventListener(listener)
    }

    // ----------------------------------------
    // PRIVATE
    // ----------------------------------------

    private fun handleVerificationResult(verification: DocumentVerification) {
        // Maps the server's stored result to a screen; for example, UNKNOWN with a non-null
        // submittedAt means submitted but undecided and shows the pending screen, while UNKNOWN
        // with no submittedAt goes through CANCELLED to the initial screen.
        when (verification.result) {
            DocumentVerificationResultType.SUCCESS -> {
                showResultState(DocumentVerifierResultType.SUCCESS)
            }
            DocumentVerificationResultType.FAILURE, DocumentVerificationResultType.INVALIDATED -> {
                showResultState(DocumentVerifierResultType.FAILED)
            }
            DocumentVerificationResultType.UNKNOWN -> if (verification.submittedAt != null) {
                showResultState(DocumentVerifierResultType.PENDING)
            } else {
                showResultState(DocumentVerifierResultType.CANCELLED)
            }
        }
    }

    private fun showContentFragment(contentConfig: DocumentVerificationContentFragment.Config, listener: DocumentVerificationContentFragment.EventListener) {
        val contentFragment = DocumentVerificationContentFragment.Factory.newInstance(contentConfig)
        contentFragment.setEventListener(listener)
        // Replaces the visible screen with the new content fragment, without a transition
        // animation.
        screenController.showFragment(contentFragment, false, FragmentNavigator.ScreenTransition.NONE)
    }

    private fun startIdNowVerification() {
        // Used as a statement, so only ID_NOW does anything here.
        when (documentVerificationProvider) {
            DocumentVerificationProvider.ID_NOW -> {
                // Returns without any effect if no content fragment is currently found.
                val contentFragment = findContentFragment() ?: return

                contentFragment.setLoading(true)
                val activity = contentFragment.requireActivity()
                // Throws IllegalArgumentException if no record has been stored yet or its token is
                // null.
                val token = requireNotNull(documentVerification?.token) { "MTools Throw if null. " }

                // When the verifier reports back, the loading state is cleared before the result
                // is routed, since onResultType may start its own loading cycle.
                idNowVerifier.start(
                    IdNowDocumentVerifierStartModel(token, activity)
                ) { result ->
                    contentFragment.setLoading(false)
                    onResultType(result)
                }
            }
        }
    }

    private fun onResultType(type: DocumentVerifierResultType) {
        when (type) {
            // These outcomes are reported to the server as completed and the record is then
            // reloaded, so the screen shows the server's result rather than the verifier's; for
            // example, a verifier PENDING whose record reloads as SUCCESS shows the success
            // screen.
            DocumentVerifierResultType.SUCCESS, DocumentVerifierResultType.FAILED, DocumentVerifierResultType.PENDING -> {
                notifyDocumentVerificationFinished(
                    onFinished = {
                        loadDocumentVerification(
                            onSuccess = { documentModel ->
                                handleVerificationResult(documentModel)
                            },
                            onLoading = {
                                findContentFragment()?.setLoading(it)
                            },
                            onError = {
                                // as a fallback: still show the reported state!
                                showResultState(type)
                            }
                        )
                    },
                    onLoading = {
                        findContentFragment()?.setLoading(it)
                    }
                )
            }
            else -> {
                // CANCELLED and UNKNOWN are shown without any server call: CANCELLED returns to
                // the initial screen, UNKNOWN shows the failed screen.
                showResultState(type)
            }
        }
    }

    private fun createNewVerification(onSuccess: (DocumentVerification) -> Unit, onLoading: (Boolean) -> Unit) {
        // Only the loading flag and result handling are moved to the main thread; the repository
        // call runs on whatever dispatcher the injected scope uses.
        coroutineScope.launch {

            // MainThread
            withContext(Dispatchers.Main) {
                onLoading(true)
            }

            val result = userRepository.createDocumentVerification()

            // MainThread
            withContext(Dispatchers.Main) {
                if (result is Result.Success) {
                    onSuccess.invoke(result.data)
                } else if (result is Result.Error) {
                    // Creation errors only show a short snackbar with no retry, and onSuccess is
                    // not called, so the current screen stays as it was.
                    screenController.displayMessage("Unable to create new document verification", MToolsSnackbar.Duration.LENGTH_SHORT)
                    Timber.tag(TAG).d(result.exception)
                }
                // The loading state is cleared on success and on error alike.
                onLoading(false)
            }
        }
    }

    /**
     * Loads the stored record; onNotFound is for a NOT_FOUND server answer, and onError is for any
     * error, including that one.
     */
    private fun loadDocumentVerification(
        onSuccess: (DocumentVerification) -> Unit,
        onLoading: (Boolean) -> Unit,
        onNotFound: (() -> Unit)? = null,
        onError: (() -> Unit)? = null
    ) {
        coroutineScope.launch {

            // MainThread
            withContext(Dispatchers.Main) {
                onLoading(true)
            }

            val result: Result<DocumentVerification> = userRepository.getDocumentVerification()

            // MainThread
            withContext(Dispatchers.Main) {
                if (result is Result.Success) {
                    onSuccess.invoke(result.data)
                } else if (result is Result.Error) {
                    val e = result.exception
                    // Runs before the NOT_FOUND check, so a caller that passes both handlers gets
                    // both for a missing record; configure passes only onNotFound and onResultType
                    // passes only onError.
                    onError?.invoke()
                    Timber.tag(TAG).d(e)

                    // this error case happens also, on verifications that are not found
                    if (e is MToolsNetworkException && e.serverErrorCode == MToolsServerErrorCode.NOT_FOUND) {
                        onNotFound?.invoke()
                    } else {
                        // Any other error also offers a retry that repeats the same load with the
                        // same four callbacks, so the retry ends in the same handlers as the first
                        // try.
                        screenController.displayMessageWithAction(
                            SignUpStrings.loadErrorMessage,
                            SignUpStrings.retryAction,
                            MToolsSnackbar.Duration.LENGTH_LONG,
                            { loadDocumentVerification(onSuccess, onLoading, onNotFound, onError) }
                        )
                    }
                }
                // Clears loading after every outcome, including after onNotFound has already
                // started a create that sets loading again from its own coroutine.
                onLoading(false)
            }
        }
    }

    private fun findContentFragment(): DocumentVerificationContentFragment? {
        // The nullable cast yields null when no fragment has this tag; a fragment of another type
        // under the tag would throw ClassCastException.
        return screenController.findFragment(
            LogUtils.getTag(DocumentVerificationContentFragment::class)
        ) as DocumentVerificationContentFragment?
    }

    /**
     * Tells the server the verification session ended, then calls onFinished whether or not that
     * call succeeded.
     */
    private fun notifyDocumentVerificationFinished(onFinished: () -> Unit, onLoading: (Boolean) -> Unit) {

        coroutineScope.launch {

            // MainThread
            withContext(Dispatchers.Main) {
                onLoading(true)
            }

            val result: Result<Unit> = userRepository.submitDocumentVerificationCompleted()

            // MainThread
            withContext(Dispatchers.Main) {
                if (result is Result.Success<Unit>) {
                    // this result is not necessary, this is just to make sure the current data is fetched.
                } else if (result is Result.Error) {
                    // A failed submit is only logged, so the reload that follows still runs.
                    Timber.tag(TAG).d(result.exception)
                }
                onLoading(false)
                // onFinished runs after the loading flag has been cleared, on the main thread.
                onFinished.invoke()
            }
        }
    }

    private fun findScreenConfig(state: ScreenState): ScreenConfig {
        // Throws NoSuchElementException if the configured list has no entry for the state; with
        // duplicates, the first entry wins.
        return config.screenStateConfig.first { it.type == state }
    }

    private fun showInitialState() {
        val newConfig = findScreenConfig(ScreenState.INITIAL)

        // The instanceId strings here must match those in handleInstanceId exactly, or the primary
        // button does nothing.
        showContentFragment(
            DocumentVerificationContentFragment.Config(
                instanceId = "instance: verify",
                primaryButtonEnabled = newConfig.primaryButtonEnabled,
                supportsBackNavigation = config.supportsBackNavigation,
                skippable = config.skippable,
                contentImageId = newConfig.contentImageId,
                toolbarLabelId = newConfig.toolbarLabelId,
                headerLabelId = newConfig.headerLabelId,
                primaryButtonResId = newConfig.primaryButtonResId,
                secondaryButtonResId = newConfig.secondaryButtonResId,
                messageLabelId = newConfig.messageLabelId
            ),
            listener
        )
    }

    private fun showFailedState() {
        // The failed screen uses the same layout fields as the initial one; only its instanceId
        // leads to a new verification on retry.
        val newConfig = findScreenConfig(ScreenState.FAILED)

        showContentFragment(
            DocumentVerificationContentFragment.Config(
                instanceId = "instance: failed",
                primaryButtonEnabled = newConfig.primaryButtonEnabled,
                supportsBackNavigation = config.supportsBackNavigation,
                skippable = config.skippable,
                contentImageId = newConfig.contentImageId,
                toolbarLabelId = newConfig.toolbarLabelId,
                headerLabelId = newConfig.headerLabelId,
                primaryButtonResId = newConfig.primaryButtonResId,
                secondaryButtonResId = newConfig.secondaryButtonResId,
                messageLabelId = newConfig.messageLabelId
            ),
            listener
        )
    }

    private fun showPendingState() {
        // The pending screen is configured like the others; its primary action finishes the flow
        // just as the success screen does.
        val newConfig = findScreenConfig(ScreenState.PENDING)

        showContentFragment(
            DocumentVerificationContentFragment.Config(
                instanceId = "instance: pending",
                primaryButtonEnabled = newConfig.primaryButtonEnabled,
                supportsBackNavigation = config.supportsBackNavigation,
                skippable = config.skippable,
                contentImageId = newConfig.contentImageId,
                toolbarLabelId = newConfig.toolbarLabelId,
                headerLabelId = newConfig.headerLabelId,
                primaryButtonResId = newConfig.primaryButtonResId,
                secondaryButtonResId = newConfig.secondaryButtonResId,
                messageLabelId = newConfig.messageLabelId
            ),
            listener
        )
    }

    /**
     * Both SUCCESS and PENDING later finish the flow through their instanceIds; UNKNOWN shares the
     * failed screen.
     */
    private fun showResultState(type: DocumentVerifierResultType) {
        when (type) {
            DocumentVerifierResultType.SUCCESS -> showSuccessState()
            DocumentVerifierResultType.FAILED -> showFailedState()
            DocumentVerifierResultType.PENDING -> showPendingState()
            DocumentVerifierResultType.UNKNOWN -> showFailedState()
            DocumentVerifierResultType.CANCELLED -> showInitialState()
        }
    }

    private fun showSuccessState() {
        val newConfig = findScreenConfig(ScreenState.SUCCESS)

        // Unlike the other screens, success fills subHeaderMessageLabelId instead of
        // messageLabelId.
        showContentFragment(
            DocumentVerificationContentFragment.Config(
                instanceId = "instance: success",
                primaryButtonEnabled = newConfig.primaryButtonEnabled,
                supportsBackNavigation = config.supportsBackNavigation,
                skippable = config.skippable,
                contentImageId = newConfig.contentImageId,
                toolbarLabelId = newConfig.toolbarLabelId,
                headerLabelId = newConfig.headerLabelId,
                primaryButtonResId = newConfig.primaryButtonResId,
                secondaryButtonResId = newConfig.secondaryButtonResId,
                subHeaderMessageLabelId = newConfig.subHeaderMessageLabelId
            ),
            listener
        )
    }

    private fun handleInstanceId(instanceId: String) {
        // Strings that match no branch are ignored; the verify screen starts a session with the
        // stored token, while the failed screen first creates a new record and stores it, so the
        // retry uses that record's token.
        when (instanceId) {
            "instance: success", "instance: pending" -> onFinishedCallback?.invoke()
            "instance: failed" -> createNewVerification(
                onSuccess = { model ->
                    documentVerification = model
                    startIdNowVerification()
                },
                onLoading = { loading ->
                    findContentFragment()?.setLoading(loading)
                }
            )
            "instance: verify" -> startIdNowVerification()
        }
    }

    /**
     * An inner class, so its callbacks can reach onFinishedCallback and handleInstanceId of the
     * controller.
     */
    private inner class FragmentListener : DocumentVerificationContentFragment.EventListener() {

        override fun handleFragment(fragment: Fragment) {
            // Finishes the flow, ignoring the fragment it is given.
            onFinishedCallback?.invoke()
        }

        override fun onPrimaryAction(fragment: DocumentVerificationContentFragment, instanceId: String) {
            handleInstanceId(instanceId)
        }

        override fun onSecondaryAction(fragment: DocumentVerificationContentFragment, instanceId: String) {
            // The secondary button finishes the flow whatever screen is showing.
            onFinishedCallback?.invoke()
        }
    }
}
