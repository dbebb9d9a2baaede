package com.garvevik.mtools.core.ui.views.fragments.barcode.scan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraSelector.Builder as CameraSelectorBuilder
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview.Builder as PreviewBuilder
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.common.util.concurrent.ListenableFuture
import com.garvevik.mtools.core.AnimationDefaults
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.databinding.CameraBinding
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode.BarcodeAnalyzer
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode.parser.BarcodeParser
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode.parser.IdentityParser
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.barcode.parser.UriLastSegmentParser
import com.garvevik.mtools.core.utils.hasCameraPermission
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.requestCameraPermission
import kotlinx.parcelize.Parcelize
import timber.log.Timber
import java.util.concurrent.Executors
import kotlin.reflect.KClass

class BarCodeScanFragment :
    ViewModelFragment<ScanViewModel, BarCodeScanFragment.BarCodeScanListener>() {

    companion object {
        private val TAG = BarCodeScanFragment::class.java.simpleName
        private const val ARG_CONFIG = "arg:bar_code_scan_config"

        fun newInstance(config: BarCodeConfig) =
            BarCodeScanFragment().apply {
                arguments = bundleOf(ARG_CONFIG to config)
            }

        /**
         * Throws IllegalArgumentException when the bundle is null or holds no config.
         */
        fun getConfigFromBundle(bundle: Bundle?): BarCodeScanFragment.BarCodeConfig {
            return bundle?.getParcelable(ARG_CONFIG)
                ?: throw IllegalArgumentException(
                    "MTools Throw if null. "
                )
        }
    }

    @Parcelize
    data class BarCodeConfig(
        val showBackButton: Boolean = true,
        val barCodeParser: BarCodeParserType
    ) : Parcelable

    sealed class BarCodeParserType : Parcelable {
        @Parcelize
        object DefaultParserType : BarCodeParserType()

        @Parcelize
        object AlternateParserType : BarCodeParserType()
    }

    abstract class BarCodeScanListener : FragmentListener {
        open fun onPermissionDenied(fragment: BarCodeScanFragment) {}
        open fun onCloseRequested(fragment: BarCodeScanFragment) {}
        open fun onCodeScanned(
            fragment: BarCodeScanFragment,
            code: String
        ) {
        }

        open fun onScanError(fragment: BarCodeScanFragment, throwable: Throwable) {}
    }

    private lateinit var viewBinding: CameraBinding
    private lateinit var config: BarCodeConfig
    private lateinit var currentCamera: Camera
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var barCodeParser: BarcodeParser

    private val executor = Executors.newSingleThreadExecutor()
    override fun getViewModelClass(): KClass<ScanViewModel> = ScanViewModel::class

    override fun createEventListener(): BarCodeScanListener? {
        val fragmentClass = BarCodeScanFragment::class
        // The owning activity must hand out an MToolsEventListenerProvider for this fragment
        val listenerProvider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(
                fragmentClass,
                null
            ) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            // Calls the provider again only to name its class in the message.
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. ${
                    (activity as MToolsFragmentOwner).getEventListenerProvider(
                        fragmentClass,
                        null
                    )!!.javaClass.canonicalName
                }) returned by the MToolsFragmentOwner needs to be a subclass of ${MToolsEventListenerProvider::class.java.canonicalName}.",
                e
            )
        }
        return listenerProvider.getEventListener(BarCodeScanListener::class) as BarCodeScanListener?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested early so the provider may already be ready when the camera is started after
        // the view is laid out.
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.tag(TAG).d("onCreateView")
        viewBinding = CameraBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag(TAG).d("onDestroyView")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws when the fragment was not created through `newInstance`.
        config = getConfigFromBundle(arguments)
        // Must run before the camera starts, because the analyzer callback reads `barCodeParser`
        // and `config`.
        resolveParser()

        if (config.showBackButton) {
            setupToolbar(
                viewBinding.toolbar,
                AnimationDefaults.clickAnimation
            ) { navigateBack() }
        }

        bindClickListeners()
        checkCameraPermission()
    }

    private fun createImageAnalysis(): ImageAnalysis {
        val imageAnalysisBuilder = ImageAnalysis.Builder().apply {
            // If analysis is slower than the camera, older frames are dropped instead of queued,
            // so a result reflects a recent frame.
            setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        }
        val imageAnalysis = imageAnalysisBuilder.build()
        val barcodeAnalyzer = BarcodeAnalyzer(
            requireContext(),
            { code ->
                val parsedCode = barCodeParser.parse(code.value)
                Timber.tag(TAG).i("parsed code : $parsedCode")
                // The analyzer callback runs on the single analysis thread, so the parse happens
                // there and only the state check and listener calls move to the main thread, where
                // `viewModel` and the listener are used.
                mainHandler.post {
                    if (!viewModel.scanning) {
                        Timber.tag(TAG)
                            .d("BarcodeScanFrag: Scan not enabled, ignore qr code scan result")
                        return@post
                    }
                    if (parsedCode != null) {
                        // Cleared before notifying, so results from frames already posted behind
                        // this one hit the check above and are dropped; only the first parsed code
                        // is delivered.
                        viewModel.scanning = false
                        getEventListener()?.onCodeScanned(this, parsedCode)
                    } else {
                        // A code the parser cannot read leaves scanning on, so later frames can
                        // still deliver a valid code.
                        getEventListener()?.onScanError(
                            this,
                            IllegalArgumentException("Unknown code format: ${code.value}. Parser: ${config.barCodeParser}")
                        )
                    }
                }
            },
            { error ->
                mainHandler.post {
                    getEventListener()?.onScanError(this, error)
                }
            }
        )
        imageAnalysis.setAnalyzer(executor, barcodeAnalyzer)
        return imageAnalysis
    }

    private fun bindClickListeners() {
        viewBinding.leftButton.setOnClickListener {
            getEventListener()?.onCloseRequested(this)
        }

        viewBinding.rightButton.setOnClickListener {
            toggleTorch()
        }
    }

    private fun resolveParser() {
        // Used as an expression over a sealed type, so adding a parser type fails to compile until
        // a branch is added here.
        barCodeParser = when (config.barCodeParser) {
            BarCodeParserType.DefaultParserType -> IdentityParser
            BarCodeParserType.AlternateParserType -> UriLastSegmentParser
        }
    }

    /**
     * True only after the provider future completed and the camera was bound.
     */
    private fun isCameraBound(): Boolean = ::currentCamera.isInitialized

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private fun observeTorchState() {
        if (!isCameraBound()) return
        currentCamera.cameraInfo.torchState
            .observe(
                viewLifecycleOwner
            ) { torchState ->
                val isTorchOn = torchState != null && torchState == TorchState.ON
                viewBinding.rightButton.isSelected = isTorchOn
            }
    }

    private fun startCamera() {
        val preview = PreviewBuilder().apply {
            setTargetAspectRatio(AspectRatio.RATIO_16_9)
            setTargetRotation(viewBinding.previewView.display.rotation)
        }.build()
        val cameraSelector = CameraSelectorBuilder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        val imageAnalysis: ImageAnalysis = createImageAnalysis()

        // The listener runs on the main thread; binding to `viewLifecycleOwner` unbinds the camera
        // when the view is destroyed.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val camera = cameraProvider.bindToLifecycle(
                viewLifecycleOwner, cameraSelector, preview, imageAnalysis
            )
            // The only assignment; until here `isCameraBound` is false and the torch calls do
            // nothing.
            this.currentCamera = camera
            preview.setSurfaceProvider(viewBinding.previewView.surfaceProvider)

            observeTorchState()
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun checkCameraPermission() {
        if (requireContext().hasCameraPermission()) {
            // Posted to the preview view so `startCamera` runs once the view is attached;
            // `display` read for the target rotation is null before that.
            viewBinding.previewView.post { startCamera() }
        } else {
            requireActivity().requestCameraPermission { granted ->
                if (granted) {
                    viewBinding.previewView.post { startCamera() }
                } else {
                    getEventListener()?.onPermissionDenied(this)
                }
            }
        }
    }

    private fun toggleTorch() {
        if (!isCameraBound()) return

        // A null torch state compares unequal to ON, so the toggle then turns the torch on.
        val isTorchOn = currentCamera.cameraInfo.torchState.value == TorchState.ON
        currentCamera.cameraControl.enableTorch(!isTorchOn)
    }
}
