// Stand-in for ZXingLite 1.x (com.king.zxing): the scanner controller of a capture screen. It
// keeps the scan settings, shows the torch button by the light level (FrontLightMode, lux
// thresholds) and hands a scan result to the OnCaptureCallback, with beep and vibration. The
// camera is a device: no preview is opened here, so results come only through onResult.
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.king.zxing.camera.FrontLightMode;

public class CaptureHelper implements SensorEventListener {

    private static final long VIBRATE_MS = 200L;

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final View ivTorch;

    private OnCaptureCallback onCaptureCallback;
    private boolean playBeep = true;
    private boolean vibrate = false;
    private boolean supportVerticalCode = false;
    private boolean supportLuminanceInvert = false;
    private boolean continuousScan = false;
    private FrontLightMode frontLightMode = FrontLightMode.AUTO;
    private float tooDarkLux = 45f;
    private float brightEnoughLux = 100f;

    private SensorManager sensorManager;
    private boolean scanning;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.ivTorch = ivTorch;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /**
     * supportVerticalCode and supportLuminanceInvert are only stored here and nothing reads them,
     * because this stub decodes nothing; in the library they are passed to its decoder for rotated
     * and colour-inverted codes.
     */
    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        this.frontLightMode = mode == null ? FrontLightMode.AUTO : mode;
        applyTorchMode();
        return this;
    }

    public CaptureHelper tooDarkLux(float lux) {
        this.tooDarkLux = lux;
        return this;
    }

    public CaptureHelper brightEnoughLux(float lux) {
        this.brightEnoughLux = lux;
        return this;
    }

    public void onCreate() {
        if (ivTorch != null) {
            // The button is only hidden or shown; no click listener is set, unlike the library,
            // where tapping it toggles the camera torch.
            ivTorch.setVisibility(View.INVISIBLE);
        }
    }

    public void onResume() {
        scanning = true;
        if (viewfinderView != null) {
            viewfinderView.invalidate();
        }
        applyTorchMode();
    }

    public void onPause() {
        scanning = false;
        unregisterLightSensor();
    }

    public void onDestroy() {
        scanning = false;
        unregisterLightSensor();
    }

    /**
     * A decoded code. Delivered while the screen scans; without continuous scanning the scan
     * stops after the first result. When the callback does not take it, the text is returned to
     * the caller as the "SCAN_RESULT" extra and the screen closes.
     */
    public void onResult(Result result) {
        if (!scanning || result == null) {
            return;
        }
        String text = result.getText();
        if (!continuousScan) {
            scanning = false;
        }
        signal();
        if (onCaptureCallback != null && onCaptureCallback.onResultCallback(text)) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.putExtra("SCAN_RESULT", text);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    private void signal() {
        if (playBeep) {
            try {
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException ignored) {
                // No audio device: the scan result still goes on.
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }

    private void applyTorchMode() {
        if (ivTorch == null) {
            return;
        }
        // ON and OFF here only show or hide the button, whereas the library also switches the
        // camera light.
        switch (frontLightMode) {
            case ON:
                unregisterLightSensor();
                ivTorch.setVisibility(View.VISIBLE);
                break;
            case OFF:
                unregisterLightSensor();
                ivTorch.setVisibility(View.INVISIBLE);
                break;
            default:
                if (scanning) {
                    registerLightSensor();
                }
                break;
        }
    }

    private void registerLightSensor() {
        if (sensorManager != null) {
            return;
        }
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return;
        }
        Sensor light = manager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light != null) {
            sensorManager = manager;
            manager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregisterLightSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (ivTorch == null || event == null || event.values == null || event.values.length == 0) {
            return;
        }
        float lux = event.values[0];
        if (lux <= tooDarkLux) {
            ivTorch.setVisibility(View.VISIBLE);
        } else if (lux >= brightEnoughLux) {
            ivTorch.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
