/*
 * Collects feedback replies in one shared in-memory list, which is lost when the process ends.
 */
package com.zenrivo.chicmark;

import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the developer replies that came in, for the settings screen to show.
 */
public class FeedbackManager {

	private static FeedbackManager instance = null;
	private List<Reply> replies = new ArrayList<Reply>();

	public static FeedbackManager getInstance() {
		if (instance == null) {
			instance = new FeedbackManager();
		}
		return instance;
	}

	public void saveReplies(List<Reply> replyList) {
		// Appends, so a reply saved twice appears twice until release empties the list.
		replies.addAll(replyList);
	}

	public List<Reply> getReplies() {
		// The live list, not a copy: callers see later saves and release.
		return replies;
	}

	public void release() {
		replies.clear();
	}
}
