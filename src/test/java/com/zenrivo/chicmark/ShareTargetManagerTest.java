/*
 * Checks how ShareTargetManager builds share lists from the send activities the package manager
 * reports. Image lists follow a fixed preset of nine entries, with placeholders for apps that are
 * not installed. Text lists hold every installed sender and are cached after the first call. Fake
 * installs go through Robolectric's package manager shadow.
 */
package com.zenrivo.chicmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTargetManagerTest {

	private Application app;

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		// Both statics are cleared before each test; otherwise a list built in an earlier test
		// would be returned again, as the cache check in the text test shows.
		ReflectionHelpers.setStaticField(ShareTargetManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ShareTargetManager.class, "cachedShareList", null);
	}

	@Test
	public void imageTargetsFollowThePresetListWithPlaceholders() throws Exception {
		// AddFavoriteUI must not appear; the other two activities fill slots 1 and 2.
		install("image/*", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI",
				"com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.tencent.mm.ui.tools.AddFavoriteUI");
		install("image/*", "com.tencent.mobileqq", "com.tencent.mobileqq.activity.QfileJumpActivity",
				"com.tencent.mobileqq.activity.JumpActivity");
		install("image/*", "com.instagram.android", "com.instagram.share.ShareHandlerActivity");
		// This package has no preset slot, so it must not appear in the image list.
		install("image/*", "com.example.notes", "com.example.notes.ShareActivity");

		List<ShareTarget> targets = ShareTargetManager.getInstance(app).getImageShareTargets();
		// Nine is the preset size whatever is installed; unlisted apps add nothing.
		assertEquals(9, targets.size());
		// Slots without an installed app are placeholders: installed is false and there is no
		// activity name.
		assertTarget(targets.get(0), R.string.share_name_0, R.drawable.share_icon_0, false, null);
		assertTarget(targets.get(1), R.string.share_name_1, R.drawable.share_icon_1, true,
				"com.tencent.mm.ui.tools.ShareToTimeLineUI");
		assertTarget(targets.get(2), R.string.share_name_2, R.drawable.share_icon_2, true,
				"com.tencent.mm.ui.tools.ShareImgUI");
		assertTarget(targets.get(3), R.string.share_name_3, R.drawable.share_icon_3, false, null);
		assertTarget(targets.get(4), R.string.share_name_4, R.drawable.share_icon_4, false, null);
		// Of this package's two activities, only JumpActivity is used.
		assertTarget(targets.get(5), R.string.share_name_5, R.drawable.share_icon_5, true,
				"com.tencent.mobileqq.activity.JumpActivity");
		assertTarget(targets.get(6), R.string.share_name_6, R.drawable.share_icon_6, true,
				"com.instagram.share.ShareHandlerActivity");
		assertTarget(targets.get(7), R.string.share_name_7, R.drawable.share_icon_7, false, null);
		assertTarget(targets.get(8), R.string.share_name_8, R.drawable.share_icon_8, false, null);
	}

	@Test
	public void textTargetsLeadWithTheAppListAndAreKept() throws Exception {
		// Installed first, yet expected last, so install order does not set list order.
		install("text/plain", "com.example.notes", "com.example.notes.ShareActivity");
		install("text/plain", "com.qzone", "com.qzone.ShareActivity");
		install("text/plain", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI",
				"com.tencent.mm.ui.tools.ShareToTimeLineUI");
		install("text/plain", "com.sina.weibo", "com.sina.weibo.ComposerDispatchActivity");

		List<ShareTarget> targets = ShareTargetManager.getInstance(app).getTextShareTargets();
		assertEquals(5, targets.size());
		// ShareToTimeLineUI comes first and carries preset name 1, as in the image list.
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", targets.get(0).getActivityName());
		assertEquals(app.getString(R.string.share_name_1), targets.get(0).getLabel());
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", targets.get(1).getActivityName());
		assertEquals("com.sina.weibo", targets.get(2).getPackageName());
		assertEquals("com.qzone", targets.get(3).getPackageName());
		assertEquals("com.example.notes", targets.get(4).getPackageName());

		install("text/plain", "com.example.later", "com.example.later.ShareActivity");
		// Same object and same size after a new install: the list is built once and reused.
		assertSame(targets, ShareTargetManager.getInstance(app).getTextShareTargets());
		assertEquals(5, targets.size());
	}

	@Test
	public void weChatWithoutANamedActivityKeepsItsOwnEntries() throws Exception {
		install("image/*", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI",
				"com.tencent.mm.ui.tools.AddFavoriteUI");
		// ShareImgUI also gets a text filter; install reuses the component that was already added.
		install("text/plain", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
		install("image/*", "com.example.notes", "com.example.notes.ShareActivity");

		List<ShareTarget> images = ShareTargetManager.getInstance(app).getImageShareTargets();
		assertEquals(9, images.size());
		// Without ShareToTimeLineUI, slots 1 and 2 still come from this package but use two
		// different activities.
		assertEquals("com.tencent.mm", images.get(1).getPackageName());
		assertEquals("com.tencent.mm", images.get(2).getPackageName());
		assertFalse(images.get(1).getActivityName().equals(images.get(2).getActivityName()));

		List<ShareTarget> texts = ShareTargetManager.getInstance(app).getTextShareTargets();
		// Only the one text filter counts; image-only activities stay out of the text list.
		assertEquals(1, texts.size());
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", texts.get(0).getActivityName());
	}

	private void install(String mimeType, String packageName, String... activities) throws Exception {
		for (String activity : activities) {
			ComponentName component = new ComponentName(packageName, activity);
			// addActivityIfNotPresent lets a second install of the same component add another
			// filter without a duplicate.
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
			// Each activity gets an ACTION_SEND filter with the DEFAULT category and the given
			// type, so a send query for that type resolves to it.
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataType(mimeType);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
		}
	}

	private void assertTarget(ShareTarget target, int label, int icon, boolean installed, String activity) {
		// Labels are compared as resolved strings, and icons as resource ids in iconRes.
		assertEquals(app.getString(label), target.getLabel());
		assertEquals(icon, target.iconRes);
		assertEquals(installed, target.isInstalled());
		assertEquals(activity, target.getActivityName());
	}
}
