/*
 * Builds the lists of share targets shown to the user, one per app activity that accepts an
 * ACTION_SEND intent for images or for plain text, ordered by two package lists read from
 * string-array resources. Both builders query the package manager, group the resolved activities
 * by package in the shared groupsByPackage map, then drain that map in list order and clear it at
 * the end, so two builds must not run at the same time. The image list keeps only the preferred
 * packages, with placeholders for listed apps that are not installed. The text list takes the
 * fallback packages first, then every other package left, and is cached in a static field after
 * the first non-empty build.
 */
package com.zenrivo.chicmark;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareTargetManager {
	private Context context;
	private ArrayList<String> preferredPackages, fallbackPackages;
	private static ShareTargetManager instance = null;
	/**
	 * Static, so the text list outlives the instance's lifetime checks and is shared by every
	 * caller until the process ends.
	 */
	private static List<ShareTarget> cachedShareList = null;
	/**
	 * Scratch map from package name to its resolved activities; each list builder fills it, hands
	 * it to the ordering step and clears it before returning.
	 */
	private HashMap<String, ShareGroup> groupsByPackage;

	/**
	 * Lazily creates the single instance; the context from the first call is kept for good and the
	 * argument of every later call is ignored.
	 */
	public static ShareTargetManager getInstance(Context context) {
		if(instance == null) {
			instance =  new ShareTargetManager(context);
		}
		return instance;
	}
	private ShareTargetManager(Context context) {
		this.context = context;
		preferredPackages = new ArrayList<String>();
		fallbackPackages = new ArrayList<String>();
		groupsByPackage = new HashMap<String, ShareGroup>();
		String packages[];
		String fallbackPkgs[];
		// Preferred packages order the image list and fallback packages head the text list; both
		// come from resources once, when the instance is built.
		packages = context.getResources().getStringArray(R.array.share_list);
		fallbackPkgs = context.getResources().getStringArray(R.array.share_app_list);
		if(packages != null) {
			for(String item : packages) {
				preferredPackages.add(item);
			}
		}
		if(fallbackPkgs != null) {
			for(String item : fallbackPkgs) {
				fallbackPackages.add(item);
			}
		}
	}

	public List<ResolveInfo> queryShareActivities(Context context,
			String mimeType) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.setType(mimeType);
		PackageManager pm = context.getPackageManager();
		return pm.queryIntentActivities(shareIntent, 0);
	}

	/**
	 * Returns null if the package manager returns null; otherwise the list holds only entries
	 * produced by addPresetItems.
	 */
	public List<ShareTarget> getImageShareTargets() {
		List<ShareTarget> result = new ArrayList<ShareTarget>();
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> info = queryShareActivities(context, "image/*");
		if (info == null) {
			result = null;
		} else {
			for (ResolveInfo resolveInfo : info) {
				// Each resolved activity becomes one target carrying its package, activity class,
				// system label and icon.
				ShareTarget target = new ShareTarget();
				target.setPackageName(resolveInfo.activityInfo.packageName);
				target.setActivityName(resolveInfo.activityInfo.name);
				target.setLabel(resolveInfo.loadLabel(pm).toString());
				target.setIcon(resolveInfo.loadIcon(pm));
				// Activities are grouped per package in query order; for example, two send
				// activities from one app end up as a group of size 2 whose index 0 was found
				// first.
				if(groupsByPackage.containsKey(target.getPackageName())) {
					ShareGroup group = groupsByPackage.get(target.getPackageName());
					group.getTargets().add(target); // 引用类型，get出来得到的是地址，所以不用重新put
					groupsByPackage.put(target.getPackageName(),group);
				} else {
					ShareGroup group = new ShareGroup();
					ArrayList<ShareTarget> aGroup = new ArrayList<ShareTarget>();
					aGroup.add(target);
					group.setTargets(aGroup);
					groupsByPackage.put(target.getPackageName(), group);
				}
			}
			// 按预设列表排序
			addPresetItems(result);
			// Groups not named in the preferred list are dropped here without being added, so
			// installed apps outside that list never appear in the image list; clearing also keeps
			// them out of the next build.
			groupsByPackage.clear();
		}
		return result;
	}

	public List<ShareTarget> getTextShareTargets() {
		// An empty cached list does not count as a hit, so a build that found nothing is repeated
		// on the next call.
		if (cachedShareList != null && cachedShareList.size() > 0) {
			return cachedShareList;
		}
		// The cache is set before the query; if the query returns null, the method returns null
		// and the cache stays empty.
		cachedShareList = new ArrayList<ShareTarget>();
		List<ShareTarget> result;
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> info = queryShareActivities(context, "text/plain");
		if (info == null) {
			result = null;
		} else {
			for (ResolveInfo resolveInfo : info) {
				ShareTarget target = new ShareTarget();
				target.setPackageName(resolveInfo.activityInfo.packageName);
				target.setActivityName(resolveInfo.activityInfo.name);
				target.setLabel(resolveInfo.loadLabel(pm).toString());
				target.setIcon(resolveInfo.loadIcon(pm));
				if(groupsByPackage.containsKey(target.getPackageName())) {
					ShareGroup group = groupsByPackage.get(target.getPackageName());
					group.getTargets().add(target); // 引用类型，get出来得到的是地址，所以不用重新put
					groupsByPackage.put(target.getPackageName(),group);
				} else {
					ShareGroup group = new ShareGroup();
					ArrayList<ShareTarget> aGroup = new ArrayList<ShareTarget>();
					aGroup.add(target);
					group.setTargets(aGroup);
					groupsByPackage.put(target.getPackageName(), group);
				}
			}
			// Fallback packages are taken in resource order, so they form the head of the cached
			// list, ahead of all other apps.
			for (String item : fallbackPackages) { // 在fallBackPkg中的是要按类型添加的,这里是包名
				ShareGroup group = groupsByPackage.get(item);
				if(group == null) {
					continue;
				}
				// A single send activity is added as is by the branch below.
				if(item.equals("com.tencent.mm") && group.getTargets().size() > 1) { // 直接处理
					HashMap<String, ShareTarget> targetsByActivity = new HashMap<String, ShareTarget>();
					//把一些要处理的微信类名添加目标对象放到一个HashMap去处理
					for(ShareTarget m:group.getTargets()) {
						targetsByActivity.put(m.getActivityName(), m);
					}
					// Only the two activities looked up by these class names are kept for this
					// package; its other send activities are not added. Without both names, the
					// first two in query order are kept with their own labels.
					ShareTarget wxShareTimeLine=targetsByActivity.get("com.tencent.mm.ui.tools.ShareToTimeLineUI");
					ShareTarget wxFriend = targetsByActivity.get("com.tencent.mm.ui.tools.ShareImgUI");
					// If either class name is absent, index 0 fills the friend slot and index 1
					// the timeline slot; with activities A, B and C in query order, B is added
					// before A and C is not added.
					if (wxShareTimeLine == null || wxFriend == null) {
						wxFriend = group.getTargets().get(0);
						wxShareTimeLine = group.getTargets().get(1);
					} else {
						wxShareTimeLine.setLabel(context.getString(R.string.share_name_1));
						wxShareTimeLine.iconRes = R.drawable.share_icon_1;
						wxFriend.setLabel(context.getString(R.string.share_name_2));
						wxFriend.iconRes = R.drawable.share_icon_2;
					}
					cachedShareList.add(wxShareTimeLine);
					cachedShareList.add(wxFriend);
					// Removing the package keeps its activities from being added a second time by
					// the loop over leftover groups.
					groupsByPackage.remove(item);
				} else {
					// Every group holds at least one target, because a group is only created
					// together with its first entry, so get(0) has an element to return.
					if(group.getTargets().size() <= 1) {
						cachedShareList.add(group.getTargets().get(0));
						groupsByPackage.remove(item);
					} else {
						for(ShareTarget target : group.getTargets()) {
							cachedShareList.add(target);
						}
						groupsByPackage.remove(item);
					}
				}
			}
			// Packages not in the fallback list are appended in HashMap iteration order, which
			// does not follow query order or any fixed rule.
			for (Map.Entry<String, ShareGroup> item : groupsByPackage.entrySet()) {
				for(ShareTarget m:item.getValue().getTargets()) {
					cachedShareList.add(m);
				}
			}
			groupsByPackage.clear();
			result=cachedShareList;
		}
		return result;
	}
	
	/**
	 * Walks the preferred packages in order and appends to the given list. A listed package with
	 * no installed activity gets a placeholder entry marked not installed, with a preset label and
	 * icon resource and no package or activity name; a missing package that matches none of the
	 * names below adds nothing. wxHandled stops a second pair of placeholders when the same
	 * package comes up again after its pair was added.
	 */
	private void addPresetItems(List<ShareTarget> shareList) {
		boolean wxHandled=false;
		for (String item : preferredPackages) {
			ShareGroup group = groupsByPackage.get(item);
			if (group == null) {
				if (item.equals("com.sina.weibo")) {
					ShareTarget target = new ShareTarget();
					target.setLabel(context.getString(R.string.share_name_0));
					target.iconRes = R.drawable.share_icon_0;
					target.setInstalled(false);
					shareList.add(target);
				} else if (item.equals("com.tencent.mm")&& !wxHandled) {
					ShareTarget wxTimeLine = new ShareTarget();
					wxTimeLine.setLabel(context.getString(R.string.share_name_1));
					wxTimeLine.iconRes = R.drawable.share_icon_1;
					wxTimeLine.setInstalled(false);
					shareList.add(wxTimeLine);
					ShareTarget wxFriend = new ShareTarget();
					wxFriend.setInstalled(false);
					wxFriend.setLabel(context.getString(R.string.share_name_2));
					wxFriend.iconRes = R.drawable.share_icon_2;
					shareList.add(wxFriend);
					wxHandled=true;
				} else if (item.equals("com.tencent.WBlog")) {
					ShareTarget tencentWeibo = new ShareTarget();
					tencentWeibo.setLabel(context.getString(R.string.share_name_3));
					tencentWeibo.iconRes = R.drawable.share_icon_3;
					tencentWeibo.setInstalled(false);
					shareList.add(tencentWeibo);
				} else if (item.equals("com.qzone")) {
					ShareTarget qZone = new ShareTarget();
					qZone.setInstalled(false);
					qZone.setLabel(context.getString(R.string.share_name_4));
					qZone.iconRes = R.drawable.share_icon_4;
					shareList.add(qZone);
				} else if (item.equals("com.tencent.mobileqq")) {
					ShareTarget qq = new ShareTarget();
					qq.setInstalled(false);
					qq.setLabel(context.getString(R.string.share_name_5));
					qq.iconRes = R.drawable.share_icon_5;
					shareList.add(qq);
				} else if (item.equals("com.instagram.android")) {
					ShareTarget instagram = new ShareTarget();
					instagram.setInstalled(false);
					instagram.setLabel(context.getString(R.string.share_name_6));
					instagram.iconRes = R.drawable.share_icon_6;
					shareList.add(instagram);
				} else if (item.equals("com.douban.shuo")) {
					ShareTarget douBan = new ShareTarget();
					douBan.setInstalled(false);
					douBan.setLabel(context.getString(R.string.share_name_7));
					douBan.iconRes = R.drawable.share_icon_7;
					shareList.add(douBan);
				} else if (item.equals("com.renren.mobile.android")) {
					ShareTarget renRen = new ShareTarget();
					renRen.setInstalled(false);
					renRen.setLabel(context.getString(R.string.share_name_8));
					renRen.iconRes = R.drawable.share_icon_8;
					shareList.add(renRen);
				}
			} else {
				// 已安装：微信和QQ按类名挑选分享入口
				if(group.getTargets().size() <= 1) {
					shareList.add(group.getTargets().get(0));
					applyPresetInfo(group.getTargets().get(0));
				} else {
					HashMap<String, ShareTarget> targetsByActivity = new HashMap<String, ShareTarget>();//把一些要处理的微信类名添加目标对象放到一个HashMap去处理
					// For this package only the two activities matched by class name are added,
					// timeline first; without both names, index 1 then index 0 in query order are
					// added with their system labels.
					if(item.equals("com.tencent.mm")) {
						for(ShareTarget m:group.getTargets()) {
							targetsByActivity.put(m.getActivityName(), m);
						}
						// Only the two activities looked up by these class names are added for
						// this package. Without both names, the first two in query order are added
						// with their own labels.
						ShareTarget wxShareTimeLine=targetsByActivity.get("com.tencent.mm.ui.tools.ShareToTimeLineUI");
						ShareTarget wxFriend = targetsByActivity.get("com.tencent.mm.ui.tools.ShareImgUI");
						if (wxShareTimeLine == null || wxFriend == null) {
							wxFriend = group.getTargets().get(0);
							wxShareTimeLine = group.getTargets().get(1);
						} else {
							wxShareTimeLine.setLabel(context.getString(R.string.share_name_1));
							wxShareTimeLine.iconRes = R.drawable.share_icon_1;
							wxFriend.setLabel(context.getString(R.string.share_name_2));
							wxFriend.iconRes = R.drawable.share_icon_2;
						}
						shareList.add(wxShareTimeLine);
						shareList.add(wxFriend);
						wxHandled = true;
					} else if (item.equals("com.tencent.mobileqq")) {
						for (ShareTarget m : group.getTargets()) {
							if (m.getActivityName().equals("com.tencent.mobileqq.activity.JumpActivity")) {
								m.setLabel(context.getString(R.string.share_name_5));
								m.iconRes = R.drawable.share_icon_5;
							}
							targetsByActivity.put(m.getActivityName(), m);
						}
						ShareTarget qq = targetsByActivity.get("com.tencent.mobileqq.activity.JumpActivity");
						if (qq == null) {
							qq = group.getTargets().get(0);
						}
						shareList.add(qq);
					} else {
						shareList.add(group.getTargets().get(0));
						applyPresetInfo(group.getTargets().get(0));
					}
					// Only groups with several activities are removed from the map here; this
					// method does not read the map again for that package, and the caller clears
					// the map afterwards.
					groupsByPackage.remove(item);
				}
			}
		}
	}
	
	/**
	 * Overwrites label and icon resource for six known packages; any other package, including the
	 * two handled by class name above, keeps the label and icon from the package manager.
	 */
	private void applyPresetInfo(ShareTarget target) { // 对列表中一些主要的分享，预置名称和图标
		if (target.getPackageName().equals("com.sina.weibo")) {
			target.setLabel(context.getString(R.string.share_name_0));
			target.iconRes = R.drawable.share_icon_0;
		} else if (target.getPackageName().equals("com.tencent.WBlog")) {
			target.setLabel(context.getString(R.string.share_name_3));
			target.iconRes = R.drawable.share_icon_3;
		} else if (target.getPackageName().equals("com.qzone")) {
			target.setLabel(context.getString(R.string.share_name_4));
			target.iconRes = R.drawable.share_icon_4;
		} else if (target.getPackageName().equals("com.instagram.android")) {
			target.setLabel(context.getString(R.string.share_name_6));
			target.iconRes = R.drawable.share_icon_6;
		} else if (target.getPackageName().equals("com.douban.shuo")) {
			target.setLabel(context.getString(R.string.share_name_7));
			target.iconRes = R.drawable.share_icon_7;
		} else if (target.getPackageName().equals("com.renren.mobile.android")) {
			target.setLabel(context.getString(R.string.share_name_8));
			target.iconRes = R.drawable.share_icon_8;
		}
	}

}
