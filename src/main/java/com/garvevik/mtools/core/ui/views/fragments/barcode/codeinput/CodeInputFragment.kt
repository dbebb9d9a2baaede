/*
 * Shows one text field whose submit button is enabled only while the text's length is within a
 * configured range, and hands the text to a listener on submit. The config travels as a Parcelable
 * in the arguments bundle: newInstance stores it, and onViewCreated reads it back through
 * fromBundle before setting up the toolbar, title and listeners. Every text change re-checks the
 * length and toggles the button. Use newInstance to create the fragment, because fromBundle throws
 * when the config is missing.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.garvevik.mtools.core.R
import com.garvevik.mtools.core.databinding.InputFormBinding
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.FragmentEventFactory
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.gone
import com.garvevik.mtools.core.utils.hideKeyboard
import com.garvevik.mtools.core.utils.visible
import kotlin.reflect.KClass
import kotlinx.parcelize.Parcelize

class CodeInputFragment :
  ViewModelFragment<CodeInputViewModel, CodeInputFragment.CodeInputListener>() {

  private lateinit var binding: InputFormBinding

  private lateinit var config: CodeInputConfig

  /**
   * With the defaults, any input of at least one character is accepted.
   */
  @Parcelize
  data class CodeInputConfig(
    val minCodeLength: Int = 1,
    val maxCodeLength: Int = Int.MAX_VALUE, // Maximum length is 2^31 - 1 (Int.MAX_VALUE)
    val showBackButton: Boolean = true,
    val titleResId: Int? = null,
  ) : Parcelable

  abstract class CodeInputListener : FragmentListener {
    /**
     * Does nothing by default, so subclasses override it only if they care about submissions.
     */
    open fun onSubmit(fragment: CodeInputFragment, code: String) = Unit
  }

  override fun getViewModelClass(): KClass<CodeInputViewModel> = CodeInputViewModel::class

  // Resolves the listener through the provider that the hosting activity hands out for this fragment.
  override fun getListener(): CodeInputListener {
    val fragmentClass = CodeInputFragment::class
    // The activity must be a FragmentEventFactory, and its createEvent result must be an
    // EventListenerProvider. If that result is the wrong type, the ClassCastException is wrapped
    // in a RuntimeException naming the class that came back, which takes a second createEvent
    // call.
    val provider = try {
      (activity as FragmentEventFactory).createEvent(fragmentClass, null) as EventListenerProvider
    } catch (e: ClassCastException) {
      throw RuntimeException(
        "The MToolEventListenerProvider (i.e. " +
          (activity as FragmentEventFactory).createEvent(fragmentClass, null)!!.javaClass.canonicalName +
          ") returned by the MToolsFragmentOwner needs to be a subclass of " +
          EventListenerProvider::class.java.canonicalName + ".",
        e,
      )
    }
    // Throws ClassCastException if the provider returns something that is not a CodeInputListener.
    return provider.getEventListener(CodeInputListener::class) as CodeInputListener
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = InputFormBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onStop() {
    super.onStop()
    // Closes the soft keyboard when the fragment leaves the screen.
    requireView().hideKeyboard()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Must run before the steps below: they all read the lateinit config, which would otherwise
    // throw.
    fromBundle(arguments).also { config = it }

    if (config.showBackButton) {
      setupToolbar(binding.toolbar, R.drawable.ic_back) { navigateBack() }
    }

    if (config.titleResId != null) {
      binding.messageText.visible()
      binding.messageText.setText(config.titleResId!!)
    } else {
      // With no title resource, the message view is hidden entirely.
      binding.messageText.gone()
    }

    setupListeners()
    // Sets the button's starting state; with the default minimum of 1 and an empty field, it
    // starts disabled.
    updateSubmitState()
  }

  private fun setupListeners() {
    binding.submitButton.setOnClickListener {
      requireView().hideKeyboard()
      // The raw text is passed without trimming; the button's enabled state has already enforced
      // the length.
      listenerOrNull()?.onSubmit(this, binding.inputField.text.toString())
    }

    binding.inputField.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
      override fun afterTextChanged(s: Editable?) = updateSubmitState()
    })
  }

  private fun isValidLength(input: String): Boolean {
    // The range is inclusive. For example, with min 4 and max 6, "12345" (length 5) enables submit
    // and "1234567" does not. If min is greater than max, the range is empty and submit stays
    // disabled.
    return input.length in config.minCodeLength..config.maxCodeLength
  }

  private fun updateSubmitState() {
    val isValid = isValidLength(binding.inputField.text.toString())
    binding.submitButton.isEnabled = isValid
  }

  companion object {
    fun newInstance(config: CodeInputConfig): CodeInputFragment {
      val fragment = CodeInputFragment()
      fragment.arguments = bundleOf(
        "arg:code_input_config" to config,
      )
      return fragment
    }

    fun fromBundle(bundle: Bundle?): CodeInputConfig {
      // The key must match the one written in newInstance.
      return bundle?.getParcelable("arg:code_input_config")
        ?: throw IllegalArgumentException("MTools Throw if null. ")
    }
  }
}
