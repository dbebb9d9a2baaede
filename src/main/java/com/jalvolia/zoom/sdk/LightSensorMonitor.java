package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * If we are lacking light, let the listener know.
 *
 * Readings of the ambient light sensor (when one is available) below the
 * threshold, or camera frames whose brightness is below the threshold,
 * schedule the notification; brighter readings cancel a pending one.
 */
public final class LightSensorMonitor implements SensorEventListener {

  public Timer lightTimer;
  public Timer pollTimer;
  public Sensor lightSensor;
  public SensorManager sensorManager;
  public boolean stopped;
  public int sampleCount;
  public boolean sensorActive;

  public WeakReference<ReadyCallback> listenerRef =
    new WeakReference<ReadyCallback>(null);
  public WeakReference<SessionController> frameSourceRef =
    new WeakReference<SessionController>(null);

  /**
   * Called when light levels drop too low
   */
  public interface ReadyCallback {
    void onReady();
  }

  public LightSensorMonitor(Context context) {
    this.sensorManager =
      (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

    this.lightSensor =
      this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

    this.stopped = false;
    this.sensorActive = false;
    this.sampleCount = 0;
  }

  /**
   * At most one notification is pending; calls while one waits do nothing, and it fires 200 ms
   * after the first.
   */
  private synchronized void scheduleReady() {
    if (lightTimer != null) {
      return;
    }
    lightTimer = new Timer();

    try {
      lightTimer.schedule(new TimerTask() {
        @Override
        public final void run() {
          final ReadyCallback l = listenerRef.get();

          if (l != null) {
            l.onReady();
            // Stopping clears the listener reference, so timers firing later find null and notify
            // no one.
            stop();
          }
        }
      }, 200 /* ms */);
    } catch (IllegalStateException e) {
      // the timer has already been cancelled
      return;
    }
  }

  @Override
  public final void onSensorChanged(SensorEvent event) {
    if (stopped) {
      return;
    }
    // A sensor reading resets the count, so frame sampling waits for a tick with no sensor events.
    sampleCount = 0;
    // TYPE_LIGHT reports lux in values[0]; below 3 counts as too dark.
    if (event.values[0] < 3) {
      scheduleReady();
    } else if (lightTimer != null) {
      lightTimer.cancel();
      lightTimer = null;
    }
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  public synchronized final void start(ReadyCallback readyCallback,
                                       SessionController frameSource) {
    this.listenerRef = new WeakReference<ReadyCallback>(readyCallback);
    this.frameSourceRef = new WeakReference<SessionController>(frameSource);

    if (this.lightSensor != null) {
      // Handler() binds to the calling thread's Looper, so start must run on a Looper thread.
      // sensorActive is set before the delayed registration happens.
      new Handler().postDelayed(new Runnable() {
        @Override
        public final void run() {
          sensorManager.registerListener(LightSensorMonitor.this,
                                         lightSensor,
                                         SensorManager.SENSOR_DELAY_FASTEST);
        }
      }, 50 /* ms */);
      this.sensorActive = true;
    }

    TimerTask sampleTask = new TimerTask() {
      @Override
      public final void run() {
        sampleBrightness(LightSensorMonitor.this);
      }
    };

    pollTimer = new Timer();
    try {
      // Frames are first sampled after 500 ms, then once per second.
      pollTimer.scheduleAtFixedRate(
        sampleTask, 500  /* initial delay */, 1000 /* period */);
    } catch (IllegalStateException e) {
      // the timer has already been cancelled
      return;
    }
  }

  public final void stop() {
    this.stopped = true;
    final Sensor sensor = lightSensor;
    if (sensor != null) {
      // Clearing the field means a second stop does not unregister again; unregistering runs off
      // the calling thread.
      lightSensor = null;
      final Runnable r = new Runnable() {
        @Override
        public final void run() {
          sensorManager.unregisterListener(LightSensorMonitor.this, sensor);
        }
      };
      new AsyncJob(r).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    if (lightTimer != null) {
      lightTimer.cancel();
      lightTimer = null;
    }
    if (pollTimer != null) {
      pollTimer.cancel();
      pollTimer = null;
    }

    Reference<ReadyCallback> listener = listenerRef;
    if (listener != null) {
      listener.clear();
    }
  }

  /**
   * With the sensor active, frames are checked only once sampleCount exceeds 1, meaning a full
   * tick passed with no sensor event.
   */
  public static void sampleBrightness(LightSensorMonitor monitor) {
    monitor.sampleCount++;

    final SessionController frameSource = monitor.frameSourceRef.get();

    if (frameSource == null) {
      return;
    }
    // if onSensorChanged() says we need light, then we need light...
    // but otherwise, only begin checking starting after at least one tick
    // with no call to onSensorChanged() (so we can give that a chance
    // to process first)
    if (!monitor.sensorActive || (monitor.sensorActive && monitor.sampleCount > 1)) {

      final SessionController.Code frame = frameSource.getFrameData();
      if (frame == null) {
        return;
      }
      final byte[] bytes = frame.frameBytes;
      // Only the first width * height bytes are read, every fourth one, e.g. 640x480 gives 76800
      // samples and groupSize 76800.
      final int size = frame.width * frame.height;

      final int groupSize = size / 4;

      // average brightness of every fourth byte of the frame
      int value = 0;
      float group = 0;
      for (int i = 1; i <= size; i += 4) {
        int thisValue = bytes[i - 1] & 0xFF;
        value += thisValue;

        if (i % 8421504 == 0) {
          // Partial sums are each divided by groupSize before being added, so group plus the
          // remainder is the mean of the sampled bytes.
          group += value / ((float) groupSize);
          value = 0;
        }
      }

      // Sampled bytes are masked to 0 to 255, and a mean below 75 counts as dark. A zero-size
      // frame yields NaN, which casts to 0 and also counts as dark.
      if ((int) (group + value / ((float) groupSize)) < 75) {
        monitor.scheduleReady();
      } else {
        if (monitor.lightTimer != null) {
          monitor.lightTimer.cancel();
          monitor.lightTimer = null;
        }
      }
    }
  }
}
