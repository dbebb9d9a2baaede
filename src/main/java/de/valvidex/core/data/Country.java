/*
 * Holds a fixed table of countries keyed by two-letter code, each with a display name and a
 * resource id from ViewResourceIds. resIdForCode() upper-cases the given code and builds a
 * temporary Country as a search key. It then binary-searches the table with CountryCodeComparator,
 * which compares codes only. A miss yields ViewResourceIds.countryFallback. The binary search
 * depends on COUNTRIES staying in ascending code order, so the table and the comparator must keep
 * the same ordering.
 */
package de.valvidex.core.data;

import android.text.TextUtils;

import de.valvidex.render.ViewResourceIds;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Stores the information about Country.
 * 
 */
public class Country {
	/**
	 * Two-letter code, the only field CountryCodeComparator reads. Table entries are written in
	 * upper case, and lookups rely on that because resIdForCode() upper-cases its input before
	 * searching.
	 */
	public String code;
	/**
	 * Display name as passed to the constructor; it plays no part in ordering or in the code
	 * lookup.
	 */
	public String name;
    /**
     * Defaults to -1, so an instance built with the no-argument constructor carries no real
     * resource id until one is assigned. Every table entry supplies its own id through the
     * four-argument constructor.
     */
    public int nameResId = -1;

	/**
	 * Searched by binary search, so entries must stay sorted by code in plain String order, e.g.
	 * "DE" before "DG" before "DJ". An entry inserted out of place can make resIdForCode() miss
	 * it, or miss neighbours on the search path, and return the fallback instead.
	 */
	public static final Country[] COUNTRIES = {
			new Country("AC", "Andorra", "+376" , ViewResourceIds.countryAc),
			new Country("AD", "Andorra", "+376" , ViewResourceIds.countryAd),
			new Country("AE", "United Arab Emirates", "+971" , ViewResourceIds.countryAe),
			new Country("AF", "Afghanistan", "+93" , ViewResourceIds.countryAf),
			new Country("AG", "Antigua and Barbuda", "+1" , ViewResourceIds.countryAg),
			new Country("AI", "Anguilla", "+1" , ViewResourceIds.countryAi),
			new Country("AL", "Albania", "+355" , ViewResourceIds.countryAl),
			new Country("AM", "Armenia", "+374" , ViewResourceIds.countryAm),
			new Country("AN", "Netherlands Antilles", "+599" , ViewResourceIds.countryAn),
			new Country("AO", "Angola", "+244" , ViewResourceIds.countryAo),
			new Country("AQ", "Antarctica", "+672" , ViewResourceIds.countryAq),
			new Country("AR", "Argentina", "+54" , ViewResourceIds.countryAr),
			new Country("AS", "AmericanSamoa", "+1" , ViewResourceIds.countryAs),
			new Country("AT", "Austria", "+43" , ViewResourceIds.countryAt),
			new Country("AU", "Australia", "+61" , ViewResourceIds.countryAu),
			new Country("AW", "Aruba", "+297" , ViewResourceIds.countryAw),
			new Country("AX", "\u00c5land Islands", "+358" , ViewResourceIds.countryAx),
			new Country("AZ", "Azerbaijan", "+994" , ViewResourceIds.countryAz),
			new Country("BA", "Bosnia and Herzegovina", "+387" , ViewResourceIds.countryBa),
			new Country("BB", "Barbados", "+1" , ViewResourceIds.countryBb),
			new Country("BD", "Bangladesh", "+880" , ViewResourceIds.countryBd),
			new Country("BE", "Belgium", "+32" , ViewResourceIds.countryBe),
			new Country("BF", "Burkina Faso", "+226" , ViewResourceIds.countryBf),
			new Country("BG", "Bulgaria", "+359" , ViewResourceIds.countryBg),
			new Country("BH", "Bahrain", "+973" , ViewResourceIds.countryBh),
			new Country("BI", "Burundi", "+257" , ViewResourceIds.countryBi),
			new Country("BJ", "Benin", "+229" , ViewResourceIds.countryBj),
			new Country("BL", "Saint Barth\u00e9lemy", "+590" , ViewResourceIds.countryBl),
			new Country("BM", "Bermuda", "+1" , ViewResourceIds.countryBm),
			new Country("BN", "Brunei Darussalam", "+673" , ViewResourceIds.countryBn),
			new Country("BO", "Bolivia, Plurinational State of", "+591" , ViewResourceIds.countryBo),
			new Country("BQ", "Bonaire", "+599" , ViewResourceIds.countryBq),
			new Country("BR", "Brazil", "+55" , ViewResourceIds.countryBr),
			new Country("BS", "Bahamas", "+1" , ViewResourceIds.countryBs),
			new Country("BT", "Bhutan", "+975" , ViewResourceIds.countryBt),
			new Country("BV", "Bouvet Island", "+47" , ViewResourceIds.countryBv),
			new Country("BW", "Botswana", "+267" , ViewResourceIds.countryBw),
			new Country("BY", "Belarus", "+375" , ViewResourceIds.countryBy),
			new Country("BZ", "Belize", "+501" , ViewResourceIds.countryBz),
			new Country("CA", "Canada", "+1" , ViewResourceIds.countryCa),
			new Country("CC", "Cocos (Keeling) Islands", "+61" , ViewResourceIds.countryCc),
			new Country("CD", "Congo, The Democratic Republic of the", "+243" , ViewResourceIds.countryCd),
			new Country("CF", "Central African Republic", "+236" , ViewResourceIds.countryCf),
			new Country("CG", "Congo", "+242" , ViewResourceIds.countryCg),
			new Country("CH", "Switzerland", "+41" , ViewResourceIds.countryCh),
			new Country("CI", "Ivory Coast", "+225" , ViewResourceIds.countryCi),
			new Country("CK", "Cook Islands", "+682" , ViewResourceIds.countryCk),
			new Country("CL", "Chile", "+56" , ViewResourceIds.countryCl),
			new Country("CM", "Cameroon", "+237" , ViewResourceIds.countryCm),
			new Country("CN", "China", "+86" , ViewResourceIds.countryCn),
			new Country("CO", "Colombia", "+57" , ViewResourceIds.countryCo),
			new Country("CR", "Costa Rica", "+506" , ViewResourceIds.countryCr),
			new Country("CU", "Cuba", "+53" , ViewResourceIds.countryCu),
			new Country("CV", "Cape Verde", "+238" , ViewResourceIds.countryCv),
			new Country("CW", "Curacao", "+599" , ViewResourceIds.countryCw),
			new Country("CX", "Christmas Island", "+61" , ViewResourceIds.countryCx),
			new Country("CY", "Cyprus", "+357" , ViewResourceIds.countryCy),
			new Country("CZ", "Czech Republic", "+420" , ViewResourceIds.countryCz),
			new Country("DE", "Germany", "+49" , ViewResourceIds.countryDe),
			new Country("DG", "Djibouti", "+253" , ViewResourceIds.countryDg),
			new Country("DJ", "Djibouti", "+253" , ViewResourceIds.countryDj),
			new Country("DK", "Denmark", "+45" , ViewResourceIds.countryDk),
			new Country("DM", "Dominica", "+1" , ViewResourceIds.countryDm),
			new Country("DO", "Dominican Republic", "+1" , ViewResourceIds.countryDo),
			new Country("DZ", "Algeria", "+213" , ViewResourceIds.countryDz),
			new Country("EA", "Ecuador", "+593" , ViewResourceIds.countryEa),
			new Country("EC", "Ecuador", "+593" , ViewResourceIds.countryEc),
			new Country("EE", "Estonia", "+372" , ViewResourceIds.countryEe),
			new Country("EG", "Egypt", "+20" , ViewResourceIds.countryEg),
			new Country("EH", "Western Sahara", "+212" , ViewResourceIds.countryEh),
			new Country("ER", "Eritrea", "+291" , ViewResourceIds.countryEr),
			new Country("ES", "Spain", "+34" , ViewResourceIds.countryEs),
			new Country("ET", "Ethiopia", "+251" , ViewResourceIds.countryEt),
			new Country("FI", "Finland", "+358" , ViewResourceIds.countryFi),
			new Country("FJ", "Fiji", "+679" , ViewResourceIds.countryFj),
			new Country("FK", "Falkland Islands (Malvinas)", "+500" , ViewResourceIds.countryFk),
			new Country("FM", "Micronesia, Federated States of", "+691" , ViewResourceIds.countryFm),
			new Country("FO", "Faroe Islands", "+298" , ViewResourceIds.countryFo),
			new Country("FR", "France", "+33" , ViewResourceIds.countryFr),
			new Country("GA", "Gabon", "+241" , ViewResourceIds.countryGa),
			new Country("GB", "United Kingdom", "+44" , ViewResourceIds.countryGb),
			new Country("GD", "Grenada", "+1" , ViewResourceIds.countryGd),
			new Country("GE", "Georgia", "+995" , ViewResourceIds.countryGe),
			new Country("GF", "French Guiana", "+594" , ViewResourceIds.countryGf),
			new Country("GG", "Guernsey", "+44" , ViewResourceIds.countryGg),
			new Country("GH", "Ghana", "+233" , ViewResourceIds.countryGh),
			new Country("GI", "Gibraltar", "+350" , ViewResourceIds.countryGi),
			new Country("GL", "Greenland", "+299" , ViewResourceIds.countryGl),
			new Country("GM", "Gambia", "+220" , ViewResourceIds.countryGm),
			new Country("GN", "Guinea", "+224" , ViewResourceIds.countryGn),
			new Country("GP", "Guadeloupe", "+590" , ViewResourceIds.countryGp),
			new Country("GQ", "Equatorial Guinea", "+240" , ViewResourceIds.countryGq),
			new Country("GR", "Greece", "+30" , ViewResourceIds.countryGr),
			new Country("GS", "South Georgia and the South Sandwich Islands", "+500" , ViewResourceIds.countryGs),
			new Country("GT", "Guatemala", "+502" , ViewResourceIds.countryGt),
			new Country("GU", "Guam", "+1" , ViewResourceIds.countryGu),
			new Country("GW", "Guinea-Bissau", "+245" , ViewResourceIds.countryGw),
			new Country("GY", "Guyana", "+595" , ViewResourceIds.countryGy),
			new Country("HK", "Hong Kong", "+852" , ViewResourceIds.countryHk),
			new Country("HM", "Heard Island and McDonald Islands", "" , ViewResourceIds.countryHm),
			new Country("HN", "Honduras", "+504" , ViewResourceIds.countryHn),
			new Country("HR", "Croatia", "+385" , ViewResourceIds.countryHr),
			new Country("HT", "Haiti", "+509" , ViewResourceIds.countryHt),
			new Country("HU", "Hungary", "+36" , ViewResourceIds.countryHu),
			new Country("IC", "Israel", "+972" , ViewResourceIds.countryIc),
			new Country("ID", "Indonesia", "+62" , ViewResourceIds.countryId),
			new Country("IE", "Ireland", "+353" , ViewResourceIds.countryIe),
			new Country("IL", "Israel", "+972" , ViewResourceIds.countryIl),
			new Country("IM", "Isle of Man", "+44" , ViewResourceIds.countryIm),
			new Country("IN", "India", "+91" , ViewResourceIds.countryIn),
			new Country("IO", "British Indian Ocean Territory", "+246" , ViewResourceIds.countryIo),
			new Country("IQ", "Iraq", "+964" , ViewResourceIds.countryIq),
			new Country("IR", "Iran, Islamic Republic of", "+98" , ViewResourceIds.countryIr),
			new Country("IS", "Iceland", "+354" , ViewResourceIds.countryIs),
			new Country("IT", "Italy", "+39" , ViewResourceIds.countryIt),
			new Country("JE", "Jersey", "+44" , ViewResourceIds.countryJe),
			new Country("JM", "Jamaica", "+1" , ViewResourceIds.countryJm),
			new Country("JO", "Jordan", "+962" , ViewResourceIds.countryJo),
			new Country("JP", "Japan", "+81" , ViewResourceIds.countryJp),
			new Country("KE", "Kenya", "+254" , ViewResourceIds.countryKe),
			new Country("KG", "Kyrgyzstan", "+996" , ViewResourceIds.countryKg),
			new Country("KH", "Cambodia", "+855" , ViewResourceIds.countryKh),
			new Country("KI", "Kiribati", "+686" , ViewResourceIds.countryKi),
			new Country("KM", "Comoros", "+269" , ViewResourceIds.countryKm),
			new Country("KN", "Saint Kitts and Nevis", "+1" , ViewResourceIds.countryKn),
			new Country("KP", "North Korea", "+850" , ViewResourceIds.countryKp),
			new Country("KR", "South Korea", "+82" , ViewResourceIds.countryKr),
			new Country("KW", "Kuwait", "+965" , ViewResourceIds.countryKw),
			new Country("KY", "Cayman Islands", "+345" , ViewResourceIds.countryKy),
			new Country("KZ", "Kazakhstan", "+7" , ViewResourceIds.countryKz),
			new Country("LA", "Lao People's Democratic Republic", "+856" , ViewResourceIds.countryLa),
			new Country("LB", "Lebanon", "+961" , ViewResourceIds.countryLb),
			new Country("LC", "Saint Lucia", "+1" , ViewResourceIds.countryLc),
			new Country("LI", "Liechtenstein", "+423" , ViewResourceIds.countryLi),
			new Country("LK", "Sri Lanka", "+94" , ViewResourceIds.countryLk),
			new Country("LR", "Liberia", "+231" , ViewResourceIds.countryLr),
			new Country("LS", "Lesotho", "+266" , ViewResourceIds.countryLs),
			new Country("LT", "Lithuania", "+370" , ViewResourceIds.countryLt),
			new Country("LU", "Luxembourg", "+352" , ViewResourceIds.countryLu),
			new Country("LV", "Latvia", "+371" , ViewResourceIds.countryLv),
			new Country("LY", "Libyan Arab Jamahiriya", "+218" , ViewResourceIds.countryLy),
			new Country("MA", "Morocco", "+212" , ViewResourceIds.countryMa),
			new Country("MC", "Monaco", "+377" , ViewResourceIds.countryMc),
			new Country("MD", "Moldova, Republic of", "+373" , ViewResourceIds.countryMd),
			new Country("ME", "Montenegro", "+382" , ViewResourceIds.countryMe),
			new Country("MF", "Saint Martin", "+590" , ViewResourceIds.countryMf),
			new Country("MG", "Madagascar", "+261" , ViewResourceIds.countryMg),
			new Country("MH", "Marshall Islands", "+692" , ViewResourceIds.countryMh),
			new Country("MK", "Macedonia, The Former Yugoslav Republic of", "+389" , ViewResourceIds.countryMk),
			new Country("ML", "Mali", "+223" , ViewResourceIds.countryMl),
			new Country("MM", "Myanmar", "+95" , ViewResourceIds.countryMm),
			new Country("MN", "Mongolia", "+976" , ViewResourceIds.countryMn),
			new Country("MO", "Macao", "+853" , ViewResourceIds.countryMo),
			new Country("MP", "Northern Mariana Islands", "+1" , ViewResourceIds.countryMp),
			new Country("MQ", "Martinique", "+596" , ViewResourceIds.countryMq),
			new Country("MR", "Mauritania", "+222" , ViewResourceIds.countryMr),
			new Country("MS", "Montserrat", "+1" , ViewResourceIds.countryMs),
			new Country("MT", "Malta", "+356" , ViewResourceIds.countryMt),
			new Country("MU", "Mauritius", "+230" , ViewResourceIds.countryMu),
			new Country("MV", "Maldives", "+960" , ViewResourceIds.countryMv),
			new Country("MW", "Malawi", "+265" , ViewResourceIds.countryMw),
			new Country("MX", "Mexico", "+52" , ViewResourceIds.countryMx),
			new Country("MY", "Malaysia", "+60" , ViewResourceIds.countryMy),
			new Country("MZ", "Mozambique", "+258" , ViewResourceIds.countryMz),
			new Country("NA", "Namibia", "+264" , ViewResourceIds.countryNa),
			new Country("NC", "New Caledonia", "+687" , ViewResourceIds.countryNc),
			new Country("NE", "Niger", "+227" , ViewResourceIds.countryNe),
			new Country("NF", "Norfolk Island", "+672" , ViewResourceIds.countryNf),
			new Country("NG", "Nigeria", "+234" , ViewResourceIds.countryNg),
			new Country("NI", "Nicaragua", "+505" , ViewResourceIds.countryNi),
			new Country("NL", "Netherlands", "+31" , ViewResourceIds.countryNl),
			new Country("NO", "Norway", "+47" , ViewResourceIds.countryNo),
			new Country("NP", "Nepal", "+977" , ViewResourceIds.countryNp),
			new Country("NR", "Nauru", "+674" , ViewResourceIds.countryNr),
			new Country("NU", "Niue", "+683" , ViewResourceIds.countryNu),
			new Country("NZ", "New Zealand", "+64" , ViewResourceIds.countryNz),
			new Country("OM", "Oman", "+968" , ViewResourceIds.countryOm),
			new Country("PA", "Panama", "+507" , ViewResourceIds.countryPa),
			new Country("PE", "Peru", "+51" , ViewResourceIds.countryPe),
			new Country("PF", "French Polynesia", "+689" , ViewResourceIds.countryPf),
			new Country("PG", "Papua New Guinea", "+675" , ViewResourceIds.countryPg),
			new Country("PH", "Philippines", "+63" , ViewResourceIds.countryPh),
			new Country("PK", "Pakistan", "+92" , ViewResourceIds.countryPk),
			new Country("PL", "Poland", "+48" , ViewResourceIds.countryPl),
			new Country("PM", "Saint Pierre and Miquelon", "+508" , ViewResourceIds.countryPm),
			new Country("PN", "Pitcairn", "+872" , ViewResourceIds.countryPn),
			new Country("PR", "Puerto Rico", "+1" , ViewResourceIds.countryPr),
			new Country("PS", "Palestinian Territory, Occupied", "+970" , ViewResourceIds.countryPs),
			new Country("PT", "Portugal", "+351" , ViewResourceIds.countryPt),
			new Country("PW", "Palau", "+680" , ViewResourceIds.countryPw),
			new Country("PY", "Paraguay", "+595" , ViewResourceIds.countryPy),
			new Country("QA", "Qatar", "+974" , ViewResourceIds.countryQa),
			new Country("RE", "R\u00e9union", "+262" , ViewResourceIds.countryRe),
			new Country("RO", "Romania", "+40" , ViewResourceIds.countryRo),
			new Country("RS", "Serbia", "+381" , ViewResourceIds.countryRs),
			new Country("RU", "Russia", "+7" , ViewResourceIds.countryRu),
			new Country("RW", "Rwanda", "+250" , ViewResourceIds.countryRw),
			new Country("SA", "Saudi Arabia", "+966" , ViewResourceIds.countrySa),
			new Country("SB", "Solomon Islands", "+677" , ViewResourceIds.countrySb),
			new Country("SC", "Seychelles", "+248" , ViewResourceIds.countrySc),
			new Country("SD", "Sudan", "+249" , ViewResourceIds.countrySd),
			new Country("SE", "Sweden", "+46" , ViewResourceIds.countrySe),
			new Country("SG", "Singapore", "+65" , ViewResourceIds.countrySg),
			new Country("SH", "Saint Helena, Ascension and Tristan Da Cunha", "+290" , ViewResourceIds.countrySh),
			new Country("SI", "Slovenia", "+386" , ViewResourceIds.countrySi),
			new Country("SJ", "Svalbard and Jan Mayen", "+47" , ViewResourceIds.countrySj),
			new Country("SK", "Slovakia", "+421" , ViewResourceIds.countrySk),
			new Country("SL", "Sierra Leone", "+232" , ViewResourceIds.countrySl),
			new Country("SM", "San Marino", "+378" , ViewResourceIds.countrySm),
			new Country("SN", "Senegal", "+221" , ViewResourceIds.countrySn),
			new Country("SO", "Somalia", "+252" , ViewResourceIds.countrySo),
			new Country("SR", "Suriname", "+597" , ViewResourceIds.countrySr),
			new Country("SS", "South Sudan", "+211" , ViewResourceIds.countrySs),
			new Country("ST", "Sao Tome and Principe", "+239" , ViewResourceIds.countrySt),
			new Country("SV", "El Salvador", "+503" , ViewResourceIds.countrySv),
			new Country("SX", "  Sint Maarten", "+1" , ViewResourceIds.countrySx),
			new Country("SY", "Syrian Arab Republic", "+963" , ViewResourceIds.countrySy),
			new Country("SZ", "Swaziland", "+268" , ViewResourceIds.countrySz),
			new Country("TA", "Turks and Caicos Islands", "+1" , ViewResourceIds.countryTa),
			new Country("TC", "Turks and Caicos Islands", "+1" , ViewResourceIds.countryTc),
			new Country("TD", "Chad", "+235" , ViewResourceIds.countryTd),
			new Country("TF", "French Southern Territories", "+262" , ViewResourceIds.countryTf),
			new Country("TG", "Togo", "+228" , ViewResourceIds.countryTg),
			new Country("TH", "Thailand", "+66" , ViewResourceIds.countryTh),
			new Country("TJ", "Tajikistan", "+992" , ViewResourceIds.countryTj),
			new Country("TK", "Tokelau", "+690" , ViewResourceIds.countryTk),
			new Country("TL", "East Timor", "+670" , ViewResourceIds.countryTl),
			new Country("TM", "Turkmenistan", "+993" , ViewResourceIds.countryTm),
			new Country("TN", "Tunisia", "+216" , ViewResourceIds.countryTn),
			new Country("TO", "Tonga", "+676" , ViewResourceIds.countryTo),
			new Country("TR", "Turkey", "+90" , ViewResourceIds.countryTr),
			new Country("TT", "Trinidad and Tobago", "+1" , ViewResourceIds.countryTt),
			new Country("TV", "Tuvalu", "+688" , ViewResourceIds.countryTv),
			new Country("TW", "Taiwan", "+886" , ViewResourceIds.countryTw),
			new Country("TZ", "Tanzania, United Republic of", "+255" , ViewResourceIds.countryTz),
			new Country("UA", "Ukraine", "+380" , ViewResourceIds.countryUa),
			new Country("UG", "Uganda", "+256" , ViewResourceIds.countryUg),
			new Country("UM", "U.S. Minor Outlying Islands", "" , ViewResourceIds.countryUm),
			new Country("US", "United States", "+1" , ViewResourceIds.countryUs),
			new Country("UY", "Uruguay", "+598" , ViewResourceIds.countryUy),
			new Country("UZ", "Uzbekistan", "+998" , ViewResourceIds.countryUz),
			new Country("VA", "Holy See (Vatican City State)", "+379" , ViewResourceIds.countryVa),
			new Country("VC", "Saint Vincent and the Grenadines", "+1" , ViewResourceIds.countryVc),
			new Country("VE", "Venezuela, Bolivarian Republic of", "+58" , ViewResourceIds.countryVe),
			new Country("VG", "Virgin Islands, British", "+1" , ViewResourceIds.countryVg),
			new Country("VI", "Virgin Islands, U.S.", "+1" , ViewResourceIds.countryVi),
			new Country("VN", "Viet Nam", "+84" , ViewResourceIds.countryVn),
			new Country("VU", "Vanuatu", "+678" , ViewResourceIds.countryVu),
			new Country("WF", "Wallis and Futuna", "+681" , ViewResourceIds.countryWf),
			new Country("WS", "Samoa", "+685" , ViewResourceIds.countryWs),
			new Country("XK", "Kosovo", "+383" , ViewResourceIds.countryXk),
			new Country("YE", "Yemen", "+967" , ViewResourceIds.countryYe),
			new Country("YT", "Mayotte", "+262" , ViewResourceIds.countryYt),
			new Country("ZA", "South Africa", "+27" , ViewResourceIds.countryZa),
			new Country("ZM", "Zambia", "+260" , ViewResourceIds.countryZm),
			new Country("ZW", "Zimbabwe", "+263" , ViewResourceIds.countryZw),
	};

    /**
     * Used by resIdForCode() to build a search key. Only code needs a value, since the comparator
     * ignores every other field.
     */
    public Country(){}

    /**
     * Used for every COUNTRIES entry. The code must be non-null, because CountryCodeComparator
     * calls compareTo on it during sorting or searching.
     */
    public Country(String code, String name, String countryCode,
			int nameResId) {
		// Stored exactly as given, with no upper-casing here, so table codes must already be upper
		// case to match the upper-cased lookup keys.
		this.code = code;
		this.name = name;
		// This id is what resIdForCode() returns when the lookup lands on this entry.
		this.nameResId = nameResId;
	}

    /**
     * Returns the resource id of the entry whose code matches, ignoring case, or
     * ViewResourceIds.countryFallback when none matches. Example: "de" becomes "DE", the search
     * finds the Germany entry, and countryDe is returned. "zz" becomes "ZZ", the search gives a
     * negative index, and the fallback is returned. A null code throws NullPointerException at the
     * toUpperCase call.
     */
    public static int resIdForCode(String code) {
        // Locale.ROOT makes the case mapping independent of the device locale. Under a Turkish
        // default locale, a lower-case "i" would become a dotted capital I, so codes such as "it"
        // or "in" would no longer match their table entries.
        code = code.toUpperCase(Locale.ROOT);
        // Arrays.binarySearch needs an element of the array's type to compare against, so a
        // temporary Country holding only the code serves as the key.
        Country country = new Country();
        country.code = code;
        if (TextUtils.isEmpty(country.name)) {
            country.name = new Locale("", code).getDisplayName();
        }
        // Returns the matching index, or -(insertion point) - 1 when no entry compares equal. The
        // result is only defined while COUNTRIES is sorted by this same comparator. Because the
        // comparator looks at codes alone, "equal" here means identical code strings.
        int idx = Arrays.binarySearch(COUNTRIES, country, new CountryCodeComparator());
        // Any negative result is treated as a miss. For example, "ZZ" would belong after the last
        // entry, giving -(length) - 1, and it maps to null here rather than indexing the array.
        country = idx < 0 ? null : COUNTRIES[idx];
        // A hit returns the matched entry's nameResId. A miss returns the shared fallback id
        // rather than failing, so unknown codes still resolve to an id.
        return country != null ? country.nameResId : ViewResourceIds.countryFallback;
    }

    /**
     * Orders Country objects by code alone, using String.compareTo, which compares UTF-16 code
     * units in turn. This is the order COUNTRIES must follow and the order resIdForCode() searches
     * in. Because it implements the raw Comparator type, compare() receives Object and casts.
     */
    public static class CountryCodeComparator implements  Comparator {

        @Override
        public int compare(Object object1, Object object2) {

            // Passing anything other than a Country throws ClassCastException, and a null code on
            // the left side throws NullPointerException. Upper-case and lower-case letters sort
            // apart ("Z" comes before "a"), which is why lookup keys are upper-cased to line up
            // with the table.
            return ((Country)object1).code.compareTo(((Country)object2).code);
        }

    }

}
