/*
 * Supplies the two pages of the document selection pager. Page 0 is a recognition list built from
 * the document options map, and page 1 is a manual document type list. Both fragments are created
 * once in the constructor, have this adapter registered as their listener, and are returned again
 * on every getItem call. On manual classification it takes the country chosen on the host
 * selection fragment and stores the type on the activity. It then updates the overlay of whichever
 * capture screen is active and sends the country and type to the orchestrator.
 */
package de.valvidex.core.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.DocumentStartData;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.views.ActivityStateHelper;
import de.valvidex.core.util.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter
        implements DocumentTypeListFragment.Callback,
        DocumentListFragment.DocumentListener
{
    public interface ManualSelectionHost {
    }
    /**
     * Must be set to the selection fragment before classifyManually runs, because that method
     * casts it to IdSelectionFragment.
     */
    public ManualSelectionHost host;
    public Map<String, DocumentOption> documentOptions;

    public DocumentListFragment recognitionFragment;

    public DocumentTypeListFragment manualFragment;

    public List<DocumentType> documentTypes = new ArrayList<>();

    public String sessionLabel;

    public DocumentPagerAdapter(
            FragmentManager fm,
            Map<String, DocumentOption> documentOptions
    ) {
        super(fm);
        this.documentOptions = documentOptions;
        // Each fragment reports back to this adapter, which is how manual choices reach
        // classifyManually.
        recognitionFragment = DocumentListFragment.newInstance(documentOptions);
        manualFragment = DocumentTypeListFragment.newInstance();

        recognitionFragment.setListener(this);
        manualFragment.setCallback(this);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the manual list; getCount limits positions to 0 and 1.
        if (position == 0) return recognitionFragment;
        else {
            return manualFragment;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * selectedCountryPosition is not read here; the country comes from the host's selectedCountry
     * field instead.
     */
    public void classifyManually(int selectedCountryPosition, DocumentType type) {
        IdSelectionFragment host3 = (IdSelectionFragment) host;

        // Communicate manual classification back to the Root Activity
        IDnowActivity activity = (IDnowActivity) host3.getActivity();
        String selectedCountry = host3.selectedCountry;

        IdSelectionFragment.launch(activity);

        activity.selectedDocumentType = type;

        // tell Document Scan Fragment which card type to expect
        ActivityStateHelper stateHelper = activity.stateHelper;
        // The liveness flag picks which capture screen receives the type. The liveness capture
        // fragment redraws its card border, while the scan fragment updates it. If the chosen
        // fragment is not found, only the session message is sent.
        if (AppConfig.getInstance().livenessEnabled) {
            DocumentCaptureFragment fragment = DocumentCaptureFragment.findFragment(stateHelper.activity);
            if (fragment != null) {
                fragment.applyDocumentOverlay(type);
                fragment.drawCardBorder();
            }
        } else {
            DocumentScanFragment s = DocumentScanFragment.findFragment(stateHelper.activity);
            if (s != null) {
                s.applyDocumentOverlay(type);
                s.updateCardBorder();
            }
        }

        // send the selected country and card type
        DocumentStartData documentStartData = new DocumentStartData(
                activity.sessionId, selectedCountry, type
        );
        // The start message carries the activity's session id together with the selected country
        // and type.
        IDnowOrchestrator
                .getInstance()
                .sendSessionMessage(
                        documentStartData
                );
    }

}
