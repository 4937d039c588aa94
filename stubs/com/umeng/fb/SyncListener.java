// Stand-in for the feedback service's client: told what a sync of a conversation brought.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
	void onSendUserReply(List<Reply> replyList);

	void onReceiveDevReply(List<Reply> replyList);
}
