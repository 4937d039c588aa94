/*
 * Shows a hint screen whose top spacer is sized from the "height" intent extra and which closes
 * when its main layout is touched. Both ways of closing, the touch listener and finishWithAnim,
 * finish with the same stay-in-place transition. The activity registers itself with IApplication
 * for its lifetime.
 */
package com.zenrivo.chicmark.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenrivo.chicmark.IApplication;
import com.zenrivo.chicmark.R;

/**
 * 弹出提示界面_Fragment
 */
@SuppressLint("ClickableViewAccessibility")
public class GuideFragmentAct extends FragmentActivity {

	// 设置显示的模式
	public static final int MODE_TOP = 0;
	public static final int MODE_BOTTOM = 1;

	private int mode;

	private LinearLayout mainLayout;
	private View topView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        IApplication.instance.addActivity(this);

		// 全屏显示
		if (IApplication.isFullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// requestWindowFeature has to run before setContentView below, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// mode is private and not assigned in this class, so it holds its default 0 and the
		// MODE_TOP branch is the one taken.
		switch (mode) {
		case MODE_TOP:
			// 设置控件的高度
			int viewHeight = getIntent().getIntExtra("height", 100);

			setContentView(R.layout.guide_more_template);
			topView = findViewById(R.id.top_view);
			// 设置控件高度
			LinearLayout.LayoutParams topViewParams = (LinearLayout.LayoutParams) topView
					.getLayoutParams();
			// The extra is applied as a pixel height, so without it the spacer is 100 pixels tall.
			topViewParams.height = viewHeight;
			topView.setLayoutParams(topViewParams);
			break;
		case MODE_BOTTOM:
			break;
		}

		mainLayout = (LinearLayout) findViewById(R.id.main_rl);
		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				overridePendingTransition(R.anim.base_stay_orig,
						R.anim.base_stay_orig);
				// Returning true consumes the touch, so it is not handled further once the
				// activity is finishing.
				return true;
			}
		});
	}

	public void finishWithAnim() {
		finish();
		overridePendingTransition(R.anim.base_stay_orig, R.anim.base_stay_orig);
	}
	
	@Override
	protected void onDestroy() {
		IApplication.instance.removeActivity(this);
		super.onDestroy();
	}
}
