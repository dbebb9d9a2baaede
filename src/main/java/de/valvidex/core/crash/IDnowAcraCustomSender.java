/*
 * Implements an ACRA sender factory. create() first opens the crash-handling activity as a new
 * task, because the given Context need not be an Activity, and then returns an
 * ErrorLogReportSender for the report.
 */
package de.valvidex.core.crash;

import android.content.Context;
import android.content.Intent;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class IDnowAcraCustomSender implements ReportSenderFactory {

    @Override
    public ReportSender create(Context context, CoreConfiguration coreConfiguration) {
        Intent i = new Intent(context, IDnowCrashHandlingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return new ErrorLogReportSender();
    }

    @Override
    public boolean enabled(CoreConfiguration config) {
        return ReportSenderFactory.super.enabled(config);
    }

}
