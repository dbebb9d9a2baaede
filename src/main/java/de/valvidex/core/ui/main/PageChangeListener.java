/*
 * Keeps IdSelectionFragment's country field in step with the selected pager page. Page 0 lets the
 * user pick a country; any other page shows the issuing country, locked in.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.render.ViewResourceIds;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final IdSelectionFragment host;

    public PageChangeListener(IdSelectionFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 clears the field and selectedCountry and disables the select button, so a country
        // must be picked again after returning here.
        if (0 == position) {
            host.selectButton.setVisibility(View.VISIBLE);
            host.helpAnimation.setImageResource(ViewResourceIds.selectCountryImage);
            host.countryInput.setEnabled(true);
            host.countryInput.setText("");
            host.selectButton.setEnabled(false);
            host.countryLabel.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.classification.idselection.select.issuing.country"));
            host.selectedCountry = "";
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space so the layout does not shift
            // between pages. selectedCountry is left as it was.
            host.selectButton.setVisibility(View.INVISIBLE);
            host.helpAnimation.setImageResource(ViewResourceIds.countryFilledImage);
            host.countryInput.setEnabled(false);
            host.countryInput.setText(host.issuingCountry); //prefill country
            host.countryLabel.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.classification.idselection.issuing.country"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
