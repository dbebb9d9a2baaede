package de.valvidex.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowCustomLogData;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.insights.Insights;

import java.util.List;
import java.util.ServiceLoader;

import org.acra.ReportField;
import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J40: ACRA finds the SDK's sender; a crash report opens the crash screen and becomes an insights event. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportSenderTest {

    @Test
    public void crashReportIsRecordedAsStartFailure() throws Exception {
        boolean registered = false;
        for (ReportSenderFactory factory : ServiceLoader.load(ReportSenderFactory.class)) {
            registered |= factory instanceof IDnowAcraCustomSender;
        }
        assertTrue(registered);

        Application app = RuntimeEnvironment.getApplication();
        IDnowOrchestrator.config = IDnowConfig.Builder.getInstance().build();
        IDnowCustomLogData log = new IDnowCustomLogData();
        log.appKey = "key";
        log.serverURL = "http://127.0.0.1:1/";
        IDnowClientInfo info = new IDnowClientInfo();
        info.shortname = "acme";
        SessionImageStore.getInstance().customLog = log;
        SessionImageStore.getInstance().clientInfo = info;
        InsightsTracker.initInsights(app);

        ReportSender sender = new IDnowAcraCustomSender().create(app, null);
        assertEquals(IDnowCrashHandlingActivity.class.getName(),
            shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        CrashReportData report = new CrashReportData();
        report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom");
        sender.send(app, report);
        Insights.Events events = Insights.sharedInstance().events();
        int last = events.recorded.size() - 1;
        assertEquals("Ident Start Failure", events.recorded.get(last));
        assertEquals("java.lang.IllegalStateException: boom", events.segmentations.get(last).get("message"));
    }
}
