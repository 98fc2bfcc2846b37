/*
 * Hosts the pager of sound packs with matching action-bar tabs, a banner ad and an interstitial
 * ad, and owns the loop setting that Sound reads. onCreate builds the UI, loads preferences into
 * the static EnableLoop flag, may broadcast a launcher shortcut, preloads an interstitial and
 * counts creations toward a rating prompt. Pager swipes and tab taps keep each other in sync, and
 * landing on page 1, 3 or 4 shows the interstitial if one has loaded. The options menu toggles and
 * persists looping, and opens store pages.
 */
package com.belrevex.catsounds;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainMenuActivity extends ActionBarActivity implements
		ActionBar.TabListener, FirstPackFrag.ActivityListener  {
	Resources r;
	public static final int LOOP = 1;
	public static final int TOP_APPS = 2;
	public static final int RATE_APP = 3;
	public static final int PRO = 4;
	/**
	 * Read by every Sound.play to choose between looping forever and playing once; persisted as
	 * prefEnableLoop.
	 */
	public static boolean EnableLoop;
	MenuItem itemLoop;
	/**
	 * Creation count toward the rating prompt, mirrored in prefRateCounter.
	 */
	int rateCounter;
	
	private InterstitialAd interstitial;

	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private ActionBar actionBar;
	// Tab titles
	private String[] tabs;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r = this.getResources();

		setContentView(R.layout.main_menu);
		
		AdView mAdView1 = (AdView) findViewById(R.id.ad);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView1.loadAd(adRequest);

		// Hardware volume keys adjust the music stream, which is the stream every Sound pool plays
		// on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Initilization
		tabs = new String[] { r.getString(R.string.action),
				r.getString(R.string.meow), r.getString(R.string.move),
				r.getString(R.string.cute), r.getString(R.string.new_) };
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The action bar is configured for tab navigation only when running on Honeycomb or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar = getSupportActionBar();
			actionBar.setHomeButtonEnabled(false);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			actionBar.setTitle(r.getString(R.string.app_name));
		}
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);

		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Keeps the tab strip in step with swipes; onTabSelected in turn moves the
						// pager, so each side updates the other.
						actionBar.setSelectedNavigationItem(position);
						// Pages 1, 3 and 4 try to show an interstitial; pages 0 and 2 never do.
						switch (position) {
						case 1:
							displayInterstialAd();
							break;
						case 3:
							displayInterstialAd();
							break; 
						case 4:
							displayInterstialAd();
							break; 
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

				});

		// Adding Tabs
		for (String tab_name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Defaults are looping off, screen kept on, and shortcut install pending until
		// createShortCut clears the flag.
		EnableLoop = prefs.getBoolean("prefEnableLoop", false);
		boolean keepScreenOn = prefs.getBoolean("prefKeepScreenOn", true);
		if (keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		boolean installShortcut = prefs.getBoolean("prefInstallShortcut", true);
		if (installShortcut)
			createShortCut();
		
		//add interstitial
				 interstitial = new InterstitialAd(this);
		      interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		     
		      AdRequest adRequest1 = new AdRequest.Builder().build();

		      // Loads in the background; displayInterstialAd shows the ad only once isLoaded
		      // reports true.
		      interstitial.loadAd(adRequest1);
		      
		      // Load a fresh interstitial once the shown one is closed
		      interstitial.setAdListener(new AdListener() {
		       	// A shown interstitial cannot be reused, so a new one is built and loaded with
		       	// this same listener attached, and the cycle repeats after every close.
		       	public void onAdClosed() {
		       		super.onAdClosed();
		       		interstitial = new InterstitialAd(MainMenuActivity.this);
		      		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		      		interstitial.setAdListener(this);
		      		AdRequest adRequest = new AdRequest.Builder().build();
		             interstitial.loadAd(adRequest); 
		       	}
		       });		
		
		// Runs on every onCreate, so each creation of the activity counts toward the prompt.
		rateAppTimed();
	}
	
	@Override
    public void displayInterstialAd() {
		if (interstitial!=null) {
		   if (interstitial.isLoaded()) {	     
		   	interstitial.show();
		   }
		}	   
    } 

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Kept in a field so onPrepareOptionsMenu can retitle it to match EnableLoop.
		itemLoop = menu.add(Menu.NONE, LOOP, Menu.NONE, r.getString(R.string.loop));
		MenuItem itemTopApps = menu.add(Menu.NONE, TOP_APPS, Menu.NONE, r.getString(R.string.top_apps));
		MenuItem itemRateApp = menu.add(Menu.NONE, RATE_APP, Menu.NONE, r.getString(R.string.rate_app));

		itemLoop.setIcon(R.drawable.restart);
		itemTopApps.setIcon(android.R.drawable.btn_star_big_off);
		itemRateApp.setIcon(R.drawable.lilrate);

		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Null until onCreateOptionsMenu has run.
		if (itemLoop != null) {
			if (EnableLoop)
				itemLoop.setTitle(r.getString(R.string.disable_loop));
			else
				itemLoop.setTitle(r.getString(R.string.loop));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		Intent intent;
		switch (item.getItemId()) {
		case LOOP:
			// Toggles the shared flag; a stream already looping keeps its loop setting, and only
			// later plays use the new value.
			EnableLoop = !EnableLoop;
			if (EnableLoop)
				Toast.makeText(getApplicationContext(),
						r.getString(R.string.loop_enabled), Toast.LENGTH_SHORT)
						.show();
			else
				Toast.makeText(getApplicationContext(),
						r.getString(R.string.loop_disabled), Toast.LENGTH_SHORT)
						.show();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("prefEnableLoop", EnableLoop);
			// commit writes synchronously, so the choice is stored before the handler returns.
			edit.commit();
			return true;
		
		case TOP_APPS:
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio"));
			startActivity(intent);
			return true;
			
		case RATE_APP:
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=com.belrevex.catsounds"));
			startActivity(intent);
			return true;
			
		case PRO:
			return true;
		}

		// Ids not handled here return false, leaving the item to other handlers.
		return false;
	}

	public void createShortCut() {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher not to add a second icon if one already exists.
		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.ic_launcher);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
				getApplicationContext(), MainMenuActivity.class));
		// The broadcast returns no result, so success is not checked.
		sendBroadcast(shortcutIntent);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		// Clearing the flag makes onCreate skip the shortcut from then on, since the default of
		// true applies only while the key is absent.
		edit.putBoolean("prefInstallShortcut", false);
		edit.commit();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tabs were added in the same order as the pager pages, so a tab's position is its page
		// index.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Shows the prompt once the counter has reached 5 and a network is connected; otherwise it
	 * increments the counter. Starting from 0, creations one to five store 1 through 5, and the
	 * sixth shows the prompt. While offline the counter keeps rising, and the prompt stays due
	 * until a dialog button resets it.
	 */
	private void rateAppTimed() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		rateCounter = prefs.getInt("prefRateCounter", 0);
		if (rateCounter >= 5 && connectedToNet())
			rateApp();
		else
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("prefRateCounter", ++rateCounter).commit();
	
	}

	private void rateApp() {
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle(r.getString(R.string.please_rate));
		d.setMessage(r.getString(R.string.hello_rate));
		d.setPositiveButton(r.getString(R.string.yes_why), 
				new DialogInterface.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int arg1) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.belrevex.catsounds"));
				startActivity(intent);
				// Storing -80 postpones the prompt: 85 increments bring the counter back to 5, so
				// it reappears on the 86th creation after this.
				PreferenceManager.getDefaultSharedPreferences(MainMenuActivity.this).edit().putInt("prefRateCounter", -80).commit();
			}
		});
		
		d.setNegativeButton(r.getString(R.string.no_later),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Resetting to 0 brings the prompt back on the sixth creation after this.
						PreferenceManager.getDefaultSharedPreferences(MainMenuActivity.this).edit().putInt("prefRateCounter", 0).commit();					
					}
				});
		d.show();
	}
	
	private boolean connectedToNet() {
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo(); 

		// No active network yields null, which counts as offline.
		if (activeNetwork != null && activeNetwork.isConnected())
			return true;

		return false;
	}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity explicitly, and the event still goes to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
