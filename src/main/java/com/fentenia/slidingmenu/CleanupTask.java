/*
 * Measures device memory on a worker thread while a ProgressTicker animates the owner's progress
 * bar. onPreExecute restores the last saved ratio and used size from cleanup_widget_pref, marks
 * the view running and starts the countdown. onPostExecute writes the texts, saves the new ratio
 * and used size, and publishes barRatio so the ticker can climb to it. The view's running flag is
 * true from onPreExecute until the end of onPostExecute.
 */
package com.fentenia.slidingmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.fentenia.cleanupwidget.SizeFormatter;
import com.fentenia.cleanupwidget.StorageInfo;

final class CleanupTask extends AsyncTask {
	int remainingTicks;
	int shownTicks;
	String availableText = "";
	String sizeText = "";
	long totalMemory = 0L;
	long usedMemory = 0L;
	final CleanupToolView toolView;

	@Override
	protected final Object doInBackground(Object[] arrayOfObject) {
		return measureMemory();
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		super.onPostExecute(paramObject);
		if (this.toolView.usedText != null)
			toolView.usedText.setText(toolView.context.getString(
					R.string.of_memory_available, new Object[] { sizeText }));
		if (this.toolView.freeText != null)
			toolView.freeText.setText(toolView.context.getString(
					R.string.of_memory_used, new Object[] { availableText }));
		SharedPreferences sharedPreferences = this.toolView.context
				.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
		// Share of memory in use: 3 GB used of 4 GB gives 0.75, which the ticker draws as 75 of
		// 100 steps.
		float progress = (float) usedMemory / (float) totalMemory;
		sharedPreferences.edit().putFloat("progress", progress).commit();
		this.toolView.usageRatio = progress;
		toolView.barRatio = progress;
		// If the ticker finished its countdown while the ratio was still unknown, it stopped
		// reposting itself. Posting it again here lets it climb to the new ratio.
		if ((this.toolView.progressBar != null)
				&& (this.toolView.pendingUpdate != null))
			this.toolView.progressBar.postDelayed(this.toolView.pendingUpdate,
					15L);
		sharedPreferences.edit()
				.putLong("RemainMemorySize", usedMemory).commit();
		this.toolView.running = false;
	}

	CleanupTask(CleanupToolView cleanupToolView) {
		super();
		this.toolView = cleanupToolView;
	}

	@Override
	protected final void onPreExecute() {
		SharedPreferences sharedPreferences = this.toolView.context
				.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
		// Saved values are used only when the view holds zero, so after the first run the
		// in-memory values take precedence.
		if (this.toolView.usageRatio == 0.0F)
			this.toolView.usageRatio = sharedPreferences.getFloat("progress",
					0.0F);
		if (this.toolView.usedBytes == 0L)
			this.toolView.usedBytes = sharedPreferences.getLong(
					"RemainMemorySize", 0L);
		toolView.running = true;
		// -1 marks the new ratio as not yet known
		toolView.barRatio = -1.0F;
		// The countdown starts from the previous ratio: 0.62 gives 62 steps, one every 15 ms.
		remainingTicks = Math.round(100.0F * toolView.usageRatio);
		shownTicks = 0;
		if (this.toolView.progressBar != null) {
			this.toolView.pendingUpdate = new ProgressTicker(this);
			this.toolView.progressBar.postDelayed(this.toolView.pendingUpdate,
					15L);
		}
		super.onPreExecute();
	}

	/**
	 * Runs on the worker thread. usedMemory is total minus available, the memory in use.
	 * sizeText formats that used amount and availableText formats the available amount. The returned
	 * 0 is never read.
	 */
	private Integer measureMemory() {
		StorageInfo.refresh(toolView.context);
		totalMemory = StorageInfo.getTotalMemory();
		usedMemory = totalMemory
				- StorageInfo.getAvailableMemory(toolView.context);
		sizeText = SizeFormatter.format(usedMemory);
		availableText = SizeFormatter
				.format(StorageInfo.getAvailableMemory(toolView.context));
		return Integer.valueOf(0);
	}
}
