/*
 * Reports shakes to one listener. The caller constructs the detector, sets the listener, then
 * calls start() to register for accelerometer readings. Each strong reading fires onStartShake
 * when no shake is running, then onShaking, then re-arms stopRunnable on the main looper.
 * stopRunnable clears the shared shaking flag and fires onStopShake. stop() unregisters, cancels a
 * pending stopRunnable and clears the flag, so no onStopShake comes after it.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Detects a shake with the accelerometer. A reading above the threshold starts a shake (or
 * continues it); once no strong reading has come for a short pause, the shake has stopped.
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * Acceleration beyond gravity, in m/s², that counts as shaking.
     */
    public static final float THRESHOLD = 13F;
    /**
     * Milliseconds of quiet after the last strong reading before onStopShake fires; each strong
     * reading restarts this wait.
     */
    public static final long STOP_DELAY = 500L;

    public SensorManager sensorManager;
    public OnShakeListener listener;
    public boolean shaking;
    /**
     * Bound to the main looper, so onStopShake always runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            shaking = false;
            if (listener != null) {
                listener.onStopShake();
            }
        }
    };

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing on a device without accelerometer.
     */
    public void start() {
        // Null when the context gives no sensor service.
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Cancelling here keeps a pending onStopShake from arriving after stop(), and clearing the
        // flag makes the next strong reading start a new shake.
        handler.removeCallbacks(stopRunnable);
        shaking = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // At rest the magnitude is about 9.81, so force is about 0. A reading of (20, 5, 5) has
        // magnitude 21.2 and force 11.4, which is ignored. A magnitude is never negative, so force
        // can never fall below -9.81, and only a magnitude of at least 22.81 gets past the
        // threshold.
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (Math.abs(force) < THRESHOLD) {
            return;
        }
        if (listener != null) {
            if (!shaking) {
                listener.onStartShake();
            }
            listener.onShaking();
        }
        // The flag is set even without a listener, so a listener set in the middle of a shake gets
        // no onStartShake for it.
        shaking = true;
        // Removing before posting keeps a single pending stop, timed from this reading.
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, STOP_DELAY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {

        void onStartShake();

        void onShaking();

        void onStopShake();
    }
}
