/*
 * Search panel with a text field, a clear button and a result list backed by a filterable adapter.
 * Typing feeds the adapter's filter through a text watcher, the IME search action opens a web
 * search for the typed text, and touch handling animates rows tagged as ads. A broadcast receiver
 * for app-icon removal is registered while the view is attached. Results live in a static list
 * shared by every instance, and a static flag can force search to report empty.
 */
package com.fentenia.slauncher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentenia.slauncher.widget.ClickTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AppsSearchView extends FrameLayout implements View.OnTouchListener, TextView.OnEditorActionListener {
	  ArrayList matches;
	    ArrayList history;
	    /**
	     * Shared by every instance: setResults replaces it and isSearchEmpty reads it.
	     */
	    static ArrayList searchResults;
	    final Object lock;
	    AdItem adItem;  
	    /**
	     * When true, isSearchEmpty reports empty whatever the results hold.
	     */
	    static public boolean disabled = false;
	    
	    private Rect bounds;
	    private boolean enabled;
	    private LinearLayout suggestions;
	    private PopupWindow popup;
	    

		private ImageView clearButton;
	    EditText searchInput;
	    
	    Context context;
	    private ListView resultList;
	    private boolean showDivider;
	    LayoutInflater inflater;

		private ClickTask pendingClick;
		/**
		 * Cleared once an ad row's press animation starts; while it stays false, later ACTION_DOWN
		 * events skip that animation.
		 */
		boolean allowTouch;
		BaseAdapter adapter;
	    
	    BroadcastReceiver removeReceiver;
	    
	    
	    public AppsSearchView(Context context) {
	        this(context, null);
	    }
	    
	    public AppsSearchView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        this.matches = new ArrayList();
	        this.history = new ArrayList();
	        this.lock = new Object();   
	        this.adItem = new AdItem();
	        this.bounds = new Rect();
	        this.enabled = true;
	        this.showDivider = false;
	        this.allowTouch = true;
	        this.removeReceiver = new RemoveIconReceiver(this);
	        
	        this.context = context;
	        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    protected void onFinishInflate() {
	        this.searchInput = (EditText) findViewById(R.id.search_input);
	        this.resultList = (ListView) findViewById(R.id.list_view);
	        // showDivider is false from the constructor, so dividers are removed here.
	        if (!this.showDivider) {
	            this.resultList.setDividerHeight(0);
	        }
	        this.clearButton = (ImageView) findViewById(R.id.search_clear_button);
	        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
	        this.resultList.setOnScrollListener(new ResultScrollListener(this));

	        
	        this.clearButton.setOnClickListener(new ClearClickListener(this));
	        searchInput.setOnEditorActionListener(this);	        
	        if (this.resultList != null) {
	            // An adapter assigned before inflation finishes is kept; otherwise a
	            // SearchResultAdapter is created. resetSearch casts it to Filterable, so any
	            // adapter used must implement that interface.
	            if (this.adapter == null) {
	                this.adapter = new SearchResultAdapter(this);
	            }
	            this.resultList.setAdapter(this.adapter);
	            resetSearch();
	        }
	    }
	    
	    @Override
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    	String kword = this.searchInput.getText().toString();
			// Only the IME search action opens the browser, with the query URL-encoded. Returning
			// false lets the editor's default action handling continue.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				MobclickAgent.onEvent(this.context, "click_desktop_search_goto_web");

				Intent qsearch =  new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://m.v9.com/web?from=YOUR_PARTNER_ID&q=" + Uri.encode(kword)));
				getContext().startActivity(qsearch);
			} 
			return false;
		}
	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        return super.onTouchEvent(ev);
	    }


	    @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	        return super.dispatchTouchEvent(ev);
	    }

	    public static void setResults(List results) {
	        // The cast requires an ArrayList, and any other List type throws ClassCastException; a
	        // null argument is stored as null.
	        AppsSearchView.searchResults = (ArrayList)results;
	    }

	     public final void resetSearch() {
	         // Clearing the text and then filtering with an empty query resets the result list.
	         this.searchInput.setText("");
	         ((Filterable)this.adapter).getFilter().filter("");
	     }

	     // Hides the keyboard and leaves the search view when it runs inside the launcher.
	     static void closeSearch(AppsSearchView view) {
	         // Does nothing outside a Launcher. Focus moves to the input before its window token
	         // is used to hide the keyboard, and then the launcher hides the panel.
	         if (view.context instanceof Launcher) {
	             view.matches.clear();
	             InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
	                   Context.INPUT_METHOD_SERVICE);
	             view.searchInput.requestFocus();
	             imm.hideSoftInputFromWindow(view.searchInput.getWindowToken(), 0);
	             ((Launcher) view.context).hideSearchView();
	         }
	     }
	     
	     public final void showKeyboard()
	     {
	        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
	              Context.INPUT_METHOD_SERVICE);

	        // The field must hold focus for showSoftInput to attach the keyboard to it.
	        searchInput.requestFocus();

	        imm.showSoftInput(searchInput, 0);
	     }

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			// Rows tagged with an AdItem get a press animation on ACTION_DOWN, only while
			// allowTouch is true. On UP or CANCEL they get a release animation, and a
			// HighlightReset is posted 100 ms later through the activity's decor view handler;
			// failures there, such as a context that is not an Activity, are ignored. Touches on
			// any other view cancel a pending click.
			if(v.getTag() instanceof AdItem) {
				if(ev.getAction()==MotionEvent.ACTION_DOWN && allowTouch) {
					Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.ad_click_scale);
					anim.setFillAfter(true);
					v.startAnimation(anim);
					allowTouch = false;
				} else if(ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_CANCEL) {
					Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.ad_click_reset);
					anim.setFillAfter(true);
					final Runnable reset = new HighlightReset(this);
					v.startAnimation(anim);
					try {
						Activity activity = (Activity) getContext();
						activity.getWindow().getDecorView().getHandler().removeCallbacks(reset);
						activity.getWindow().getDecorView().getHandler().postDelayed(reset, 100); 
					} catch(Exception e) {
						
					}
				}
			} else {
				if(pendingClick!=null) {
					pendingClick.cancel();
					pendingClick = null;
				}
			}
			// A release while the suggestion bar is visible closes the popup. Returning false
			// leaves the touch to the view's own handlers.
			if (ev.getAction()==MotionEvent.ACTION_UP && suggestions != null
					&& suggestions.getVisibility() == View.VISIBLE) {
				popup.dismiss();
			}
			return false;
		}

	    @Override
	    protected void onAttachedToWindow() {
	        // Registration on attach and unregistration on detach must stay paired, because
	        // unregistering a receiver that is not registered throws IllegalArgumentException.
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("action_remove_app_icon");
	        getContext().registerReceiver(removeReceiver, filter);
	        super.onAttachedToWindow();
	    }

	    @Override
	    protected void onDetachedFromWindow() {
	        getContext().unregisterReceiver(removeReceiver);
	        super.onDetachedFromWindow();
	    }
	    
	    public static boolean isSearchEmpty() {
	    	// Reports empty when no results were set, when the list has no items, or when search
	    	// is disabled.
	    	return searchResults == null || disabled || searchResults.size() == 0;
	    }
}
