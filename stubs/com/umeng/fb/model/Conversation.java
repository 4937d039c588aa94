// Stand-in for the feedback service: the developer replies waiting on the service are kept here,
// and putDevReply puts one there, for tests and tries.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private static final List<Reply> waitingDevReplies = new ArrayList<Reply>();

	public static void putDevReply(String text) {
		waitingDevReplies.add(new Reply(text));
	}

	/**
	 * Hands the listener the user replies sent (none here) and the developer replies waiting, each
	 * one once.
	 */
	public void sync(SyncListener listener) {
		List<Reply> received = new ArrayList<Reply>(waitingDevReplies);
		waitingDevReplies.clear();
		listener.onSendUserReply(new ArrayList<Reply>());
		listener.onReceiveDevReply(received);
	}
}
