package com.garvevik.mtools.signup.screens.documentverification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import javax.inject.Provider

class DocumentVerificationViewModel internal constructor(private val documentVerificationController: Provider<DocumentVerificationController>) : BaseViewModel() {

    // check if this is a new instance or just a moved conf change
    private var configApplied: Boolean = false

    // other dependencies
    private var currentController: DocumentVerificationController? = null
    private lateinit var screenController: FragmentNavigator

    // expose
    private val resultLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val result: LiveData<Boolean>
        get() = resultLiveData

    // initialise view model and sub modules
    fun configure(config: DocumentVerificationFragment.DocumentVerificationConfig) {
        // Runs once per ViewModel. After a configuration change the retained controller is kept,
        // and the new config is ignored.
        if (!configApplied) {
            val currentController = documentVerificationController.get().also {
                // setScreenController must have been called first, or the lateinit field throws.
                it.setScreenController(screenController)
                it.configure(config, viewModelScope)
                // postValue lets the callback come from any thread. Several posts made before the
                // main thread runs collapse into one delivery.
                it.onFinishedCallback = {
                    resultLiveData.postValue(true)
                }
            }

            // finally, set config applied to true
            this.currentController = currentController
            configApplied = true
        }
    }

    /**
     * A recreated view brings a new navigator; it replaces the old one here and in the existing
     * controller.
     */
    fun setScreenController(screenController: FragmentNavigator) {
        this.screenController = screenController
        // pass the new screen controller on to an already created controller
        this.currentController?.setScreenController(screenController)
    }
}
