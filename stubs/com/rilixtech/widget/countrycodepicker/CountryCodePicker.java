// Stand-in for the rilixtech CountryCodePicker library (com.github.joielechong:countrycodepicker),
// which no registry here serves: a view showing the chosen country's calling code that joins it
// with the number typed into a registered text view. Calling codes come from libphonenumber.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class CountryCodePicker extends AppCompatTextView {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private Country selectedCountry = new Country("DE", "49");
    private TextView phoneNumberTextView;
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+" + selectedCountry.getPhoneCode());
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        onCountryChangeListener = listener;
    }

    public Country getSelectedCountry() {
        return selectedCountry;
    }

    /** Selects the country of an ISO 3166 code such as "DE"; an unknown code keeps the current one. */
    public void setCountryForNameCode(String nameCode) {
        if (nameCode == null) return;
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(nameCode.toUpperCase());
        if (code != 0) select(new Country(nameCode, String.valueOf(code)));
    }

    public void registerPhoneNumberTextView(TextView textView) {
        phoneNumberTextView = textView;
    }

    /** Splits a number such as "+4915112345678" into the country's calling code and the rest. */
    public void setFullNumber(String fullNumber) {
        String digits = fullNumber == null ? "" : fullNumber.replaceAll("[^0-9]", "");
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (int length = 1; length <= 3 && length <= digits.length(); length++) {
            int code = Integer.parseInt(digits.substring(0, length));
            String region = util.getRegionCodeForCountryCode(code);
            if (!PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(region) && !"ZZ".equals(region)) {
                select(new Country(region, String.valueOf(code)));
                digits = digits.substring(length);
                break;
            }
        }
        if (phoneNumberTextView != null) phoneNumberTextView.setText(digits);
    }

    public String getFullNumber() {
        String number = phoneNumberTextView == null ? "" : phoneNumberTextView.getText().toString();
        return selectedCountry.getPhoneCode() + number.replaceAll("[^0-9]", "");
    }

    public String getFullNumberWithPlus() {
        return "+" + getFullNumber();
    }

    private void select(Country country) {
        selectedCountry = country;
        setText("+" + country.getPhoneCode());
        if (onCountryChangeListener != null) onCountryChangeListener.onCountrySelected(country);
    }
}
