package com.garvevik.mtools.core.ui.views.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.R
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.BaseFragment
import com.garvevik.mtools.core.utils.readRawResource
import com.garvevik.mtools.core.utils.setupToolbar
import kotlinx.parcelize.Parcelize

/**
 * Web view fragment
 */
class MToolsWebViewFragment : BaseFragment<MToolsWebViewFragment.WebViewEvents>() {

    /**
     * Fragment config
     */
    private lateinit var fragmentConfig: FragmentConfig

    //region ViewStore
    /**
     * The view store
     *
     * Calls inside the delegate are lazily called upon first usage and the value is cached for future access.
     */
    private lateinit var viewStore: ViewStore

    /**
     * Sets up the views
     *
     */
    private fun setupViews() {

        // Attach on click listeners to buttons'

        if (fragmentConfig.showBackButton) {
            setupToolbar(viewStore.toolbar, R.drawable.m_ic_back) {

                // On Back button clicked

                navigateBack()
            }
        }

        // Populate data sources
        viewStore.toolbar.title = when (fragmentConfig.toolbarTitleResId) {
            -1 -> fragmentConfig.toolbarTitle
            else -> getString(fragmentConfig.toolbarTitleResId)
        }

        // The when is exhaustive over the sealed DataSource, so adding a subclass requires a new
        // branch here.
        when (val dataSource = fragmentConfig.dataSource) {
            is DataSource.UrlString -> viewStore.webView.loadUrl(dataSource.url)
            is DataSource.UrlStringResource -> viewStore.webView.loadUrl(getString(dataSource.urlRes))
            is DataSource.RawResource -> {
                // Load local HTML
                val string = requireContext().readRawResource(dataSource.rawRes)
                // The raw file is read whole into a string and passed inline with no base URL.
                viewStore.webView.loadDataWithBaseURL(null, string, "text/html", "UTF-8", null)
            }
        }

        // followRedirects defaults to true, so only an explicit false leaves the client unset.
        if (fragmentConfig.followRedirects) {
            // A plain WebViewClient keeps redirects and link clicks inside this WebView; with no
            // client set, WebView hands those navigations to another app.
            viewStore.webView.webViewClient = WebViewClient()
        }

        // The page never downloads files itself; each download URL is handed to another app
        // through handleDownload.
        viewStore.webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            handleDownload(url, userAgent, contentDisposition, mimeType, contentLength)
        }

        viewStore.webView.settings.javaScriptEnabled = true
    }

    private fun handleDownload(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        // A null URL is ignored, so no intent is started and no event is sent.
        if (null == url) return

        Intent(Intent.ACTION_VIEW).run {
            data = Uri.parse(url)
            try {
                startActivity(this)
            } catch (e: ActivityNotFoundException) {
                return
            }
            // The listener is told only after the intent is started; if eventListener is null,
            // nothing is notified.
            eventListener?.handleFragment(this@MToolsWebViewFragment)
        }
    }
    //endregion

    // region Life Cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // The config must come from newInstance; requireNotNull below throws
        // IllegalArgumentException when the arguments lack it, so the fragment never runs without
        // a config.
        super.onCreate(savedInstanceState)

        // Initialize config object
        fragmentConfig = requireNotNull(arguments?.getParcelable<FragmentConfig>(ARGUMENT_KEY_CONFIG)) {
            "MTools Throw if null. "
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.m_fragment_webview,
        container,
        false
    )

    /**
     * A new ViewStore is built for each created view, so its lazy lookups bind to the current
     * hierarchy and not to an earlier one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize a the view store for views
        viewStore = ViewStore(view)

        // Set up views
        setupViews()
    }

    /**
     * The activity must be an MToolsFragmentOwner whose createEvent result is an
     * MToolsEventListenerProvider.
     */
    override fun provideEventListener(): WebViewEvents {
        val fragmentClass = MToolsWebViewFragment::class
        val provider = try {
            (activity as MToolsFragmentOwner).createEvent(
                fragmentClass,
                null
            ) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            // createEvent is called a second time only to put the returned class name in the
            // message.
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. ${(activity as MToolsFragmentOwner).createEvent(
                    fragmentClass,
                    null
                )::class.java.canonicalName}) returned by the MToolsFragmentOwner needs to be a subclass of " +
                    "${MToolsEventListenerProvider::class.java.canonicalName}.",
                e
            )
        }
        // The provider must return a WebViewEvents for this class, or the cast throws
        // ClassCastException.
        return provider.getEventListener(
            WebViewEvents::class
        ) as WebViewEvents
    }

    abstract class WebViewEvents : FragmentListener

    // endregion

    /**
     * Holds the fragment's views
     */
    private class ViewStore(val rootView: View) {

        // Child views
        val webView by lazy {
            // findViewById runs once, on first access, and the result is cached.
            rootView.findViewById<WebView>(R.id.m_fragment_webview_web_view)
        }
        val toolbar by lazy {
            rootView.findViewById<MaterialToolbar>(R.id.m_fragment_webview_toolbar)
        }
    }

    /**
     * Web view Fragment's config
     */
    @Parcelize
    data class FragmentConfig(
        val toolbarTitleResId: Int = -1,
        val toolbarTitle: String = "",
        var followRedirects: Boolean = true,
        val showBackButton: Boolean,
        val dataSource: DataSource
    ) : Parcelable {
    }

    /**
     * The datasource of the Fragment's webview
     *
     */
    sealed class DataSource : Parcelable {

        /**
         * [UrlString] specifies a URL in string form.
         *
         * @param url
         */
        @Parcelize
        data class UrlString(
            val url: String
        ) : DataSource()

        /**
         * [UrlStringResource] specifies a resource id
         * of a string type resource that is a URL.
         *
         * The string resource type is particularly useful
         * when referencing a link from several places
         * like when one wants to use different links
         * for different views and wants them to always
         * be somewhat in sync.
         *
         * @param urlRes
         */
        @Parcelize
        data class UrlStringResource(
            val urlRes: Int
        ) : DataSource()

        /**
         * [RawResource] specifies a resource id
         * of a file in the res/raw directory.
         *
         * This is particularly useful for displaying
         * static content such as an HTML page.
         *
         * @param rawRes
         */
        @Parcelize
        data class RawResource(
            val rawRes: Int
        ) : DataSource()
    }

    companion object {

        /**
         * [FragmentConfig] object's key
         *
         */
        private const val ARGUMENT_KEY_CONFIG: String = "arg::MToolsWebViewFragment::Config"

        /**
         * Creates a new [Fragment] instance using the
         * [FragmentConfig] as an argument.
         *
         * @param config
         */
        fun newInstance(config: FragmentConfig): Fragment = MToolsWebViewFragment().apply {
            // The config travels in the fragment arguments, which are kept when the fragment is
            // recreated.
            arguments = Bundle().apply {
                putParcelable(ARGUMENT_KEY_CONFIG, config)
            }
        }
    }
}
