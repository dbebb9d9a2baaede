/*
 * Handles the text-resources reply for one language attempt. A reply with fewer than 60 messages
 * triggers a retry: the configured language falls back to the device language, then to English. A
 * short reply in English mode ends the run with an ERROR result. A full reply resets AppConfig
 * flags, applies the server's customizations and publishes messages, colors, license paths, intro
 * items, animations and font names to static holders. It then starts the ident screen, or
 * downloads each font with a BatchCallback.
 */
package de.valvidex.core;

import de.valvidex.core.data.PathSanitizer;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.data.rest.IDnowResources;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.store.FontCache;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CancelMessages;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.InsightsTracker;

import java.util.List;
import java.util.Map;

public class ResourcesCallback extends IDnowOrchestrator.RequestCallback<IDnowResources> {
  
  public final IDnowOrchestrator orchestrator;
  /**
   * Passed unchanged into each retry through applyLanguage.
   */
  public final String token;
  
  public ResourcesCallback(IDnowOrchestrator orchestrator, String token) {
    orchestrator.super();
    this.orchestrator = orchestrator;
    this.token = token;
  }
  
  @Override
  public void onSuccess(IDnowResources data) {
    if (UiHelper.isNotNull(data)) {
      // In English mode (2), a null list or one under 60 messages is final; e.g. 59 messages end
      // the run here instead of retrying.
      if (orchestrator.languageMode == 2 && (UiHelper.isNull(data.getMessages()) || data.getMessages().size() < 60)) {
        orchestrator.resultListener.onIdentResult(
          new IDnowResult(
            IDnowResult.IDnowStatusCode.ERROR,
            "Cannot get resources!"
          )
        );
        CancelMessages.onStart();
        InsightsTracker.recordEventWithMessage("Ident Start Failure", "Cannot get resources!");
      } else if (UiHelper.isNotNull(data.getMessages()) && data.getMessages().size() >= 60) {
        SessionImageStore imageStore = SessionImageStore.getInstance();
        AppConfig config = AppConfig.getInstance();
        Map<String, String> customSettings = data.getCustomizations();
        // These flags are reset before the overrides, so keys missing from this reply cannot keep
        // values from an earlier run.
        config.autoCapture = false;
        config.debugMode = true;
        config.flashEnabled = true;
        config.vibrate = false;
        config.sound = false;
        config.livenessEnabled = false;
        config.offlineMode = false;
        config.skipIntro = false;
        config.trackingEnabled = false;
        config.timeoutSeconds = 0;
        
        if (customSettings.get("public.idnow.platform.ratingAfterSuccess") != null) {
          Boolean.valueOf(customSettings.get("public.idnow.platform.ratingAfterSuccess"));
        }
        if (customSettings.get("public.idnow.platform.consentScreen") != null) {
          // Boolean.valueOf is true only for "true" in any case, so any other text sets false.
          config.autoCapture = Boolean.valueOf(customSettings.get("public.idnow.platform.consentScreen"));
        }
        if (customSettings.get("public.idnow.platform.rating.waitingtime") != null) {
          // Integer.valueOf throws NumberFormatException on non-numeric text, so a bad value
          // aborts the rest of this handler.
          config.minWidth = Integer.valueOf(customSettings.get("public.idnow.platform.rating.waitingtime"));
        }
        if (customSettings.get("public.idnow.platform.liveness.turningface.waitingtime") != null) {
          config.retryCount = Integer.valueOf(customSettings.get("public.idnow.platform.liveness.turningface.waitingtime"));
        }
        if (customSettings.get("public.idnow.platform.showFinishScreen") != null) {
          config.flashEnabled = Boolean.valueOf(customSettings.get("public.idnow.platform.showFinishScreen"));
        }
        if (customSettings.get("public.idnow.platform.imageQuality") != null) {
          config.threshold = Integer.valueOf(customSettings.get("public.idnow.platform.imageQuality"));
        }
        if (customSettings.get("public.idnow.platform.session.timeout") != null) {
          config.minHeight = Integer.valueOf(customSettings.get("public.idnow.platform.session.timeout"));
        }
        if (customSettings.get("public.idnow.platform.button.corner.radius") != null) {
          config.quality = Integer.valueOf(customSettings.get("public.idnow.platform.button.corner.radius"));
        }
        if (customSettings.get("public.idnow.platform.enableIntroScreen") != null) {
          config.debugMode = Boolean.valueOf(customSettings.get("public.idnow.platform.enableIntroScreen"));
        }
        if (customSettings.get("public.idnow.platform.isFullFrameForSecurityFeature") != null) {
          config.vibrate = Boolean.valueOf(customSettings.get("public.idnow.platform.isFullFrameForSecurityFeature"));
        }
        if (customSettings.get("public.idnow.platform.facecomparison.first.image.delay") != null) {
          config.maxWidth = Integer.valueOf(customSettings.get("public.idnow.platform.facecomparison.first.image.delay"));
        }
        if (customSettings.get("public.idnow.platform.shouldSelfieSelectByUser") != null) {
          config.sound = Boolean.valueOf(customSettings.get("public.idnow.platform.shouldSelfieSelectByUser"));
        }
        if (customSettings.get("public.idnow.platform.manualOCR") != null) {
          config.livenessEnabled = Boolean.valueOf(customSettings.get("public.idnow.platform.manualOCR"));
        }
        if (customSettings.get("public.idnow.platform.abort.ident.choose.reason") != null) {
          config.offlineMode = Boolean.valueOf(customSettings.get("public.idnow.platform.abort.ident.choose.reason"));
        }
        if (customSettings.get("public.idnow.platform.abort.ident.choose.reasonIsMandatory") != null) {
          config.skipIntro = Boolean.valueOf(customSettings.get("public.idnow.platform.abort.ident.choose.reasonIsMandatory"));
        }
        if (customSettings.get("public.idnow.platform.security.feature.disable.flashlight") != null) {
          config.trackingEnabled = Boolean.valueOf(customSettings.get("public.idnow.platform.security.feature.disable.flashlight"));
        }
        if (customSettings.get("public.idnow.platform.android.enabledRatingApp") != null) {
          String enabledRatingApp = customSettings.get("public.idnow.platform.android.enabledRatingApp");
          // Stored as the raw string, without parsing.
          AppConfig.sdkVersion = enabledRatingApp;
        }
        ThemeColors.applyCustomColors(data.getCustomizations());
        DocumentCaptureKeys.overrides = data.getMessages();
        String key = ("public.idnow.platform.redirectLink");
        DocumentCaptureKeys.currentValue = data.getCustomizations().get(key);
        Map<String, String> docker = data.getJalvoliaLicense();
        // License paths are set only when the map is present; otherwise UiHelper keeps its earlier
        // values.
        if (docker != null) {
          UiHelper.pathPrefix = docker.get("device.license.identifier");
          UiHelper.fallbackPath = docker.get("license.txt");
        }
        imageStore.introItems = data.getIntroItemDatas();
        PathSanitizer.animations = data.getAnimations();
        List<String> fontUrls = data.getFonts();
        FontCache.assetFontNames.add("bold");
        FontCache.assetFontNames.add("regular");
        FontCache.assetFontNames.add("thin");
        FontCache.assetFontNames.add("light");
        FontCache.assetFontNames.add("medium");
        
        if (!UiHelper.isNullOrEmpty(fontUrls)) {
          FontCache.cachedFontNames = fontUrls;
          // Each URL is matched by the first weight word it contains, checked in the order bold,
          // thin, regular, light, medium; e.g. "semibold-light" counts as bold. A later URL with
          // the same weight replaces the earlier one, and a URL with no weight word sets the
          // "default" entry instead.
          for (final String fontUrl : fontUrls) {
            if (fontUrl.contains("bold")) {
              FontCache.fontFileNames.put("bold", fontUrl);
            } else if (fontUrl.contains("thin")) {
              FontCache.fontFileNames.put("thin", fontUrl);
            } else if (fontUrl.contains("regular")) {
              FontCache.fontFileNames.put("regular", fontUrl);
            } else if (fontUrl.contains("light")) {
              FontCache.fontFileNames.put("light", fontUrl);
            } else if (fontUrl.contains("medium")) {
              FontCache.fontFileNames.put("medium", fontUrl);
            } else {
              FontCache.fontFileNames.put("default", "");
            }
          }
        }
        List<String> fontUrlsList = data.getFonts();
        // With no fonts the ident screen starts at once; otherwise one download is enqueued per
        // URL, each carrying its URL and the whole list.
        if (UiHelper.isNullOrEmpty(fontUrlsList)) {
          orchestrator.startIdentActivity();
        } else {
          for (final String urlPath : fontUrlsList) {
            // The orchestrator's key is the path segment for every font download.
            String fullPath = orchestrator.key;
            UiHelper.enqueueCall(
              ServerEnvironment.getCustomizationInterface().getFont(fullPath, urlPath),
              new BatchCallback(orchestrator, urlPath, fontUrlsList)
            );
          }
        }
      } else {
        // Retry chain: mode 0 moves to the device language (1), and mode 1 moves to English (2),
        // where a short reply ends the run in the first branch.
        if (orchestrator.languageMode == 0) {
          IDnowOrchestrator.applyLanguage(orchestrator, 1, token);
        } else {
          IDnowOrchestrator.applyLanguage(orchestrator, 2, token);
        }
      }
    } else {
      // A null reply is reported with the generic start-failure text.
      IDnowOrchestrator.reportStartFailure(orchestrator, "Ident start failure");
    }
  }
  
  @Override
  public void onError(String message) {
    // The error text reaches only the insights event; the caller gets the localized start-failure
    // text.
    IDnowOrchestrator.reportStartFailure(orchestrator, message);
  }
  
}
