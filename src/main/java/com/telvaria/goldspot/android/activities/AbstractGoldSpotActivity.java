/*
 * Provides the shared base for the app's screens: it sets up the toolbar, swaps fragments into the
 * main frame and handles the contact button. onCreate runs the subclass's createView first, then
 * binds the toolbar, then reads the package info that displayToolBar later uses to decide whether
 * to append the version name. Subclasses supply the layout through createView and can override
 * navigationToolbarListener to react to the toolbar's navigation icon.
 */
package com.telvaria.goldspot.android.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.model.TabMenu;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractGoldSpotActivity extends AppCompatActivity implements View.OnClickListener {
	
	private static String TAG = "ABS-GOLDSPOT";
	
	protected GoldSpotCache cache;
	protected Context context;
	protected Fragment currentFragment;
	protected Toolbar toolbar;
	protected Menu menu;
	protected View navIconView;
	protected LinearLayout backBtn;
	protected TextView backText;
	protected TextView rightText;
	protected TabLayout.Tab currentTabLayout;
	protected TabMenu currentTab;
	protected TextView contactBtn;
	protected TextView titleView;
	protected PackageInfo pInfo = null;
	
	private String packageName;
	private String[] packageNameArr;
	
	/**
	 * The shared cache is fetched at construction, so it is available before onCreate runs.
	 */
	protected AbstractGoldSpotActivity() {
		cache = GoldSpotCache.getInstance();
	}
	
	protected abstract void createView(Bundle savedInstanceState);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// createView must set the content view before initialToolBar, because the toolbar is
		// looked up by id in the inflated layout.
		createView(savedInstanceState);
		initialToolBar();
		
		try {
			pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
			packageName = getApplicationContext().getPackageName();
			// The package name is split on dots so that displayToolBar can test its last segment;
			// for example, "com.telvaria.goldspot.android.dev" gives "dev".
			packageNameArr = packageName.split("\\.");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	protected void initialToolBar() {
		Toolbar toolbar = findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		// requireNonNull throws if no action bar was installed; the built-in title is turned off
		// so only the custom title view shows text.
		Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
		this.toolbar = toolbar;
	}
	
	public void displayToolBar(int title) {
		displayToolBar(title, 0, null, null);
	}
	
	public void displayToolBar(String title) {
		displayToolBar(title, 0, null, null);
	}
	
	public void displayToolBar(int title, int navigationIconId, Map<Integer, MenuItem> hiddenMenuItem, List<MenuItem> items) {
		displayToolBar(getResources().getString(title), navigationIconId, hiddenMenuItem, items);
	}
	
	/**
	 * Hidden items are processed before shown items, so a MenuItem present in both collections
	 * ends up visible and tinted.
	 */
	public void displayToolBar(String title, int navigationIconId, Map<Integer, MenuItem> hiddenMenuItem, List<MenuItem> items) {
		if (hiddenMenuItem != null) {
			for (Map.Entry<Integer, MenuItem> eachItem : hiddenMenuItem.entrySet()) {
				eachItem.getValue().setVisible(false);
			}
		}
		
		if (items != null) {
			for (MenuItem eachItem : items) {
				eachItem.setVisible(true);
				eachItem.getIcon().setTint(ContextCompat.getColor(this, R.color.navigation_icon_color));
			}
		}
		
		// Non-production builds show the version name after the title
		String versionName = "";
		// When the last package segment is dev, uat, pil or debug, the title gets the version
		// appended; for example, title "Home" with version "2.1" becomes "Home (2.1)".
		if (packageNameArr[packageNameArr.length - 1].equals("dev") ||
				packageNameArr[packageNameArr.length - 1].equals("uat") ||
				packageNameArr[packageNameArr.length - 1].equals("pil") ||
				packageNameArr[packageNameArr.length - 1].equals("debug")) {
			versionName = " (".concat(pInfo.versionName).concat(")");
		}
		
		toolbar.setTitle("");
		AppCompatTextView textView = toolbar.findViewById(R.id.main_title);
		// The title text is set only when the custom main_title view exists in this toolbar and is
		// visible; otherwise no title is shown.
		if (textView != null && textView.getVisibility() == View.VISIBLE) {
			textView.setText(title.concat(versionName));
		}
		
		// Passing 0 removes the navigation icon; the call icon is described as a call action and
		// any other icon as back.
		if (navigationIconId != 0) {
			toolbar.setNavigationIcon(navigationIconId);
			toolbar.setNavigationContentDescription(navigationIconId == R.drawable.ic_v_call ? R.string.lbl_call : R.string.lbl_back);
			Objects.requireNonNull(toolbar.getNavigationIcon()).setTint(ContextCompat.getColor(this, R.color.navigation_icon_color));
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clicks are routed to navigationToolbarListener, which does nothing unless a
					// subclass overrides it.
					navigationToolbarListener(view);
				}
			});
		} else {
			toolbar.setNavigationIcon(null);
		}
	}
	
	protected void navigationToolbarListener(View view) {
	}
	
	protected void displayFragment(Fragment fragment, boolean backStack) {
		this.currentFragment = fragment;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		
		// The backStack flag selects the animation direction: slide in from the left when going
		// back, from the right when moving forward.
		if (backStack) {
			fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		// replace swaps out whatever fragment currently fills mainFrame.
		fragmentTransaction.replace(R.id.mainFrame, fragment);
		fragmentTransaction.commit();
	}
	
	protected void destroyFragment() {
		if (this.currentFragment != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			// detach tears down the fragment's view but keeps the fragment in the manager;
			// currentFragment still points to it afterwards.
			fragmentTransaction.detach(this.currentFragment);
			fragmentTransaction.commit();
		}
	}
	
	public Fragment getCurrentFragment() {
		return currentFragment;
	}
	
	public void setCurrentFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}
	
	public TabMenu getCurrentTab() {
		return currentTab;
	}
	
	public TabLayout.Tab getCurrentTabLayout() {
		return currentTabLayout;
	}
	
	@Override
	public void onClick(View view) {
		// Only the contactBtn view is handled here; it starts a call to the hotline number from
		// resources.
		if (view.getId() == R.id.contactBtn) {
			IntentActivityUtils.launchCallIntent(this, getString(R.string.lbl_contact_hotline));
		}
	}
}
