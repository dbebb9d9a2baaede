/*
 * Implements an ACRA report sender. It reads the stack trace from a crash report, calls
 * CancelMessages.onStart() first, and then records the trace through InsightsTracker as the
 * message of a fixed event. The other two overrides only defer to the ReportSender interface
 * defaults.
 */
package de.valvidex.core.crash;

import android.content.Context;

import de.valvidex.core.util.CancelMessages;
import de.valvidex.core.util.InsightsTracker;

import org.acra.ReportField;
import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.BundleWrapper;

public class ErrorLogReportSender implements ReportSender {
    @Override
    public void send(Context context, CrashReportData report) {
        String stacktrace = report.getString(ReportField.STACK_TRACE);
        CancelMessages.onStart();
        InsightsTracker.recordEventWithMessage("Ident Start Failure", stacktrace);
    }

    @Override
    public boolean requiresForeground() {
        return ReportSender.super.requiresForeground();
    }

    @Override
    public void send(Context context, CrashReportData report, BundleWrapper wrapper) throws ReportSenderException {
        ReportSender.super.send(context, report, wrapper);
    }
}
