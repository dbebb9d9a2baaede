package com.garvevik.mtools.sharing

import android.os.FileObserver
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowFileObserver
import java.nio.file.WatchService

/**
 * Robolectric's FileObserver shadow opens an inotify instance per observer and never closes it. Each test's
 * application starts Sentry, whose outbox observer is one, so a whole test run used up the machine's inotify
 * instances. This shadow (robolectric.properties) closes the instance when the observer stops, as Sentry stops the
 * previous observer when the next test's application starts it again.
 */
@Implements(FileObserver::class)
class ClosingFileObserverShadow : ShadowFileObserver() {
    @Implementation
    override fun stopWatching() {
        super.stopWatching()
        (watchService.get(this) as WatchService).close()
    }

    private companion object {
        val watchService = ShadowFileObserver::class.java.getDeclaredField("watchService").apply { isAccessible = true }
    }
}
