package com.belrevex.catsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuActivityTest {

	/** Starts the app as the launcher does, from the manifest's launcher intent. */
	static ActivityController<MainMenuActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		ActivityController<MainMenuActivity> controller = Robolectric
				.buildActivity(MainMenuActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void launchShowsTitleTabsPagesAndBanner() throws Exception {
		MainMenuActivity activity = launch().get();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals("Cat Sounds", bar.getTitle());
		String[] titles = { "Action", "Meow", "Move", "Cute", "New" };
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
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("prefKeepScreenOn", false).commit();
		assertEquals(0, launch().get().getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void tabsAndPagesFollowEachOther() {
		MainMenuActivity activity = launch().get();
		ActionBar bar = activity.getSupportActionBar();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		bar.selectTab(bar.getTabAt(3));
		assertEquals(3, pager.getCurrentItem());

		pager.setCurrentItem(2);
		assertEquals(2, bar.getSelectedNavigationIndex());

		// Page 1 asks for the interstitial; none has loaded, so nothing shows.
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(1, bar.getSelectedNavigationIndex());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
