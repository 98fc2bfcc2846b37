/*
 * Records every SoundPool play, stop and release through a Robolectric shadow into a static list.
 * Tests read that list to check clip behaviour, and MainMenuActivityTest uses the same shadow and
 * lastPlay. The main test pages through all five pack fragments, taps each button and checks that
 * the last stream is stopped before the new clip plays and that each button has its own pool. It
 * then checks the silent plays on pause and the release on destroy. The list is cleared before
 * each test.
 */
package com.belrevex.catsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayClipTest.RecordingSoundPool.class)
public class PlayClipTest {

	/**
	 * Logs every play, stop and release as "play pool volume loop stream", "stop pool stream"
	 * and "release pool".
	 */
	@Implements(SoundPool.class)
	public static class RecordingSoundPool extends ShadowSoundPool {
		/**
		 * The list is static so entries from every pool instance land in one log. The real pool's
		 * identity hash tells pools apart.
		 */
		static final List<String> calls = new ArrayList<>();
		@RealObject
		SoundPool pool;

		@Implementation
		protected void stop(int streamId) {
			calls.add("stop " + System.identityHashCode(pool) + " " + streamId);
		}

		@Implementation
		protected void release() {
			calls.add("release " + System.identityHashCode(pool));
		}

		@Override
		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop,
				float rate) {
			// The stream id is 100 plus the log size, so ids stay unique: on an empty log the
			// first play returns 100.
			int stream = 100 + calls.size();
			calls.add("play " + System.identityHashCode(pool) + " " + left + " " + loop + " "
					+ stream);
			return stream;
		}
	}

	/**
	 * Every pack layout is assumed to use these same six ids.
	 */
	static final int[] BUTTONS = { R.id.talking, R.id.happy, R.id.mad, R.id.angry,
			R.id.fighting, R.id.hungry };

	@Before
	public void clearCalls() {
		RecordingSoundPool.calls.clear();
	}

	/**
	 * Scans from the end and returns the newest play entry, or null when no play has been logged.
	 */
	static String lastPlay() {
		List<String> calls = RecordingSoundPool.calls;
		for (int i = calls.size() - 1; i >= 0; i--)
			if (calls.get(i).startsWith("play "))
				return calls.get(i);
		return null;
	}

	@Test
	public void eachButtonStopsTheLastStreamThenPlaysItsOwnClip() {
		ActivityController<MainMenuActivity> controller = MainMenuActivityTest.launch();
		MainMenuActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		Set<String> pagePools = new HashSet<>();
		for (int page = 0; page < 5; page++) {
			// false switches without smooth scrolling. The idle then lets the page attach.
			pager.setCurrentItem(page, false);
			ShadowLooper.idleMainLooper();
			Fragment frag = activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
			pagePools.clear();
			for (int id : BUTTONS) {
				// previous is captured before the tap. On the test's first tap it is null, so no
				// stop is expected.
				String[] previous = lastPlay() == null ? null : lastPlay().split(" ");
				int before = RecordingSoundPool.calls.size();
				frag.getView().findViewById(id).performClick();
				List<String> added = RecordingSoundPool.calls.subList(before,
						RecordingSoundPool.calls.size());
				String last = added.get(added.size() - 1);
				// Volume 1.0 and loop 0 are expected because the loop preference is off by
				// default.
				assertTrue("page " + page, last.matches("play \\d+ 1\\.0 0 \\d+"));
				String[] play = last.split(" ");
				if (previous != null)
					assertEquals("page " + page, "stop " + previous[1] + " " + previous[4],
							added.get(0));
				pagePools.add(play[1]);
			}
			// Six distinct pools per page show that each button owns a separate Sound.
			assertEquals("six clips on page " + page, 6, pagePools.size());
		}

		// Pausing the page replays each of its clips at volume 0.
		RecordingSoundPool.calls.clear();
		controller.pause();
		Set<String> silent = new HashSet<>();
		for (String call : RecordingSoundPool.calls)
			if (call.startsWith("play ") && call.split(" ")[2].equals("0.0"))
				silent.add(call.split(" ")[1]);
		// pagePools holds the last page's pools, so each of that page's clips must have a 0.0
		// play. Other pages kept alive may add more.
		assertTrue(silent.containsAll(pagePools));

		// Closing the screen releases each pool.
		controller.stop().destroy();
		for (String pool : silent)
			assertTrue(RecordingSoundPool.calls.contains("release " + pool));
	}

	@Test
	public void aClipWhoseAssetIsMissingPlaysNothing() {
		MainMenuActivity activity = MainMenuActivityTest.launch().get();
		new Sound(activity, "missing.ogg").play(1);
		// The log must stay empty: a missing asset produces no play, stop or release.
		assertTrue(RecordingSoundPool.calls.isEmpty());
	}
}
