/*
 * Hosts the sign-up flow. It injects itself from the application's component, keeps the sign-up
 * integration and screen navigation in a view model, and serves that integration and the current
 * controller to fragments through the BaseActivity overrides. When the view model reports a login
 * result, it picks the guest-mode or main activity class and hands it to launchActivity with the
 * current intent's extras. Back-stack changes call the view model's onStart, and onNewIntent
 * replaces the intent so later launches use the newest extras.
 */
package com.garvevik.mtools.signup

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garvevik.mtools.core.FragmentInjectorBuilder
import com.garvevik.mtools.core.businesslayer.common.ActivityClassHolder
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.event.ScreenNavigator
import com.garvevik.mtools.core.ui.views.activities.BaseActivity
import com.garvevik.mtools.core.utils.describe
import com.garvevik.mtools.signup.di.integration.SignupComponentProvider
import com.garvevik.mtools.signup.di.integration.SignupIntegration
import javax.inject.Inject
import javax.inject.Provider
import kotlin.reflect.KClass
import timber.log.Timber

open class MToolsUserSdkActivity : BaseActivity() {

    companion object {
        private val TAG = MToolsUserSdkActivity::class.java.simpleName
    }

    @Inject
    lateinit var userSdkInjector: Provider<SignupIntegration>

    private lateinit var viewModel: MToolsUserSdkActivityViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mainActivityClassHolder: ActivityClassHolder

    @Inject
    lateinit var guestModeActivityClassHolder: ActivityClassHolder


    private val navigationEventHandler = ScreenNavigator(this, supportFragmentManager, R.id.container)

    /**
     * Reads the integration from viewModel, so it needs onCreate to have set viewModel first; a
     * null integration throws IllegalStateException before the trailing !! is reached.
     */
    override fun createInjectorBuilder(injectionTargetClass: KClass<*>): FragmentInjectorBuilder = viewModel.getIntegration().also {
        Timber.tag(TAG).d("Injection: Activity # getMToolsInjector: ${it.describe()}")
        if (it == null) {
            throw IllegalStateException("Injector cannot be null")
        }
    }!!

    /**
     * Both arguments are ignored, so every fragment gets the view model's current controller.
     */
    override fun getEventListener(requestingFragmentClass: KClass<out Fragment>, tag: String?): EventListenerProvider? {
        return viewModel.getCurrentController()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.tag(TAG).d("onCreate ${describe()}")
        val app = application
        if (app !is SignupComponentProvider) {
            throw IllegalArgumentException("Application must implement SignupComponentProvider")
        }
        Timber.tag(TAG).d("onCreate ${describe()} app.component(): ${app.component()}")
        // Injection and view model setup come before super.onCreate, so viewModel and its
        // integration are ready for the overrides above.
        app.component().inject(this)

        viewModel = ViewModelProvider(this, viewModelFactory).get(MToolsUserSdkActivityViewModel::class.java)
        Timber.tag(TAG).d("onCreate ${describe()} viewModel: ${viewModel.describe()}")
        // A view model kept across a configuration change already holds its integration, so the
        // provider is only asked on first creation.
        if (viewModel.getIntegration() == null) {
            viewModel.setIntegration(userSdkInjector.get())
        }
        Timber.tag(TAG).d("onCreate ${describe()} viewModel.userSdkInjector : ${viewModel.getIntegration().describe()}")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)

        viewModel.setScreenController(navigationEventHandler)

        // A null result, or a null from consume(), launches nothing. guestLogin chooses between
        // the two injected class holders.
        viewModel.loginResultLiveData.observe(this) { completeInfo ->
            completeInfo?.consume()?.let { loginInfo ->
                if (loginInfo.guestLogin) {
                    guestModeActivityClassHolder.activityClass
                } else {
                    mainActivityClassHolder.activityClass
                }
            }?.also { launchActivity(it, intent.extras) }
        }

        // Only runs on a fresh start, so a restored activity does not start sign-up again.
        if (savedInstanceState == null) {
            viewModel.startSignUp()
        }

        supportFragmentManager.addOnBackStackChangedListener {
            Timber.tag(TAG).d("backStackChangedListener triggered")
            viewModel.onStart()
        }

        viewModel.lockStateLiveData.observe(this) {
            it.consume()?.also { errorType ->
                Timber.d("Received error with value $errorType and it was ignored.")
            }
        }

    }

    /**
     * Handle any Intent sent to [MToolsUserSdkActivity]. This method is called when the activity is
     * "singleTop" or "singleInstance" and an intent has been sent to the existing activity instance.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val extras = intent?.extras

        Timber.tag(TAG).i("onNewIntent received: $extras")
        if (intent != null) {
            // Makes the new extras the ones the login observer passes to launchActivity.
            setIntent(intent)
        }
    }

}
