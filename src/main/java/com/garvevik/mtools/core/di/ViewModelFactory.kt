/*
 * Builds each requested ViewModel by looking up its exact class in an injected map and calling
 * that entry's provider.
 */
package com.garvevik.mtools.core.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(
        private val viewModels: MutableMap<Class<out ViewModel?>?, Provider<ViewModel?>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewModels[modelClass]?.get() as T
    }
}
