/*
 * Runs a single document verification screen. onStart shows a DocumentVerificationFragment, and
 * when that fragment reports it is ready, the coordinator logs and calls onClose. getEventListener
 * returns a listener only for the exact DocumentVerificationListener class, and fragments passed
 * to handleFragment are ignored.
 */
package com.garvevik.mtools.sharing.coordinators

import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment
import kotlin.reflect.KClass
import timber.log.Timber

class DocumentVerificationCoordinator : BaseCoordinator() {

    private val tag = DocumentVerificationCoordinator::class.java.simpleName

    var onClose: (() -> Unit)? = null

    override fun <T : FragmentListener> getEventListener(listenerClass: KClass<T>, tag: String?): T? {
        // The when yields either the new listener or null. The unchecked cast to T holds because
        // the class was matched exactly in both directions.
        @Suppress("UNCHECKED_CAST")
        return when {
            DocumentVerificationFragment.DocumentVerificationListener::class.java.isAssignableFrom(listenerClass.java)
                    && listenerClass.java.isAssignableFrom(DocumentVerificationFragment.DocumentVerificationListener::class.java)
                    -> createDocumentListener()

            else -> null
        } as T?
    }

    private fun createDocumentListener() = object : DocumentVerificationFragment.DocumentVerificationListener() {

        override fun onFragmentReady(fragment: DocumentVerificationFragment) {
            // Logs under the companion TAG, not the instance tag field.
            Timber.tag(TAG).d("onFinished")
            onClose?.invoke()
        }

        override fun handleFragment(fragment: Fragment) {}
    }

    private fun showVerificationSteps() {
        // Despite its name, config holds the built fragment. It is not skippable, allows back
        // navigation, and carries screen configs for the initial, success, pending and failed
        // states in that order.
        val config = DocumentVerificationFragment.newInstance(
            DocumentVerificationFragment.DocumentVerificationConfig(
                skippable = false,
                supportsBackNavigation = true,
                screenStateConfig = listOf(
                    DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.INITIAL),
                    DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.SUCCESS),
                    DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.PENDING),
                    DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.FAILED),
                )
            )
        )
        navigator?.showFragment(config, false, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
    }

    override fun onStart() {
        super.onStart()
        // The flow starts here, so onClose must be assigned before onStart for the ready callback
        // to close anything.
        showVerificationSteps()
    }

    companion object {
        private val TAG = LogUtils.getTag(DocumentVerificationCoordinator::class)
    }
}
