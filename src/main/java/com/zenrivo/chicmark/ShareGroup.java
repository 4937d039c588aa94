/*
 * Plain holder of one package's share targets; the list is stored and returned as given, and is
 * null until set.
 */
package com.zenrivo.chicmark;

import java.util.ArrayList;

/**
 * The share targets of one package.
 */
public class ShareGroup {

	private ArrayList<ShareTarget> targets;

	public ArrayList<ShareTarget> getTargets() {
		return targets;
	}

	public void setTargets(ArrayList<ShareTarget> targets) {
		this.targets = targets;
	}
}
