/*
 * Sidebar panel that shows memory use as two text labels and a progress bar, with a button that
 * starts a background cleanup task. refresh() reads total and available memory, formats both sizes
 * and sets the bar to the used percentage. startCleanup() hands this view to a new CleanupTask.
 * Fields such as running and progressBar are package-visible so the click listener and the task
 * can use them.
 */
package com.fentenia.slidingmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentenia.cleanupwidget.SizeFormatter;
import com.fentenia.cleanupwidget.StorageInfo;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.font.FontHelper;

public class CleanupToolView extends BaseContainer
{
    Context context;
    private ImageView cleanButton;
    TextView freeText;
    long usedBytes;
	boolean running;
	Runnable pendingUpdate;
    float usageRatio;
    ProgressBar progressBar;
    TextView usedText;
    float barRatio;

    public CleanupToolView(Context context)
    {
        super(context);
        init(context);
    }

    public CleanupToolView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        final LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cleanup_tool, this);
        cleanButton = (ImageView) findViewById(R.id.buttonClean);
        // usedText is bound to tvFreeMem and freeText to tvUseMem. refresh() fills the first with
        // the in-use size via of_memory_available and the second with the available size via
        // of_memory_used.
        usedText = (TextView) findViewById(R.id.tvFreeMem);
        freeText = (TextView) findViewById(R.id.tvUseMem);
        // The custom typeface, when FontHelper supplies one, goes on both labels with its matching
        // style.
        Typeface typeface = FontHelper.getTypeface(this.context);
        if (typeface != null) {
            int typefaceStyle = FontHelper.getTypefaceStyle(this.context);
            usedText.setTypeface(typeface, typefaceStyle);
            freeText.setTypeface(typeface, typefaceStyle);
        }
        progressBar = (ProgressBar) findViewById(R.id.memoryBar);
        cleanButton.setOnClickListener(new CleanupClickListener(this));
    }

    @Override
    public final void refresh()
    {
        // bytesInUse holds total minus available memory. The bar shows it as a share of total: for
        // example, 1 GB available of 4 GB gives 3 GB, a ratio of 0.75 and progress 75.
        long totalBytes = StorageInfo.getTotalMemory();
        long bytesInUse = totalBytes - StorageInfo.getAvailableMemory(context);
        String s = SizeFormatter.format(bytesInUse);
        String s1 = SizeFormatter.format(StorageInfo.getAvailableMemory(context));
        // Each widget is null-checked on its own, so a layout lacking one of these ids still
        // updates the others.
        if (usedText != null)
        {
            usedText.setText(context.getString(R.string.of_memory_available, new Object[] {
                s
            }));
        }
        if (freeText != null)
        {
            freeText.setText(context.getString(R.string.of_memory_used, new Object[] {
                s1
            }));
        }
        if (progressBar != null)
        {
        	usageRatio = (float)bytesInUse / (float)totalBytes;
        	usedBytes = bytesInUse;
            progressBar.setProgress(Math.round(100F * usageRatio));
        }
        super.refresh();
    }

    /**
     * The running check is in CleanupClickListener, not here, so a direct call starts a task
     * whatever the flag holds.
     */
    protected final void startCleanup()
    {
        (new CleanupTask(this)).execute(new Integer[0]);
    }

    @Override
    public final void reset()
    {
        super.reset();
    }
}
