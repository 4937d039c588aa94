/*
 * Mutable holder for one share list entry. ShareTargetManagerTest shows placeholders carrying a
 * label and iconRes, with no activity name and installed set to false.
 */
package com.zenrivo.chicmark;

import android.graphics.drawable.Drawable;

/**
 * One entry of a share list: an app's send activity, or a placeholder for a preset app that isn't
 * installed.
 */
public class ShareTarget {

	private String packageName;
	private String activityName;
	private String label;
	/**
	 * A loaded Drawable, separate from iconRes, which holds a drawable resource id.
	 */
	private Drawable icon;
	/**
	 * Defaults to true, so only placeholders need setInstalled(false).
	 */
	private boolean installed = true;
	public int iconRes;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
}
