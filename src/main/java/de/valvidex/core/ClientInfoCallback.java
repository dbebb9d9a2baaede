/*
 * Handles the reply to the client-info request that startIdent sends. A non-null reply is stored
 * on the orchestrator and in the SessionImageStore singleton, and its settings choose the next
 * request. With auto-ident on, it gathers device facts from the orchestrator's activity into a
 * StartBodyRequest: language, locale, screen size, camera flash, network type, API level and
 * model. It then enqueues startIdent with a StartSuccessCallback. Otherwise it enqueues
 * getAssetMessages with a StartFailureCallback. A null reply or a request error sends an ERROR
 * result to the caller and records an "Ident Start Failure" event.
 */
package de.valvidex.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowClientInfoSetting;
import de.valvidex.core.data.rest.IDnowSentryData;
import de.valvidex.core.data.rest.StartBodyClientInfo;
import de.valvidex.core.data.rest.StartBodyRequest;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.util.CancelMessages;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.ResourceIds;

/**
 * Subclass of the orchestrator's inner RequestCallback, so it can only be built for a given
 * orchestrator, and it inherits onFailure from there.
 */
public class ClientInfoCallback extends IDnowOrchestrator.RequestCallback<IDnowClientInfo> {
  
  /**
   * Receives every write in onSuccess, and supplies the activity and short name used to build the
   * start request.
   */
  public final IDnowOrchestrator orchestrator;
  
  /**
   * Used only by onError; a null reply in onSuccess is reported through the orchestrator's
   * resultListener instead, which startIdent sets to this same listener.
   */
  public final IDnowSDK.IDnowResultListener listener;
  
  public ClientInfoCallback(IDnowOrchestrator orchestratorParam, IDnowSDK.IDnowResultListener listenerParam) {
    // The qualified super call binds the inherited RequestCallback to this orchestrator, whose
    // release and resultListener onFailure then uses.
    orchestratorParam.super();
    this.orchestrator = orchestratorParam;
    this.listener = listenerParam;
  }
  
  @Override
  public void onSuccess(IDnowClientInfo data) {
    if (UiHelper.isNotNull(data)) {
      orchestrator.clientInfo = data;
      // The same info object is shared with SessionImageStore, so later readers there see what the
      // orchestrator holds.
      SessionImageStore.getInstance().clientInfo = orchestrator.clientInfo;
      orchestrator.shortName = data.getShortname();
      
      IDnowClientInfoSetting settings = data.getClientSetting();
      // Missing settings count as auto-ident off, so a reply without client settings takes the
      // asset-messages branch below.
      IDnowOrchestrator.setAutoIdent(orchestrator, UiHelper.isNotNull(settings) && settings.isAutoIdent());
      
      String androidDns = null;
      if (UiHelper.isNotNull(settings)) {
        IDnowSentryData sentryData = settings.getSentryData();
        // androidDns stays null when there are no settings or no sentry data.
        androidDns = UiHelper.isNotNull(sentryData) ? sentryData.getiDnowDNS().getAndroidDNS() : null;
        // customLog is copied only when settings exist, so without them SessionImageStore keeps
        // its earlier value.
        SessionImageStore.getInstance().customLog = settings.getCustomLog();
      }
      
      if (androidDns != null) {
        CancelMessages.onResume();
        String token = IDnowOrchestrator.config.endpoint;
        String shortName = orchestrator.shortName;
      }
      
      if (orchestrator.autoIdent) {
        // Resets the run state before starting; with activityStarted false, startIdentActivity can
        // launch a screen again for this ident.
        orchestrator.status = 0;
        orchestrator.activityStarted = false;
        StartBodyRequest body = new StartBodyRequest();
        // The transaction number that startIdent saved in config.endpoint is sent twice: as the
        // body token and as a call argument.
        body.setToken(IDnowOrchestrator.config.endpoint);
        Activity activity = orchestrator.activity;
        // Language (e.g. "de") and full locale (e.g. "de_DE") come from the activity's resource
        // configuration rather than Locale.getDefault().
        String language = activity.getResources().getConfiguration().locale.getLanguage();
        String locale = activity.getResources().getConfiguration().locale.toString();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point with the display size in pixels; e.g. 1080 by 2340 gives screenX
        // "1080" and screenY "2340".
        display.getSize(size);
        String screenX = String.valueOf(size.x);
        String screenY = String.valueOf(size.y);
        boolean isFlashAble = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network, netInfo is null and network keeps its
        // unknown label.
        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        // Default label, kept when not connected, when the type is neither Wi-Fi nor mobile, or
        // when the mobile subtype has no case below.
        String network = "TelephonyManager.NETWORK_TYPE_UNKNOWN";
        if (netInfo != null && netInfo.isConnected()) {
          int type = netInfo.getType();
          int subType = netInfo.getSubtype();
          if (type == ConnectivityManager.TYPE_WIFI) {
            network = "ConnectivityManager.TYPE_WIFI";
          } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Each listed mobile subtype maps to the text of its TelephonyManager constant name;
            // e.g. an LTE subtype gives "TelephonyManager.NETWORK_TYPE_LTE".
            switch (subType) {
              case TelephonyManager.NETWORK_TYPE_1xRTT:
                network = "TelephonyManager.NETWORK_TYPE_1xRTT";
                break;
              case TelephonyManager.NETWORK_TYPE_CDMA:
                network = "TelephonyManager.NETWORK_TYPE_CDMA";
                break;
              case TelephonyManager.NETWORK_TYPE_EDGE:
                network = "TelephonyManager.NETWORK_TYPE_EDGE";
                break;
              case TelephonyManager.NETWORK_TYPE_EVDO_0:
                network = "TelephonyManager.NETWORK_TYPE_EVDO_0";
                break;
              case TelephonyManager.NETWORK_TYPE_EVDO_A:
                network = "TelephonyManager.NETWORK_TYPE_EVDO_A";
                break;
              case TelephonyManager.NETWORK_TYPE_GPRS:
                network = "TelephonyManager.NETWORK_TYPE_GPRS";
                break;
              case TelephonyManager.NETWORK_TYPE_HSDPA:
                network = "TelephonyManager.NETWORK_TYPE_HSDPA";
                break;
              case TelephonyManager.NETWORK_TYPE_HSPA:
                network = "TelephonyManager.NETWORK_TYPE_HSPA";
                break;
              case TelephonyManager.NETWORK_TYPE_HSUPA:
                network = "TelephonyManager.NETWORK_TYPE_HSUPA";
                break;
              case TelephonyManager.NETWORK_TYPE_UMTS:
                network = "TelephonyManager.NETWORK_TYPE_UMTS";
                break;
              case TelephonyManager.NETWORK_TYPE_EHRPD:
                network = "TelephonyManager.NETWORK_TYPE_EHRPD";
                break;
              case TelephonyManager.NETWORK_TYPE_EVDO_B:
                network = "TelephonyManager.NETWORK_TYPE_EVDO_B";
                break;
              case TelephonyManager.NETWORK_TYPE_HSPAP:
                network = "TelephonyManager.NETWORK_TYPE_HSPAP";
                break;
              case TelephonyManager.NETWORK_TYPE_IDEN:
                network = "TelephonyManager.NETWORK_TYPE_IDEN";
                break;
              case TelephonyManager.NETWORK_TYPE_LTE:
                network = "TelephonyManager.NETWORK_TYPE_LTE";
                break;
            }
          }
        }
        // API level as text; e.g. level 30 becomes "30".
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        String deviceType = Build.MODEL;
        // Positional arguments: several neighbours are plain Strings, so their order must match
        // StartBodyClientInfo's constructor, because a swap would still compile.
        body.setClientInfo(
          new StartBodyClientInfo(
            language, locale, screenX, screenY,
            "ANDROIDSDK,4.8.0", "",
            "", "", "",
            isFlashAble, network, sdkVersion, deviceType
          )
        );
        
        System.currentTimeMillis();
        // The startIdent reply goes to a StartSuccessCallback holding the orchestrator whose state
        // was just reset.
        UiHelper.enqueueCall(
          ServerEnvironment.getRestInterface().startIdent(body, IDnowOrchestrator.config.endpoint, orchestrator.shortName),
          new StartSuccessCallback(orchestrator)
        );
      } else {
        // Without auto-ident only the asset messages are fetched; StartFailureCallback handles
        // their reply.
        UiHelper.enqueueCall(ServerEnvironment.getRestInterface().getAssetMessages(), new StartFailureCallback(orchestrator));
      }
    } else {
      // A null reply is reported with the generic localized start-failure text.
      IDnowOrchestrator.reportStartFailure(orchestrator, "Ident start failure");
    }
  }
  
  @Override
  public void onError(String params) {
    String details = ("onFailedCalled details : " + params);
    // Follows the same steps as reportStartFailure, but through this callback's own listener: an
    // ERROR result with localized text, then CancelMessages.onStart, then an insights event
    // carrying the raw error text.
    listener.onIdentResult(new IDnowResult(
      IDnowResult.IDnowStatusCode.ERROR,
      IDnowOrchestrator.appContext.getResources().getString(ResourceIds.identStartFailureMessage)
    ));
    CancelMessages.onStart();
    InsightsTracker.recordEventWithMessage("Ident Start Failure", params);
  }
}
