/*
 * Registers itself for accelerometer readings as soon as it is constructed. onShake fires on every
 * reading where any axis passes the threshold, with no debounce, so one shake can call it several
 * times. Readings that arrive before a listener is set are dropped. The owner has to call stop to
 * release the sensor.
 */
package com.ellaza.zswq.app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：监听加速度传感器（构造时即开始），某一轴的加速度超过阈值即算一次摇动；stop 停止监听，start 重新开始
 */
public class ShakeUtil implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	/** 阈值（m/s²），静止时重力约 9.8 */
	private static final float SHAKE_THRESHOLD = 17;

	private SensorManager mSensorManager;
	private OnShakeListener mListener;

	public ShakeUtil(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	public void start() {
		// A device without a sensor service or accelerometer leaves detection off without any
		// error.
		Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		if (mSensorManager != null) {
			// Unregisters this listener from every sensor it was registered for.
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		// Readings include gravity, so a phone lying still shows about 9.8 on one axis and stays
		// below the threshold.
		if (Math.abs(v[0]) > SHAKE_THRESHOLD || Math.abs(v[1]) > SHAKE_THRESHOLD
				|| Math.abs(v[2]) > SHAKE_THRESHOLD) {
			if (mListener != null) {
				mListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
