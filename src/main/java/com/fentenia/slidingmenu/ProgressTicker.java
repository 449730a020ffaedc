/*
 * A Runnable reposted every 15 ms on the owner's progress bar, reading and changing the counters
 * of the CleanupTask it was created with.
 */
package com.fentenia.slidingmenu;

import android.widget.Toast;

/**
 * Runs the progress bar down to zero, then up to the new ratio once it is known,
 * and finally reports how many megabytes were released.
 */
final class ProgressTicker implements Runnable {
  final CleanupTask task;

  @Override
  public final void run() {
    if (task.remainingTicks > 0)
    {
      task.remainingTicks--;
      task.toolView.progressBar.setProgress(task.remainingTicks);
      task.toolView.progressBar.postDelayed(this, 15L);
    }
    else if (task.toolView.barRatio != -1.0F)
    {
      if (task.shownTicks < Math.round(100.0F * task.toolView.barRatio))
      {
        task.shownTicks++;
        task.toolView.progressBar.setProgress(task.shownTicks);
        task.toolView.progressBar.postDelayed(this, 15L);
      }
      else
      {
        // Shifting right by 20 turns bytes into whole megabytes. A previous 2048 MB used against a
        // new 1800 MB gives 248 freed; zero or less shows the nothing-freed message.
        float usedMb = task.usedMemory >> 20;
        float diff = (task.toolView.usedBytes >> 20) - usedMb;
        int freedMb = (int)diff;
        if (freedMb <= 0)
        {
          Toast.makeText(task.toolView.context, R.string.cleanup_nothing_freed, Toast.LENGTH_SHORT).show();
        }
        else
        {
          String mText = task.toolView.context.getString(R.string.cleanup_freed, new Object[] {
            Integer.valueOf(freedMb)
          });
          Toast.makeText(task.toolView.context, mText, Toast.LENGTH_SHORT).show();
        }
        // The new used size becomes the baseline that the next run compares against.
        task.toolView.usedBytes = task.usedMemory;
        task.toolView.progressBar.removeCallbacks(this);
      }
    }
  }

  ProgressTicker(CleanupTask paramCleanupTask) {
    this.task = paramCleanupTask;
  }
}
