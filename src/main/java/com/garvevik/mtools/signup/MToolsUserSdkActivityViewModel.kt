/*
 * Runs the signup flow for one activity by swapping which coordinator drives a shared
 * FragmentNavigator: a DefaultController at first, the signup coordinator from startSignUp, and an
 * app-lock coordinator on maintenance or outdated-client errors. Each switch clears the
 * navigator's screens and stops the outgoing coordinator before the next one attaches and starts.
 * Login results and lock errors go to the activity as ConsumableValue LiveData, posted so they can
 * come from any thread. Coordinators attach to the navigator last given to setScreenController, so
 * that call should come before startSignUp.
 */
package com.garvevik.mtools.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.loggedinuserinfo.setLoggedInUserInfo
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.network.ErrorResponseInterceptor
import com.garvevik.mtools.core.ui.architecture.AppLockCoordinator
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.DefaultController
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.views.fragments.applock.ErrorType
import com.garvevik.mtools.signup.businesslayer.memorycache.setCompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.model.toLoggedInUserInfo
import com.garvevik.mtools.signup.di.integration.SignupIntegration
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MToolsUserSdkActivityViewModel(
        private val signUpCoordinatorProvider: Provider<MToolsUserSdkCoordinator>,
        private val appLockCoordinator: Provider<AppLockCoordinator>,
        private val mToolsUserRepository: MToolsUserRepository,
        private val mToolsCoreInMemoryCache: InMemoryCache,
        private val loginCompleteInterceptor: LoginController) : ViewModel(), ErrorResponseInterceptor.ErrorHandler, LoginController.LoginHandler {

    private var integration: SignupIntegration? = null
    private var screenController: FragmentNavigator? = null
    /**
     * guestLogin is true when the signup coordinator's register callback fires and false when the
     * login controller calls onLogin.
     */
    private val loginResult = MutableLiveData<ConsumableValue<LoginCompleteInfo>>()
    val loginResultLiveData: LiveData<ConsumableValue<LoginCompleteInfo>>
        get() = loginResult
    /**
     * Always holds the single running coordinator; onStart, onCleared and getCurrentController all
     * act on whichever one is current.
     */
    private var currentController: BaseCoordinator = DefaultController()

    private val disposables: io.reactivex.disposables.CompositeDisposable =
            io.reactivex.disposables.CompositeDisposable()

    private val lockStateResult = MutableLiveData<ConsumableValue<ErrorType>>()
    val lockStateLiveData: LiveData<ConsumableValue<ErrorType>>
        get() = lockStateResult

    /**
     * Registering here means the handler is in place before handleSignUpCoordinator calls
     * loginCompleteInterceptor.onStart.
     */
    init {
        loginCompleteInterceptor.setLoginHandler(this)
    }

    private fun postGuestLogin() {
        loginResult.postValue(
                ConsumableValue(
                        LoginCompleteInfo(true)
                )
        )
    }

    override fun onLogin() {
        loginResult.postValue(
                ConsumableValue(
                        LoginCompleteInfo(false)
                )
        )
    }

    override fun onUnauthorized() {
        //ignore unauthorized
    }

    /**
     * Maintenance and outdated-client errors take the same path: the error type goes to the
     * activity first, then the lock coordinator is switched in.
     */
    override fun onServiceMaintenance() {
        val errorType = ErrorType.SERVER_MAINTENANCE
        lockStateResult.postValue(ConsumableValue(errorType))
        applyLockCoordinator(errorType)
    }

    override fun onOutdatedClient() {
        val errorType = ErrorType.CLIENT_OUTDATED
        lockStateResult.postValue(ConsumableValue(errorType))
        applyLockCoordinator(errorType)
    }

    /**
     * After the user completes signup, the signup coordinator is replaced by a fresh
     * DefaultController, and the login controller is started in viewModelScope, so its work is
     * cancelled when this ViewModel is cleared.
     */
    private fun handleSignUpCoordinator(coordinator: MToolsUserSdkCoordinator) {
        coordinator.stop()
        currentController = DefaultController()
        currentController.start()
        loginCompleteInterceptor.onStart(viewModelScope)
    }

    private fun switchController(controller: BaseCoordinator, force: Boolean = false) {
        // Unless force is set, a coordinator of the current class is dropped. For example,
        // maintenance then outdated client leaves the maintenance lock screen up, even though
        // lockStateLiveData receives CLIENT_OUTDATED.
        if (controller::class == currentController::class && !force) {
            return
        }
        // The old screens are cleared and the old controller stopped before the new controller gets
        // the navigator and starts (the navigator's popBackStack is the activity's back press, which
        // closes the activity once nothing is left on the back stack).
        screenController?.clearScreensStack()
        currentController.stop()
        currentController = controller
        controller.attach(screenController)
        controller.start()
    }

    private fun applyLockCoordinator(errorType: ErrorType) {
        viewModelScope.launch {
            // Coordinator and navigator changes run on the main thread, whatever thread the error
            // callback came from.
            withContext(Dispatchers.Main) {
                val lockCoordinator = appLockCoordinator.get()
                // The lock screen's action leads back into the signup flow through goToUserSDK.
                lockCoordinator.setup(errorType) { goToUserSDK() }
                switchController(lockCoordinator)
            }
        }
    }

    private fun goToUserSDK() {
        // Like switchController, the old controller's screens (a lock screen) go first; there is no
        // same-class check.
        screenController?.clearScreensStack()
        currentController.stop()
        val signUpCoordinator = signUpCoordinatorProvider.get()
        // All callbacks are set before attach, init and start, so the coordinator has them from
        // its first screen.
        signUpCoordinator.onUserCompleteListener = { loggedInUser ->
            cacheUser(loggedInUser)
            handleSignUpCoordinator(signUpCoordinator)
        }
        signUpCoordinator.onAuthActionCallback = {
            viewModelScope.launch {
                mToolsUserRepository.unRegisterPushNotificationToken()
            }
        }
        signUpCoordinator.onRegisterCallback = {
            postGuestLogin()
        }
        signUpCoordinator.coordinatorListener = this
        signUpCoordinator.attach(screenController)
        signUpCoordinator.init(MToolsUserSdkCoordinator.StartMode.FULL_SCREEN)
        currentController = signUpCoordinator
        currentController.start()
    }

    /**
     * The user is cached before handleSignUpCoordinator starts the login controller, so both the
     * complete user and the derived logged-in info are already stored.
     */
    private fun cacheUser(user: CompleteUser) {
        mToolsCoreInMemoryCache.setCompleteUser(user)
        mToolsCoreInMemoryCache.setLoggedInUserInfo(user.toLoggedInUserInfo())
    }

    fun onStart() {
        Timber.d("SplashViewModel: onStart")
        currentController.displayedScreenChanged()
    }

    override fun onCleared() {
        super.onCleared()
        // The current coordinator is destroyed, then stopped, and the Rx disposables are released
        // last.
        currentController.destroy()
        currentController.stop()
        disposables.dispose()
    }

    fun getCurrentController(): EventListenerProvider {
        return currentController
    }

    fun getIntegration(): SignupIntegration? {
        return integration
    }

    fun startSignUp() {
        goToUserSDK()
    }

    /**
     * The current coordinator is reattached to the new navigator, for example after activity
     * recreation, and the stored navigator is used by every later switch.
     */
    fun setScreenController(screenController: FragmentNavigator) {
        currentController.attach(screenController)
        this.screenController = screenController
    }

    fun setIntegration(newIntegration: SignupIntegration?) {
        integration = newIntegration
    }

    data class LoginCompleteInfo(val guestLogin: Boolean)
}
