package de.valvidex.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.pm.ServiceInfo;

import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowCustomLogData;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.insights.Insights;

import org.acra.ACRA;
import org.acra.config.CoreConfigurationBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A host app that initialises ACRA gets its crash reports sent through the SDK's sender (found through
 * META-INF/services): the crash screen opens and the report becomes an insights event.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportSenderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aReportAcraBuildsIsSentThroughTheSdksSender() throws Exception {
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

        // The host's part: ACRA on the application, and a report it builds.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ACRA.init(app, new CoreConfigurationBuilder(app), false);
        Thread.setDefaultUncaughtExceptionHandler(handler); // ACRA's crash handler is not left to the tests after this
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom"));

        // ACRA schedules the sending; the platform runs the job in the sender service the manifest declares.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        ServiceInfo declared = app.getPackageManager().getServiceInfo(job.getService(), 0);
        assertEquals("android.permission.BIND_JOB_SERVICE", declared.permission);
        JobService service = Robolectric.setupService((Class<JobService>) Class.forName(declared.name));
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        long deadline = System.currentTimeMillis() + 10_000;
        while (!shadowOf(service).getIsJobFinished() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        assertEquals(IDnowCrashHandlingActivity.class.getName(),
            shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Insights.Events events = Insights.sharedInstance().events();
        int last = events.recorded.size() - 1;
        assertEquals("Ident Start Failure", events.recorded.get(last));
        assertTrue(String.valueOf(events.segmentations.get(last).get("message")).startsWith("java.lang.IllegalStateException: boom"));
    }
}
