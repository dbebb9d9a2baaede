// Stand-in for the rilixtech CountryCodePicker library (com.github.joielechong:countrycodepicker),
// which no registry here serves: a country as the picker holds it.
package com.rilixtech.widget.countrycodepicker;

import java.util.Locale;

public class Country {
    private final String iso;
    private final String phoneCode;

    public Country(String iso, String phoneCode) {
        this.iso = iso.toUpperCase(Locale.ROOT);
        this.phoneCode = phoneCode;
    }

    public String getIso() {
        return iso;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getName() {
        return new Locale("", iso).getDisplayCountry();
    }
}
