/*
 * Shows a back-camera CameraX preview in which the user can toggle the torch and capture one still
 * image to a file, which is then handed to the view model for upload. onCreate reads the
 * ScreenConfig argument and starts fetching the camera provider. onViewCreated wires the buttons,
 * checks the camera permission and then builds the use cases, which are bound once the provider is
 * ready. Until binding sets currentCamera, capture and torch clicks do nothing. A saved capture is
 * posted back through the handler to start the upload, and view model LiveData drive the loading
 * state, the error dialog and the listener callback.
 */
package com.garvevik.mtools.sharing.view.imagecapture

import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.OnImageSavedCallback
import androidx.camera.core.ImageCapture.OutputFileOptions
import androidx.camera.core.ImageCapture.OutputFileResults
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.common.util.concurrent.ListenableFuture
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.dialogs.InfoDialogFragment
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.hasCameraPermission
import com.garvevik.mtools.core.utils.requestCameraPermission
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.databinding.CameraPreviewBinding
import com.garvevik.mtools.sharing.util.extensions.SharingUtils
import timber.log.Timber
import java.io.File
import java.util.concurrent.Executors
import kotlin.reflect.KClass

class ImageCaptureFragment : ViewModelFragment<ImageProofViewModel, ImageCaptureFragment.ImageCaptureListener>() {
    /**
     * Parcelled by hand, so writeToParcel and createFromParcel must keep the same field order:
     * bookingId first, then outputFileName.
     */
    data class ScreenConfig(
        val bookingId: String,
        val outputFileName: String = "MTools-Proof-Image-blob.jpg",
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(bookingId)
                writeString(outputFileName)
            }
        }

        /**
         * The companion is named CREATOR so that it compiles to the static CREATOR field that
         * Android looks up when it unparcels this type from the arguments bundle.
         */
        companion object CREATOR : Parcelable.Creator<ScreenConfig> {
            override fun createFromParcel(parcel: Parcel): ScreenConfig =
                with(parcel) {
                    ScreenConfig(
                        bookingId = readString()!!,
                        outputFileName = readString()!!
                    )
                }

            override fun newArray(size: Int): Array<ScreenConfig?> = arrayOfNulls(size)
        }
    }

    /**
     * Both properties are private, so outside code can use the value only through the equals,
     * hashCode and toString generated for the data class.
     */
    data class ImageUploadResult(private val file: File, private val booking: SharingBooking)

    abstract class ImageCaptureListener : FragmentListener {

        /**
         * It does nothing by default, so subclasses override it only if they need the upload
         * result.
         */
        open fun onImageUploaded(fragment: ImageCaptureFragment, imageUploadResult: ImageUploadResult) {}
    }

    /**
     * CameraX calls these methods on the executor passed to takePicture, so each one posts its
     * work to the handler before it touches views or the view model.
     */
    private inner class CaptureCallback : OnImageSavedCallback {
        override fun onError(exception: ImageCaptureException) {
            handler.post(this::showCaptureFailure)
        }

        override fun onImageSaved(outputFileResults: OutputFileResults) {
            handler.post(this::saveCapturedImage)
        }

        private fun showCaptureFailure() {
            showSnackbar(R.string.mtools_sharing_capture_failure_message)
        }

        /**
         * It uploads whatever captureImageFile holds now, and createOutputOptions sets that field
         * just before each takePicture.
         */
        private fun saveCapturedImage() {
            viewModel.uploadImage(config.bookingId, captureImageFile)
        }
    }

    private lateinit var viewBinding: CameraPreviewBinding
    private lateinit var config: ScreenConfig
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var imageCapture: ImageCapture
    private lateinit var captureImageFile: File
    /**
     * It stays null until bindUseCases runs, and isCameraBound uses it as the only sign that the
     * camera is ready.
     */
    private var currentCamera: Camera? = null

    /**
     * takePicture writes the file and calls CaptureCallback on this single background thread.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val captureCallback = CaptureCallback()
    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment.
     */
    private val handler = Handler()

    companion object {
        private const val ARG_CONFIG = "imagecapturefragment:arg_config"

        fun newInstance(config: ScreenConfig): ImageCaptureFragment =
            ImageCaptureFragment().apply {
                arguments = bundleOf(ARG_CONFIG to config)
            }

    }

    private fun observeViewModel() {
        viewModel.uploadResultLiveData.observe(viewLifecycleOwner, ::onUploadResultChanged)
        viewModel.errorLiveData.observe(viewLifecycleOwner, ::showConfirmDialog)
        viewModel.uploadingLiveData.observe(viewLifecycleOwner, ::onLoadingChanged)
    }

    /**
     * Only a non-null value returned by consume() reaches the listener; a null LiveData value is
     * ignored.
     */
    private fun onUploadResultChanged(result: ConsumableValue<ImageUploadResult>?) {
        result?.consume()?.let {
            listener?.onImageUploaded(this@ImageCaptureFragment, it)
        }
    }

    private fun showConfirmDialog(error: ConsumableValue<Throwable>?) {
        // The error is consumed only to decide whether to show the dialog; its contents are not
        // shown to the user.
        error?.consume() ?: return
        InfoDialogFragment.showStandalone(
            R.string.mtools_sharing_upload_error_title,
            R.string.mtools_sharing_upload_error_message,
            childFragmentManager
        )
    }

    private fun onLoadingChanged(loading: Boolean) {
        setLoadingState(loading)
    }

    /**
     * For example, with the default config a storage dir d resolves to
     * d/MTools-Proof-Image-blob.jpg. Every capture uses this same path, so a new image replaces
     * the last one.
     */
    private fun resolveOutputFile(outputDir: File) = File(outputDir, config.outputFileName)

    /**
     * It has a side effect: captureImageFile is reassigned here, and CaptureCallback later reads
     * that field to choose the file to upload.
     */
    private fun createOutputOptions(): OutputFileOptions {
        val context = requireContext()
        captureImageFile = resolveOutputFile(SharingUtils.getStorageDir(context))
        Timber.d("Output file: ${captureImageFile.path}")
        return OutputFileOptions.Builder(captureImageFile).build()
    }

    private fun bindClickListeners() {
        with(viewBinding) {
            // secondImage toggles the torch, thirdImage captures and firstImage navigates back;
            // setLoadingState disables all three during an upload.
            secondImage.setOnClickListener { onTorchClicked() }
            thirdImage.setOnClickListener { onCaptureClicked() }
            firstImage.setOnClickListener { navigateBack() }
        }
    }

    private fun onTorchClicked() {
        toggleTorch()
    }

    private fun onCaptureClicked() {
        // A click before bindUseCases has set currentCamera is silently ignored.
        if (isCameraBound()) {
            imageCapture.takePicture(createOutputOptions(), executor, captureCallback)
        }
    }

    private fun isCameraBound(): Boolean = currentCamera != null


    private fun observeTorchState() {
        if (!isCameraBound()) return
        currentCamera?.run {
            // The observation is tied to viewLifecycleOwner, so it ends when the view is
            // destroyed.
            cameraInfo.torchState.observe(
                viewLifecycleOwner,
                ::applyTorchState,
            )
        }
    }

    private fun applyTorchState(it: Int?) {
        // Null or OFF leaves the torch button unselected; only TorchState.ON selects it.
        viewBinding.secondImage.isSelected = it == TorchState.ON

    }

    private fun setLoadingState(it: Boolean) {
        if (it) viewBinding.loadingIndicator.show() else viewBinding.loadingIndicator.hide()
        viewBinding.firstImage.isEnabled = !it
        viewBinding.secondImage.isEnabled = !it
        viewBinding.thirdImage.isEnabled = !it
    }

    private fun showSnackbar(@StringRes resId: Int) {
        MToolsSnackbar.make(viewBinding.root, MToolsSnackbar.Duration.LENGTH_SHORT)
            .setMessageRes(resId)
            .show()
    }

    /**
     * It runs posted to the preview view, so previewView.display, which is read for rotation, is
     * not read before the view is attached.
     */
    private fun setupCamera() {
        val previewView = viewBinding.cameraPreview

        val preview = Preview.Builder()
            .apply {
                setTargetAspectRatio(AspectRatio.RATIO_16_9)
                setTargetRotation(previewView.display.rotation)
            }.build()

        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        imageCapture = ImageCapture.Builder()
            .setTargetRotation(previewView.display.rotation)
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()

        // bindUseCases runs on the main thread once the provider future completes; imageCapture is
        // already built by then.
        cameraProviderFuture.addListener(
            Runnable { bindUseCases(cameraSelector, preview, previewView) },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    private fun bindUseCases(cameraSelector: CameraSelector, preview: Preview, previewView: PreviewView) {
        // The future has completed when this listener fires, so get() returns without waiting.
        val cameraProvider = cameraProviderFuture.get()
        // Binding to viewLifecycleOwner lets CameraX release the camera when the fragment's view
        // is destroyed.
        val camera = cameraProvider
            .bindToLifecycle(
                viewLifecycleOwner,
                cameraSelector,
                imageCapture,
                preview
            )

        currentCamera = camera

        preview.setSurfaceProvider(previewView.surfaceProvider)
        observeTorchState()
    }

    /**
     * With the permission already granted, setup goes ahead; otherwise it waits for the user's
     * answer, and a denial shows a snackbar and leaves the screen.
     */
    private fun checkCameraPermission() {
        val context = requireContext()
        if (context.hasCameraPermission()) {
            viewBinding.cameraPreview.post(::setupCamera)
        } else {
            val activity = requireActivity()
            activity.requestCameraPermission { granted ->
                if (granted) {
                    viewBinding.cameraPreview.post(::setupCamera)
                } else {
                    showSnackbar(R.string.mtools_sharing_permission_denied_message)
                    navigateBack()
                }
            }
        }
    }

    private fun toggleTorch() {
        if (!isCameraBound()) return
        currentCamera?.let { camera ->
            val torchState = camera.cameraInfo.torchState.value
            val enabled = torchState != TorchState.ON
            camera.cameraControl.enableTorch(enabled)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The config is read before super.onCreate, and a missing or null argument stops creation
        // with an exception.
        config = arguments?.getParcelable<ScreenConfig>(ARG_CONFIG)
            ?: throw IllegalArgumentException("MTools Throw if null. " )
        super.onCreate(savedInstanceState)

        // The provider fetch starts here so that it can finish while the view is being inflated.
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = CameraPreviewBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Click listeners are set first, but the capture and torch clicks stay no-ops until the
        // camera binds.
        bindClickListeners()
        checkCameraPermission()
        observeViewModel()
    }

    override fun getViewModelClass(): KClass<ImageProofViewModel> = ImageProofViewModel::class

    // The listener is resolved through the event listener provider of the owning activity.
    override fun getEventListener(): ImageCaptureListener? {
        val fragmentClass = this::class
        // A provider of the wrong type is rethrown as a RuntimeException whose message names the
        // class that was actually returned. To build that message, getEventListenerProvider is
        // called a second time.
        val listenerProvider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null).javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // It may return null, and the fragment then skips its listener calls through the safe call
        // in onUploadResultChanged.
        return listenerProvider.getEventListener(ImageCaptureListener::class)
    }

}
