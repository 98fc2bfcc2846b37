/*
 * Drives the real MainMenuActivity under Robolectric, started through the package's launcher
 * intent so the manifest's launcher entry is exercised too. Small helpers start the activity, open
 * its overflow menu, pick a menu item and read the default preferences. Those preferences persist
 * across launches within one test, which lets the tests change a setting and check that the next
 * launch honours it. Clips go through PlayClipTest's recording pool, so the loop test can read the
 * loop count each play used.
 */
package com.belrevex.catsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode makes decor.draw paint real pixels into the bitmap. The shadow replaces
 * SoundPool calls with log entries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PlayClipTest.RecordingSoundPool.class)
public class MainMenuActivityTest {

	/** Starts the app as the launcher does, from the manifest's launcher intent. */
	static ActivityController<MainMenuActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the manifest's launcher activity, so the test fails
		// if MainMenuActivity stops being that entry.
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		ActivityController<MainMenuActivity> controller = Robolectric
				.buildActivity(MainMenuActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** Opens the overflow menu as a tap on it does, so its items are prepared anew. */
	static Menu openMenu(MainMenuActivity activity) {
		Toolbar bar = (Toolbar) activity
				.findViewById(android.support.v7.appcompat.R.id.action_bar);
		bar.hideOverflowMenu();
		bar.showOverflowMenu();
		ShadowLooper.idleMainLooper();
		return bar.getMenu();
	}

	static void choose(MainMenuActivity activity, int item) {
		// Flag 0 runs the item's action as a tap would. Idling afterwards lets the toast and any
		// started activity settle.
		openMenu(activity).performIdentifierAction(item, 0);
		ShadowLooper.idleMainLooper();
	}

	static SharedPreferences prefs() {
		// These are the same preferences the activity reads, so values written here are seen by
		// the next launch.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void launchShowsTitleTabsPagesAndBanner() throws Exception {
		MainMenuActivity activity = launch().get();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals("Cat Sounds", bar.getTitle());
		String[] titles = { "Action", "Meow", "Move", "Cute", "New" };
		// Tab titles and pager pages are checked in the same order, so tab i and page i must
		// match.
		assertEquals(titles.length, bar.getTabCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], bar.getTabAt(i).getText());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		Class<?>[] pages = { FirstPackFrag.class, SecondPackFrag.class, ThirdPackFrag.class,
				FourthPackFrag.class, FifthPackFrag.class };
		assertEquals(pages.length, pager.getAdapter().getCount());
		TabsPagerAdapter adapter = (TabsPagerAdapter) pager.getAdapter();
		for (int i = 0; i < pages.length; i++)
			assertEquals(pages[i], adapter.getItem(i).getClass());
		View ad = activity.findViewById(R.id.ad);
		assertTrue(ad instanceof AdView);
		assertTrue(ad.isShown());
		// The hardware volume keys must adjust the music stream that the clips play on.
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		// With no stored preference, keep-screen-on is expected by default.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The path is relative to the working directory, so the target folder must exist or
		// FileNotFoundException is thrown.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("prefKeepScreenOn", false).commit();
		// A fresh launch after turning prefKeepScreenOn off must leave the flag clear, which shows
		// the setting is read at launch.
		assertEquals(0, launch().get().getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void tabsAndPagesFollowEachOther() {
		MainMenuActivity activity = launch().get();
		ActionBar bar = activity.getSupportActionBar();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		// Selection is synced both ways: a tab drives the pager here, and the pager drives the tab
		// below.
		bar.selectTab(bar.getTabAt(3));
		assertEquals(3, pager.getCurrentItem());

		pager.setCurrentItem(2);
		assertEquals(2, bar.getSelectedNavigationIndex());

		// Page 1 asks for the interstitial; none has loaded, so nothing shows.
		pager.setCurrentItem(1);
		// Idling runs any work the page change posted before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(1, bar.getSelectedNavigationIndex());
		// getNextStartedActivity returns null when nothing was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void loopItemSwitchesSavesAndRepeatsClips() {
		MainMenuActivity activity = launch().get();
		choose(activity, MainMenuActivity.LOOP);
		// Each choice toggles the stored flag and announces the new state in a toast.
		assertEquals("Loop enabled", ShadowToast.getTextOfLatestToast());
		assertEquals("Disable loop",
				openMenu(activity).findItem(MainMenuActivity.LOOP).getTitle());
		assertTrue(prefs().getBoolean("prefEnableLoop", false));
		activity.findViewById(R.id.talking).performClick();
		// Field 3 of a logged play is the loop count. Here -1 is SoundPool's value for repeating
		// until stopped.
		assertEquals("-1", PlayClipTest.lastPlay().split(" ")[3]);

		// The next launch restores it; choosing it again switches it off.
		activity = launch().get();
		// The menu title comes from the stored flag, so a fresh activity shows "Disable loop"
		// without being told again.
		assertEquals("Disable loop",
				openMenu(activity).findItem(MainMenuActivity.LOOP).getTitle());
		choose(activity, MainMenuActivity.LOOP);
		assertEquals("Loop disabled", ShadowToast.getTextOfLatestToast());
		assertEquals("Loop", openMenu(activity).findItem(MainMenuActivity.LOOP).getTitle());
		assertFalse(prefs().getBoolean("prefEnableLoop", true));
		activity.findViewById(R.id.talking).performClick();
		// Loop 0 means the clip plays once.
		assertEquals("0", PlayClipTest.lastPlay().split(" ")[3]);
	}

	@Test
	public void topAppsAndRateAppOpenTheirStoreAddresses() {
		MainMenuActivity activity = launch().get();
		choose(activity, MainMenuActivity.TOP_APPS);
		// getNextStartedActivity removes the intent it returns, so the next assertViewed sees the
		// following one.
		assertViewed(activity, "http://play.google.com/store/search?q=pub:ExampleStudio");
		choose(activity, MainMenuActivity.RATE_APP);
		assertViewed(activity, STORE_PAGE);
	}

	static final String STORE_PAGE =
			"http://play.google.com/store/apps/details?id=com.belrevex.catsounds";

	static void assertViewed(MainMenuActivity activity, String address) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(address, intent.getDataString());
	}

	@Test
	public void ratePromptCountsLaunchesAndAsksOnline() {
		launch();
		// The counter goes up by one per launch: from the default 0 to 1.
		assertEquals(1, prefs().getInt("prefRateCounter", 0));

		prefs().edit().putInt("prefRateCounter", 5).commit();
		// Launching online with the counter at 5 brings up the rate dialog.
		MainMenuActivity activity = launch().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertViewed(activity, STORE_PAGE);
		// Accepting opens the store page and sets the counter to -80.
		assertEquals(-80, prefs().getInt("prefRateCounter", 0));

		prefs().edit().putInt("prefRateCounter", 5).commit();
		launch();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Declining resets the counter to 0. The default -1 makes a missing key fail the check.
		assertEquals(0, prefs().getInt("prefRateCounter", -1));

		// Offline the count keeps going up and no dialog shows.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		prefs().edit().putInt("prefRateCounter", 5).commit();
		launch();
		// Offline the counter just rises: 5 becomes 6.
		assertEquals(6, prefs().getInt("prefRateCounter", 0));
		// assertSame with the dialog from the previous launch proves no new dialog was created.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	static List<Intent> shortcutBroadcasts() {
		List<Intent> sent = new ArrayList<>();
		// Robolectric keeps every broadcast sent during a test, so this list counts across all
		// launches so far.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction()))
				sent.add(intent);
		return sent;
	}

	@Test
	public void firstLaunchAsksTheLauncherForOneShortcut() {
		Application app = RuntimeEnvironment.getApplication();
		launch();
		List<Intent> sent = shortcutBroadcasts();
		assertEquals(1, sent.size());
		Intent shortcut = sent.get(0);
		assertEquals("Cat Sounds", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.ic_launcher),
				icon.resourceName);
		Intent back = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainMenuActivity.class.getName(), back.getComponent().getClassName());
		// The first receiver matched for the shortcut intent must be the app's
		// InstallShortcutReceiver.
		assertTrue(shadowOf(app).getReceiversForIntent(shortcut)
				.get(0) instanceof InstallShortcutReceiver);

		launch();
		// After a second launch the total is still 1, so only the first launch asks for a
		// shortcut.
		assertEquals(1, shortcutBroadcasts().size());
	}

	@Test
	public void backKeyFinishes() {
		MainMenuActivity activity = launch().get();
		// Only a key-down event is dispatched, so the activity must finish on key down, not key
		// up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
