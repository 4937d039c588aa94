/*
 * Drives GuideActivity and GuideFragmentAct in Robolectric. The guide shows only on the first run,
 * its three dots follow the pager, and every way out opens MainActivity with the same flags and
 * fade. The tip screen sizes its top view from an extra and closes on a touch.
 */
package com.zenrivo.chicmark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenrivo.chicmark.AppPreferences;
import com.zenrivo.chicmark.IApplication;
import com.zenrivo.chicmark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Before
	public void reset() {
		// The tip test turns this flag on; resetting it keeps the flag from leaking into other
		// tests.
		IApplication.isFullScreen = false;
	}

	@Test
	public void firstRunShowsTheGuideAndLaterRunsGoStraightToMain() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertFalse(guide.isFinishing());
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.vp_guide)).getAdapter().getCount());
		assertDots(guide, R.drawable.guide_point_click, R.drawable.guide_point, R.drawable.guide_point);
		// Starting the guide is what marks it shown, so the second build below sees the flag and
		// skips the guide.
		assertTrue(AppPreferences.getInstance().isGuideShown());

		GuideActivity later = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertTrue(later.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pagingMarksItsDotAndTheLastPageShowsEnter() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		pager.setCurrentItem(1);
		assertDots(guide, R.drawable.guide_point, R.drawable.guide_point_click, R.drawable.guide_point);
		// The enter button stays hidden before the last page.
		assertEquals(View.GONE, guide.findViewById(R.id.btn_enter).getVisibility());

		pager.setCurrentItem(2);
		assertDots(guide, R.drawable.guide_point, R.drawable.guide_point, R.drawable.guide_point_click);
		// On the last page the dot row is hidden, and the enter button shows with an animation
		// running.
		assertEquals(View.GONE, guide.findViewById(R.id.ll_point).getVisibility());
		View enter = guide.findViewById(R.id.btn_enter);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertNotNull(enter.getAnimation());
	}

	@Test
	public void closeEnterAndBackEachOpenMainAndFinishTheGuide() {
		for (int way = 0; way < 3; way++) {
			// Cleared each round, since the previous round's start set it and the guide would
			// otherwise finish at once.
			AppPreferences.getInstance().setGuideShown(false);
			GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
			if (way == 0) {
				guide.findViewById(R.id.btn_close).performClick();
			} else if (way == 1) {
				((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
				// Enter is pressed only after moving to the last page, where it becomes visible.
				guide.findViewById(R.id.btn_enter).performClick();
			} else {
				// Only a key-down is sent, so the guide must act on the press of back, not its
				// release.
				guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			Intent next = shadowOf(guide).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
			// Masking checks that both flags are set while allowing any others.
			assertEquals(flags, next.getFlags() & flags);
			assertEquals(R.anim.main_fade_in, shadowOf(guide).getPendingTransitionEnterAnimationResourceId());
			assertEquals(R.anim.main_fade_out, shadowOf(guide).getPendingTransitionExitAnimationResourceId());
			assertTrue(guide.isFinishing());
		}
	}

	@Test
	public void tipScreenTakesTheHeightAndClosesOnATouch() {
		IApplication.isFullScreen = true;
		// The height extra of 240 must end up as the top view's layout height.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideFragmentAct.class)
				.putExtra("height", 240);
		GuideFragmentAct tip = Robolectric.buildActivity(GuideFragmentAct.class, intent).setup().get();
		assertEquals(240, tip.findViewById(R.id.top_view).getLayoutParams().height);
		assertTrue((tip.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// A single down event at (10, 10) on the root layout is enough to close the screen.
		tip.findViewById(R.id.main_rl).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(tip.isFinishing());
		assertEquals(R.anim.base_stay_orig, shadowOf(tip).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.base_stay_orig, shadowOf(tip).getPendingTransitionExitAnimationResourceId());

		IApplication.isFullScreen = false;
		GuideFragmentAct plain = Robolectric.buildActivity(GuideFragmentAct.class).setup().get();
		// Without the extra, the height falls back to 100.
		assertEquals(100, plain.findViewById(R.id.top_view).getLayoutParams().height);
		assertEquals(0, plain.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private static void assertDots(GuideActivity guide, int... drawables) {
		int[] ids = { R.id.img_point_1, R.id.img_point_2, R.id.img_point_3 };
		for (int i = 0; i < ids.length; i++) {
			ImageView dot = (ImageView) guide.findViewById(ids[i]);
			// Each dot's drawable is traced back to its resource id through the shadow, in order
			// from dot 1 to dot 3.
			assertEquals(drawables[i], shadowOf(dot.getDrawable()).getCreatedFromResId());
		}
	}
}
