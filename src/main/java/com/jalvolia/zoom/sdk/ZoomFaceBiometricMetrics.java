package com.jalvolia.zoom.sdk;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * The face map of a session and its audit trail images (JPEG), each with a low-quality copy.
 */
public final class ZoomFaceBiometricMetrics {
    public byte[] faceMap;
    public List<byte[]> auditTrail = new ArrayList<>();
    public List<byte[]> lowQualityAuditTrail = new ArrayList<>();

    public byte[] getFaceMap() {
        return faceMap;
    }

    public String getFaceMapBase64() {
        return faceMap == null ? null : Base64.encodeToString(faceMap, Base64.NO_WRAP);
    }

    public List<String> getAuditTrailCompressedBase64() {
        return toBase64(auditTrail);
    }

    public List<String> getLowQualityAuditTrailCompressedBase64() {
        return toBase64(lowQualityAuditTrail);
    }

    public static List<String> toBase64(List<byte[]> images) {
        List<String> encoded = new ArrayList<>(images.size());
        for (byte[] image : images) {
            encoded.add(Base64.encodeToString(image, Base64.NO_WRAP));
        }
        return encoded;
    }
}
