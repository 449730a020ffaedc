/*
 * Shows a selectable app grid built from the launching intent's extras, and hands confirm and
 * cancel to two listeners. It also reports session resume and pause to the analytics agent.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AppsSelectActivity extends Activity {
	SimpleAllAppsView appsView;
	int selectionType = 1;
	long folderId = -1;
	private Button confirmButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps_selection);
		appsView = (SimpleAllAppsView) findViewById(R.id.simpleAllApps);
		Intent intent = getIntent();
		// Missing extras fall back to selection type 1 and folder id -1, and a missing app list
		// leaves the view's apps unchanged. The selection type is applied in every case.
		ArrayList itemList = intent.getParcelableArrayListExtra("apps");
		selectionType = intent.getIntExtra("appSelType", 1);
		folderId = intent.getLongExtra("appDrawerFolderId", -1);
		if(itemList!=null)
			appsView.setApps(itemList);
		appsView.setSelectionType(selectionType);
		confirmButton = (Button) findViewById(R.id.ensure);
		confirmButton.setOnClickListener(new AppsSelectConfirmListener(this));
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new AppsSelectCancelListener(this));
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
