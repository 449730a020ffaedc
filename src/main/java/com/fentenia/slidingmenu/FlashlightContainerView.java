/*
 * Builds a sidebar card with five buttons for phone, camera, clock, calculator and flashlight. A
 * click opens the app the user picked for that button, stored as a "package;activity" string, or a
 * built-in default action when nothing is stored. A long click opens a chooser activity with the
 * button's preference key so a new app can be picked. The flashlight default toggles torch mode
 * through the legacy Camera API, with the preview bound to a one-pixel transparent SurfaceView.
 * The on/off state is saved in SettingsStore so that building a new card turns the torch back on,
 * and reset() releases the camera.
 */
package com.fentenia.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentenia.slauncher.hide.ChoseNotificationAppActivity;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;

public final class FlashlightContainerView extends BaseContainer implements SurfaceHolder.Callback, View.OnClickListener, View.OnLongClickListener {

	private Context context;
	private View rootView;
	private LinearLayout phoneButton, flashlightButton, clockButton, calculatorButton, cameraButton;
	private SurfaceHolder surfaceHolder;
	/**
	 * Held open only while the torch is lit by this view; null whenever the torch is off or the
	 * camera has been released.
	 */
	private Camera camera;
	/**
	 * In-memory record of whether this view lit the torch; it can differ from the stored setting,
	 * and onClick relies on it to choose between turning the torch on and off.
	 */
	private boolean flashOn;

	public FlashlightContainerView(Context context) {
		super(context);

		this.context = context;

		// find views
		rootView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sidebar_flashlight_container, this);
		phoneButton = (LinearLayout) rootView.findViewById(R.id.container_flashlight_one);
		flashlightButton = (LinearLayout) rootView.findViewById(R.id.container_flashlight_two);
		clockButton = (LinearLayout) rootView.findViewById(R.id.container_flashlight_four);
		calculatorButton = (LinearLayout) rootView.findViewById(R.id.container_flashlight_five);
		cameraButton = (LinearLayout) rootView.findViewById(R.id.container_flashlight_three);
		SurfaceView preview = (SurfaceView) rootView.findViewById(R.id.camera_preview);

		// set surface view
		ViewGroup.LayoutParams params = preview.getLayoutParams();
		// The holder is given to the camera as its preview display when the torch starts, so the
		// surface must exist but only takes up one pixel.
		params.height = params.width = 1;
		preview.setLayoutParams(params);
		preview.setZOrderOnTop(true);
		surfaceHolder = preview.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

		// if device support camera flash?
		if (this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			// start flash if is on?
			try {
				// Restores the torch when the saved setting says it was on, reusing the same open,
				// torch-mode and preview steps as onClick.
				if (SettingsStore.isFlashlightOn(context)) {
					if (camera == null) {
						camera = Camera.open();
					}
					Parameters p = camera.getParameters();
					p.setFlashMode(Parameters.FLASH_MODE_TORCH);
					camera.setParameters(p);
					camera.setPreviewDisplay(surfaceHolder);
					camera.startPreview();
					flashOn = true;
				}
			} catch (Exception ex) {
				// Any failure releases a partly opened camera and clears the saved setting, so the
				// next card does not retry, then tells the user flash is unavailable.
				if (camera != null) {
					camera.stopPreview();
					camera.release();
					camera = null;
				}
				SettingsStore.setFlashlightOn(this.context, false);
				Toast.makeText(this.context, R.string.no_flash, Toast.LENGTH_SHORT).show();
			}
		}

		// click listener
		phoneButton.setOnClickListener(this);
		flashlightButton.setOnClickListener(this);
		clockButton.setOnClickListener(this);
		calculatorButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);

		// long click listener
		phoneButton.setOnLongClickListener(this);
		flashlightButton.setOnLongClickListener(this);
		clockButton.setOnLongClickListener(this);
		calculatorButton.setOnLongClickListener(this);
		cameraButton.setOnLongClickListener(this);
	}

	@ Override
	public void onClick(View v) {
		// Each of the first four buttons works the same way: a null or empty stored app falls back
		// to the AppUtils default, and anything else goes to launchShortcut.
		if (v == phoneButton) {
			String app = SettingsStore.getSidebarPhoneApp(context);
			if (app == null || app.isEmpty()) {
				AppUtils.openDialer(context);
			} else {
				launchShortcut(app);
			}
		}
		if (v == cameraButton) {
			String app =SettingsStore.getSidebarCameraApp(context);
			if (app==null||app.isEmpty()){
				AppUtils.openCamera(context);} else {
					launchShortcut(app);}
		}
		if (v == clockButton) {
			String app =SettingsStore.getSidebarClockApp(context);
			if (app==null||app.isEmpty()){
				AppUtils.openClock(context);}else{launchShortcut(app);}
		}
		if (v == calculatorButton) {
			String app =SettingsStore.getSidebarCalculatorApp(context);
			if (app==null||app.isEmpty()){
				AppUtils.openCalculator(context);}else{launchShortcut(app);}
		}
		if (v == flashlightButton) {
			String app =SettingsStore.getSidebarFlashlightApp(context);
			if (app==null||app.isEmpty()){
				if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
					Toast.makeText(context, R.string.no_flash, Toast.LENGTH_SHORT).show();
				} else {
					try {
						if (flashOn) {
							// flashOn says lit but no camera is held, so the flag and saved
							// setting are cleared and the app's own process is killed.
							if(camera == null){
								flashOn = false;
								SettingsStore.setFlashlightOn(context, false);
								android.os.Process.killProcess(android.os.Process.myPid());
							} else {
								Parameters p = camera.getParameters();
								p.setFlashMode(Parameters.FLASH_MODE_OFF);
								camera.setParameters(p);
								camera.stopPreview();
								camera.release();
								camera = null;
								flashOn = false;
								SettingsStore.setFlashlightOn(context, false);}
						} else {
							// Turning on leaves the camera open and previewing; it is released
							// only when toggled off, on failure, or in reset().
							if (camera == null) {
								camera = Camera.open();
							}
							Parameters p = camera.getParameters();
							p.setFlashMode(Parameters.FLASH_MODE_TORCH);
							camera.setParameters(p);
							camera.setPreviewDisplay(surfaceHolder);
							camera.startPreview();
							flashOn = true;
							SettingsStore.setFlashlightOn(context, true);
						}
					} catch (Exception ex) {
						// Best-effort shutdown where errors are ignored, so a half-configured
						// camera is still released when possible.
						if (camera != null) {
							try {
								Parameters p = camera.getParameters();
								p.setFlashMode(Parameters.FLASH_MODE_OFF);
								camera.setParameters(p);
								camera.stopPreview();
								camera.release();
								camera = null;
							} catch (Exception e) {
							}
						}
						// When the saved setting was on, it is cleared and the process is killed,
						// the same way as the state mismatch above; the toast follows.
						if (SettingsStore.isFlashlightOn(context)) {
							SettingsStore.setFlashlightOn(context, false);
							android.os.Process.killProcess(android.os.Process.myPid());
						}
						Toast.makeText(context, R.string.no_flash, Toast.LENGTH_SHORT).show();
					}
				}
			}else{launchShortcut(app);}
		}
	}
	private void launchShortcut(String app){
		// Expects "package;activity", for example "pkg;pkg.Main" gives package "pkg" and class
		// "pkg.Main". The context must be an Activity for the cast to succeed.
		String[] shortcut = app.split(";");
		if (shortcut != null && shortcut.length != 0){
			AppUtils.launchApp((Activity)context, shortcut[0], shortcut[1]);
		}
	}
	@Override
	public boolean onLongClick(View v) {
		// Each button passes its current stored value and its own preference key to the chooser.
		// Returning true consumes the long click, so onClick does not also fire.
		if (v == phoneButton) {
			chooseApp(SettingsStore.getString(context, "pref_sidebar_phone"), "pref_sidebar_phone");
		}
		if (v == cameraButton) {
			chooseApp(SettingsStore.getString(context, "pref_sidebar_camera"), "pref_sidebar_camera");
		}
		if (v == clockButton) {
			chooseApp(SettingsStore.getString(context, "pref_sidebar_clock"), "pref_sidebar_clock");
		}
		if (v == calculatorButton) {
			chooseApp(SettingsStore.getString(context, "pref_sidebar_calculator"), "pref_sidebar_calculator");
		}
		if(v==flashlightButton){
			chooseApp(SettingsStore.getString(context,"pref_sidebar_flashlight"),"pref_sidebar_flashlight");
		}
		return true;
	}
	private void chooseApp(String packageName, String preference){
		ChoseNotificationAppActivity.start(context, packageName, preference,68);
	}
	/**
	 * The holder callbacks do nothing, because the camera is attached to the holder only in the
	 * constructor and in onClick.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void reset() {
		// Releases the camera but leaves flashOn and the saved setting unchanged, so the next card
		// built restores the torch from the setting.
		super.reset();
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception ex) {
		}
	}
}
