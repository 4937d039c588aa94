/*
 * Displays a photo decoded from the file path in its Intent. It stays in IApplication's activity
 * list for its lifetime, so finishAllActivities can close it.
 */
package com.zenrivo.chicmark.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.zenrivo.chicmark.IApplication;
import com.zenrivo.chicmark.R;

/**
 * Shows the photo chosen on the main screen, from the String extra "photo_path".
 */
public class CutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IApplication.instance.addActivity(this);
		setContentView(R.layout.activity_cut);
		// A missing extra or an unreadable file makes decodeFile return null, leaving the image
		// empty.
		String path = getIntent().getStringExtra("photo_path");
		((ImageView) findViewById(R.id.img_photo)).setImageBitmap(BitmapFactory.decodeFile(path));
	}

	@Override
	protected void onDestroy() {
		IApplication.instance.removeActivity(this);
		super.onDestroy();
	}
}
