/*
 * Lists every reply held by FeedbackManager, one per line, and stays in IApplication's activity
 * list while alive.
 */
package com.zenrivo.chicmark.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenrivo.chicmark.AppPreferences;
import com.zenrivo.chicmark.FeedbackManager;
import com.zenrivo.chicmark.IApplication;
import com.zenrivo.chicmark.R;
import com.umeng.fb.model.Reply;

/**
 * Shows the developer replies that came in; once seen, they are no longer new.
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IApplication.instance.addActivity(this);
		setContentView(R.layout.activity_setting);
		StringBuilder text = new StringBuilder();
		for (Reply reply : FeedbackManager.getInstance().getReplies()) {
			// Each reply's text ends with a newline; an empty list shows empty text.
			text.append(reply.getText()).append('\n');
		}
		((TextView) findViewById(R.id.tv_replies)).setText(text);
		// Cleared after the texts are set, on every opening, so the new-feedback flag drops even
		// when the list is empty.
		AppPreferences.getInstance().setHasNewFeedback(false);
	}

	@Override
	protected void onDestroy() {
		IApplication.instance.removeActivity(this);
		super.onDestroy();
	}
}
