/*
 * Hosts the app drawer as a tab host with two tabs, Applications and Widgets, whose indicators
 * stay hidden and which share one content factory around a single paged view, plus a toolbar with
 * an overflow spinner of drawer actions. The launcher drives it through onShow, onShowEnd, onHide
 * and onHidden, which toggle the launcherReady flag, the toolbar, a hardware layer and the
 * visibility of sibling views beneath it. Tab switches made in code detach the change listener, so
 * only switches from the widget itself post a transition task. Settings supply the background
 * alpha, the apps-hidden flag, the sort mode and the ruler flag.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fentenia.slauncher.d.ChoiceDialog;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.DialogUtils;
import com.fentenia.slauncher.util.EventLogger;
import com.fentenia.slauncher.widget.ItemAdapter;
import com.fentenia.slauncher.widget.ItemSelectListener;
import com.fentenia.slauncher.widget.ListItem;
import com.fentenia.slauncher.widget.RulerView;
import com.fentenia.slauncher.widget.SimpleSpinner;

import java.util.ArrayList;
import java.util.List;

public class AppsCustomizeTabHost extends TabHost implements TabHost.OnTabChangeListener, TabContent, PageHost,
        ItemSelectListener {
    
    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The ResizeTask is created once here and reused by onMeasure whenever it fixes the tab
        // bar's width.
        this.relayoutTask = new ResizeTask(this);
    }

    /**
     * When the type is already current, only the background is refreshed. Otherwise the paged view
     * is marked dirty unless it is locked, and the listener is removed around the tab switch so
     * onTabChanged does not post a second transition for a change already applied through
     * applyTabType.
     */
    final void setTabType(TabType type) {
        updateBackground();
        if (this.pagedView.getTabType() != type) {
            if (!this.pagedView.locked) {
                this.pagedView.dirty = true;
            }
            setOnTabChangedListener(null);
            applyTabType(type);
            setCurrentTabByTag(tagForType(type));
            setOnTabChangedListener(this);
        }
    }

    final void updateBackground() {
        // The stored alpha becomes the alpha of a black background, so a value of 128 gives
        // half-transparent black; Color.argb expects 0 to 255.
        int c = SettingsStore.getTabAlpha(context);
        setBackgroundColor(Color.argb(c, 0, 0, 0));
    }

    @Override
    public final void setInsets(Rect insets) {
        // The insets are kept in tmpRect and applied as the toolbar's four margins, so the toolbar
        // stays clear of the inset areas while the host itself fills its frame.
        this.tmpRect.set(insets);
        FrameLayout.LayoutParams rect = (FrameLayout.LayoutParams) this.toolbar.getLayoutParams();
        rect.topMargin = insets.top;
        rect.bottomMargin = insets.bottom;
        rect.leftMargin = insets.left;
        rect.rightMargin = insets.right;
        this.toolbar.setLayoutParams(rect);
    }
 
    @Override
    protected void onFinishInflate() {
        // setup() must run before the addTab calls below, because TabHost needs it to find its tab
        // widget and content container when no TabActivity hosts it.
        setup();
        Resources res = getResources();
        SimpleSpinner spinner = (SimpleSpinner) findViewById(R.id.search_side);
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		// The numeric ids 300 to 305 are the keys onItemSelected switches on. List order decides
		// spinner order, so sort (305) appears before settings (304).
		items.add(new ListItem(300, res.getString(R.string.menu_market)));
		items.add(new ListItem(301, res.getString(R.string.menu_manage_apps)));
		items.add(new ListItem(302, res.getString(R.string.menu_new_folder)));
		items.add(new ListItem(303, res.getString(R.string.menu_hide)));
		items.add(new ListItem(305, res.getString(R.string.menu_sort)));
		items.add(new ListItem(304, res.getString(R.string.menu_launcher_settings)));
		spinner.setAdapter(new ItemAdapter(context, items));
		spinner.setSelectListener(this);
		
		this.spinner=spinner;
		
		
        ViewGroup content = (ViewGroup) findViewById(R.id.tabs_content);
        TabWidget tabs = getTabWidget();
        AppsCustomizePagedView paged = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        this.tabBar = tabs;
        this.contentGroup = content;
        this.pagedView = paged;
        this.frame = (FrameLayout) findViewById(R.id.app_selector_frame);
        this.toolbar = (LinearLayout) findViewById(R.id.toolbar_layout);
        // Both the tab widget and the paged view are required; if either lookup fails, control
        // falls through to the NotFoundException at the end.
        if (tabs != null) {
            if (paged != null) {
                AppsTabContentFactory tabFact = new AppsTabContentFactory(this, paged);
                this.ruler = (RulerView) findViewById(R.id.ruler_view);
                this.ruler.setPagedView(this.pagedView);
                String left = getContext().getString(R.string.tabs_apps_label);
                TextView label = (TextView) this.inflater.inflate(R.layout.tab_widget_indicator, tabs, false);
                label.setText(left);
                label.setContentDescription(left);
                // The indicator is inflated and labelled but kept GONE, so no tab button is drawn
                // while its content description is still set.
                label.setVisibility(View.GONE);
                
                TabSpec spec = newTabSpec("APPS");
                spec.setIndicator(label);
                // Both specs use the same factory, so either tab shows the same paged view, and
                // applyTabType decides what that view lists.
                spec.setContent(tabFact);
                addTab(spec);
                left = getContext().getString(R.string.tabs_widgets_label);
                label = (TextView) this.inflater.inflate(R.layout.tab_widget_indicator, tabs, false);
                label.setText(left);
                label.setContentDescription(left);
                label.setVisibility(View.GONE);
                spec = newTabSpec("WIDGETS");
                spec.setIndicator(label);
                spec.setContent(tabFact);
                addTab(spec);
                setOnTabChangedListener(this);
                TabKeyListener focusListener = new TabKeyListener();
                tabs.getChildTabViewAt(tabs.getTabCount() - 1).setOnKeyListener(focusListener);
                findViewById(R.id.menu_button).setOnKeyListener(focusListener);
                this.contentGroup.setAlpha(0.0f);
                return;
            }
        }
        throw new Resources.NotFoundException();
    }

    /**
     * True between onShow and onHide; it gates touch interception and makes requestUpdate defer
     * refreshes.
     */
    private boolean launcherReady;
    Context context;
    FrameLayout frame;
    /**
     * Instant flag of the latest onShow; touch interception applies only when it is true.
     */
    private boolean instant;
    private final LayoutInflater inflater;
    AppsCustomizePagedView pagedView;

    ViewGroup contentGroup;
    /**
     * Set by requestUpdate while shown, then consumed and cleared by the next onShow.
     */
    private boolean pendingUpdate;
    private Runnable relayoutTask;
    private RulerView ruler;
    /**
     * Holds the last insets passed to setInsets.
     */
    private final Rect tmpRect = new Rect();
    /**
     * onMeasure fixes this bar's layout width to the paged view's content width.
     */
    ViewGroup tabBar;
    private LinearLayout toolbar;
    private SimpleSpinner spinner;
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int val = 0;
        // A non-positive width (MATCH_PARENT, WRAP_CONTENT or 0) means the bar has not been sized
        // yet. The first pass measures normally, then the paged view's content width is copied
        // into the bar, the relayout task runs, and a second pass remeasures. For example, width
        // -1 with content width 720 sets the bar to 720, and later passes see 720 > 0 and measure
        // only once.
        boolean isRelayoutNeeded = this.tabBar.getLayoutParams().width <= 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if (isRelayoutNeeded) {
            val = this.pagedView.getContentWidth();
            // A content width of zero means the paged view has not laid out its pages yet; the
            // width stays unset so a later pass retries.
            if (val > 0) {
                
                if (this.tabBar.getLayoutParams().width != val) {
                    this.tabBar.getLayoutParams().width = val;
                    this.relayoutTask.run();
                }
            }
            
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // After an instant show, every touch is taken from the children and handled in
        // onTouchEvent.
        if (this.launcherReady && this.instant) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Otherwise, touches above the paged view's bottom edge are consumed here so they do not
        // reach views behind. With a bottom of 1200, a touch at y = 800 is swallowed and one at y
        // = 1300 goes to TabHost.
        if (!this.launcherReady || !this.instant) {
            return event.getY() < this.pagedView.getBottom() ? true : super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    // Jumps the paged view back to its current page and gives it focus.
    static void focusCurrentPage(AppsCustomizeTabHost host) {
        host.pagedView.setCurrentPage(host.pagedView.getCurrentPage());
        host.pagedView.requestFocus();
    }

    final void applyTabType(TabType type) {
        this.pagedView.applyTabType(type);
    }

    @Override
    public void onTabChanged(String tabId) {
        // The transition is posted rather than run, so it starts after TabHost finishes switching,
        // and its length comes from the configured duration.
        TabType type = tabTypeFromTag(tabId);
        int duration = getResources().getInteger(R.integer.config_tabTransitionDuration);
        post(new TabChangeTask(this, type, duration));
        
    }

    /**
     * Switches the tab without firing onTabChanged, so no transition task is posted; unlike
     * setTabType, the paged view's type is left as it is.
     */
    public final void setCurrentTab(TabType type) {
        setOnTabChangedListener(null);
        setCurrentTabByTag(tagForType(type));
        setOnTabChangedListener(this);
    }

    public static TabType tabTypeFromTag(String tabTag) {
        // A null tag throws NullPointerException; any other unrecognised tag falls back to
        // Applications.
        if (tabTag.equals("APPS")) {
            return TabType.Applications;
        }
        if (tabTag.equals("WIDGETS")) {
            return TabType.Widgets;
        }
        return TabType.Applications;
    }

    public static String tagForType(TabType type) {
        if (type == TabType.Applications) {
            return "APPS";
        }
        // Every type other than Widgets maps to APPS, which matches the fallback in
        // tabTypeFromTag.
        return type == TabType.Widgets ? "WIDGETS" : "APPS";
    }

    @Override
    public int getDescendantFocusability() {
        // While the host is not VISIBLE, children are kept from taking focus.
        if (getVisibility() != View.VISIBLE) {
            return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
        }
        return super.getDescendantFocusability();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // The spinner's popup is closed whenever the host stops being visible, so it is not left
        // open while the drawer is hidden.
        if (visibility != View.VISIBLE && spinner != null) {
        	spinner.dismissPopup();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    final void requestUpdate() {
        // While the drawer is shown, the refresh waits for the next onShow; while it is hidden,
        // the refresh runs at once.
        if (this.launcherReady) {
            this.pendingUpdate = true;
        } else {
            this.pagedView.refresh();
        }
    }

    @Override
    public final View getContentView() {
        return this.toolbar;
    }

    @Override
    public final void onShow(Launcher l, boolean animated, boolean instant) {
        // launcherReady is set after the paged view's own onShow, and pendingUpdate is handled
        // last so the refresh sees the new state.
        this.pagedView.onShow(l, animated, instant);
        this.launcherReady = true;
        this.instant = instant;
        if (instant) {
            // The siblings beneath this view are shown again for an instant show.
            setChildrenVisibility(View.VISIBLE);
        } else {
            // An animated show reveals the toolbar now and scrolls the paged view to its current
            // page with animation.
            this.toolbar.setVisibility(View.VISIBLE);
            this.pagedView.scrollToPage(this.pagedView.getCurrentPage(), true);
        }
        if (this.pendingUpdate) {
            this.pagedView.refresh();
            this.pendingUpdate = false;
        }
    }

    @Override
    public final void onShowEnd(Launcher l, boolean animated) {
        // A hardware layer is built only for animated shows on accelerated windows. onHide drops
        // it.
        if (animated) {
            if (isHardwareAccelerated()) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
                buildLayer();
            }
        }
        // The workspace cling is dismissed whether or not the show was animated.
        l.dismissWorkspaceCling(null);
    }

    @Override
    public final void setProgress(float value) {
    }

    @Override
    public final void onHide(Launcher l, boolean animated, boolean toWorkspace) {
        this.pagedView.onHide(l, animated, toWorkspace);
        // With launcherReady cleared, a requestUpdate that arrives while the drawer is hidden
        // refreshes immediately.
        this.launcherReady = false;
        if (animated) {
            // Drops the hardware layer that onShowEnd may have built.
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // When not returning to the workspace, paging is reset and the siblings beneath are set
        // INVISIBLE.
        if (!toWorkspace) {
            this.pagedView.reset();
            this.pagedView.setCurrentPage(this.pagedView.getCurrentPage());
            setChildrenVisibility(View.INVISIBLE);
        }
    }

    /**
     * Walks the parent's children in index order and stops on reaching this view, so only siblings
     * drawn beneath it change; GONE siblings and the drag layer are skipped. With children
     * [workspace, dragLayer, this, overlay], only workspace changes. A null parent changes
     * nothing.
     */
    private void setChildrenVisibility(int visibility) {
        ViewGroup parent = (ViewGroup) getParent();
        
        if (parent != null) {
            View dragLayer = ((Launcher) getContext()).getDragLayer();
            int count = parent.getChildCount();
            // The loop treats child index as drawing order, and it throws when a custom drawing
            // order is enabled.
            if (isChildrenDrawingOrderEnabled()) {
                throw new RuntimeException("Failed; can't get z-order of views");
            }
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child == this) {
                    return;
                }
                if (!(child.getVisibility() == View.GONE || child == dragLayer)) {
                    child.setVisibility(visibility);
                }
            }
            
        }
    }

    
    public final void showToolbar() {
        // Acts only while the host is VISIBLE. The view scrolls to the current page with
        // animation, and then that page is set directly.
        if (getVisibility() == View.VISIBLE) {
            this.toolbar.setVisibility(View.VISIBLE);
            this.pagedView.scrollToPage(this.pagedView.getCurrentPage(), true);
            this.pagedView.setCurrentPage(this.pagedView.getCurrentPage());
        }
    }

    public final void onHidden() {
        // Completes the hide: the toolbar leaves layout as GONE, and the paged view finishes its
        // own hide.
        this.toolbar.setVisibility(View.GONE);
        this.pagedView.onHideComplete();
    }

    final boolean isLaunched() {
        return this.launcherReady;
    }

    public final void updateContentVisibility(TabType type) {
        // Applications shows the content unless the apps-hidden setting is on, Widgets always
        // hides it, and any other type leaves visibility unchanged.
        if (type == TabType.Applications) {
            if (!SettingsStore.isAppsHidden(context)) {
                this.contentGroup.setVisibility(View.VISIBLE);
            } else {
                this.contentGroup.setVisibility(View.GONE);
            }
        } else if (TabType.Widgets == type) {
            this.contentGroup.setVisibility(View.GONE);
        }
    }
    
	@Override
	public final void onItemSelected(ListItem item) {
		// Each branch logs its event inside its own try, so an analytics failure cannot interrupt
		// the action. Failed activity starts, such as ActivityNotFoundException when no matching
		// app is installed, are ignored.
		switch(item.id) {
		case 300:{
			Intent intent = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_APP_MARKET);
			try {
				context.startActivity(intent);
			} catch(Exception e) {}
			try {
				EventLogger.logEvent("DrawerMenu", "market", "label");
			} catch(Exception e) {}
			break;
		}
		case 301: {
			// Before API 9 the manage-all-applications action is not available, so the older
			// manage-applications screen is used instead.
			String action = Build.VERSION.SDK_INT >= 9?
					Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS:
						Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS; 
			try {
				context.startActivity(new Intent(action));
			} catch(Exception e) {}
			try {
				EventLogger.logEvent("DrawerMenu", "manageApps", "label");
			} catch(Exception e) {}
			break;
			
		}
		case 302: {
			// Needs a Launcher context. When AppUtils.hasKey fails for the key package, that
			// package's store page opens instead; otherwise the app chooser starts with an empty
			// list, the new-folder title and request code 34.
			if(context instanceof Launcher){
			    if(!AppUtils.hasKey(context, "com.fentenia.slauncher.prokey", "com.fentenia.slauncher.PREMIUN_KEY")){
			        AppUtils.openStore(context, "com.fentenia.slauncher.prokey");
			    }else{
			        ChoseAppsActivity.start((Launcher)context, new ArrayList(), context.getString(R.string.new_folder_title), 34);
			    }
			}
			try {
				EventLogger.logEvent("DrawerMenu", "newFolder", "label");
			} catch(Exception e) {}
			break;
		}
		case 303:
			// Same Launcher and key checks as the folder case, but the chooser is started with the
			// stored hidden-app list and the hide title.
			if(context instanceof Launcher){
			    if(!AppUtils.hasKey(context, "com.fentenia.slauncher.prokey", "com.fentenia.slauncher.PREMIUN_KEY")){
			        AppUtils.openStore(context, "com.fentenia.slauncher.prokey");
			    }else{
			        ChoseAppsActivity.start((Launcher)context, SettingsStore.getHiddenApps(context), context.getString(R.string.hide_apps_title));
			    }

			}
			try {
				EventLogger.logEvent("DrawerMenu", "hideApp", "label");
			} catch(Exception e) {}
			break;	
		case 304: 
			LauncherSetting.start(context);
			try {
				EventLogger.logEvent("DrawerMenu", "kkSetting", "label");
			} catch(Exception e) {}
			break;
		case 305: {
			// prepare() runs before setItems. The four labels are added in a fixed order and
			// passed with the stored sort mode, and SortChangeListener receives the choice.
			final ChoiceDialog dialog = new ChoiceDialog(context);
			dialog.prepare();
			List<String> items = new ArrayList<String>();
			items.add(context.getString(R.string.sort_custom));
			items.add(context.getString(R.string.sort_alphabetical));
			items.add(context.getString(R.string.sort_install_date));
			items.add(context.getString(R.string.sort_usage));
			dialog.setItems(items, SettingsStore.getSortMode(context));
			dialog.setOnSelectionListener(new SortChangeListener(this));
			DialogUtils.showDialog(context, dialog);
			try {
				EventLogger.logEvent("DrawerMenu", "sort", "label");
			} catch(Exception e) {}
			break; 
		}
			
		}
		
	}

	final void updateRulerVisibility() {
		// The ruler shows only for sort mode 0 with the ruler setting on; any other mode, or a
		// disabled setting, sets it to GONE.
		boolean enabled = SettingsStore.getSortMode(context) == 0 && 
				SettingsStore.isRulerEnabled(context);
		if (enabled)
			setRulerVisibility(View.VISIBLE);
		else
			setRulerVisibility(View.GONE);
	}
    final void setRulerVisibility(int visible) {
		// With no ruler view found, this does nothing.
		if(ruler != null)
			ruler.setVisibility(visible);
	}
}
