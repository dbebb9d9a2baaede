/*
 * Holds process-wide Zoom settings in static fields: a shared ZoomCustomization created when the
 * class is first initialised, and a PEM-encoded public key string.
 */
package de.valvidex.core.jalvolia;

import android.text.TextUtils;

import com.jalvolia.zoom.sdk.ZoomCustomization;

import de.valvidex.core.data.easyrs.UiHelper;

public class ZoomConfig {

    public static ZoomCustomization customization;
    /**
     * The text keeps its embedded newlines and its BEGIN and END lines, so it must be handed on in
     * exactly this PEM layout.
     */
    public static String publicKey = "-----BEGIN PUBLIC KEY-----\n" +
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzcFx8OHVd/ENfL43ImQj\n" +
            "yKWGWtcLXg4JM3qH9G1Z0OHUkQrDaAasH2v1/nZOEA0fwguy+VsYckXhCSeUIl/c\n" +
            "hSwmGe/xghE594WJck++PSqOhlR3I3fIEOxgIaNlVD9bopp7dhOaZPwWHWFkZC5s\n" +
            "7OoaplUJfIOfNcgagkZvzaeflN7lyTBVY9br6rpgZKQIsn87SxOw7LyMSESo7F93\n" +
            "FgA2o9VmffsHAwSzdzPYlsntbCuQpzoEb6erlIYWl8EP6by3Eqq/7m1BbfpV7DML\n" +
            "iGIVSfytqr0nJNYSamGx68LRO2p0NDRXYGozIb1IyJawJiYCv11CVJcyKpP5Qijp\n" +
            "swIDAQAB\n" +
            "-----END PUBLIC KEY-----";

    /**
     * Instances carry no state; every value lives in the static fields.
     */
    public ZoomConfig() {

    }

    static {
        // result is not used
        TextUtils.isEmpty(UiHelper.pathPrefix);

        customization = new ZoomCustomization();
    }
}
