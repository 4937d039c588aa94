/*
 * Runs the home screen. It decides on full-screen mode from the device's menu key and the space
 * left on screen, starts app-wide setup once per process, checks for updates and syncs feedback
 * replies. Taps are routed to settings, login or logout, the album and the camera. Photos from the
 * camera (request 2001) or the album (request 2003) are turned into a file path and handed to
 * CutActivity. The settings icon shows a red dot while AppPreferences reports new feedback, and is
 * refreshed on resume and when replies arrive. Back must be pressed twice within two seconds to
 * exit, tracked by exitPending and a Timer task.
 */
package com.zenrivo.chicmark.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivo.chicmark.IApplication;
import com.zenrivo.chicmark.R;
import com.zenrivo.chicmark.MainThreadHandler;
import com.zenrivo.chicmark.FileUtils;
import com.zenrivo.chicmark.FeedbackManager;
import com.zenrivo.chicmark.MediaUtils;
import com.zenrivo.chicmark.AppPreferences;
import com.zenrivo.chicmark.UiUtils;
import com.zenrivo.chicmark.edit.template.TemplateData;
import com.zenrivo.chicmark.AccountManager;
import com.zenrivo.chicmark.LoginCallback;
import com.zenrivo.chicmark.LoginResponse;
import com.zenrivo.chicmark.PhotoIntentHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private RelativeLayout rootLayout;
	private LinearLayout photoLayout, cameraLayout;
	private ImageView settingImage;
	private TextView nicknameText; 
	private ViewTreeObserver treeObserver;
	private AccountManager accountManager;
	/**
	 * Guards the pre-draw check so the fit calculation runs on the first frame only.
	 */
	private boolean layoutMeasured = false;
	private TimerTask exitTask;
	private Timer exitTimer = new Timer();
	/**
	 * Set by the first Back press, then cleared either by the second press or by the timer task
	 * after 2000 ms.
	 */
	private boolean exitPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        IApplication.instance.addActivity(this);
		setContentView(R.layout.activity_main);
		// Runs before the views are set up, so the pre-draw check in setListeners starts from the
		// menu-key decision and can only turn full screen on, not off.
		checkMenuKey();
		context = this;
		initViews();
		setListeners();
		initData();
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("mainAct");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("mainAct");
        MobclickAgent.onResume(this);
        // Refreshing here makes the icon match the feedback flag after returning from other
        // screens such as settings.
        updateSettingIcon();
    }
    
	@Override
	protected void onDestroy() {
		IApplication.instance.removeActivity(this);
		// Stops the timer thread so no pending reset outlives the activity.
		exitTimer.cancel();
		super.onDestroy();
	}

	private void updateSettingIcon(){
		if(AppPreferences.getInstance().hasNewFeedback()){
			if(settingImage != null)
				settingImage.setImageResource(R.drawable.setting_red_point);
		}else{
			if(settingImage != null)
				settingImage.setImageResource(R.drawable.setting);
		}
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_main);
		photoLayout = (LinearLayout) findViewById(R.id.ll_photo);
		cameraLayout = (LinearLayout) findViewById(R.id.ll_camera);
		settingImage = (ImageView) findViewById(R.id.img_setting);
		nicknameText = (TextView) findViewById(R.id.tv_nickname);
		accountManager = AccountManager.getInstance(this);
		updateLoginText();
	}

	private void updateLoginText(){
		if(accountManager.isLoggedIn()){
			nicknameText.setText(R.string.loggend);
		}else{
			nicknameText.setText(R.string.login_register);
		}
	}

	private void setListeners() {
		nicknameText.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		settingImage.setOnClickListener(this);
		treeObserver = rootLayout.getViewTreeObserver();
		treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!layoutMeasured) {
					layoutMeasured = true;
					// 剩余高度过小时切换为全屏显示
					int height = rootLayout.getMeasuredHeight()
							- rootLayout.getMeasuredWidth()
							- (int) context.getResources().getDimension(
									R.dimen.abs__action_bar_default_height);
					// The space left below a square as wide as the screen and below the action bar
					// is converted to dp, then 178 is subtracted. For example, if that space
					// converts to 200 dp, rlHeight is 22, which is at most 25, so full screen is
					// switched on.
					float rlHeight = IApplication.pxToDp(height) - 178;
					if (!IApplication.isFullScreen) {
						if (rlHeight <= 25) {
							IApplication.isFullScreen = true;
						}
					}
				}
				// Returning true lets every frame draw. The listener stays attached but does
				// nothing after the first pass.
				return true;
			}
		});
	}

	private void initData() {
		TemplateData.instance().startInit(1);
		IApplication.initialize();
		MainThreadHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// hasStarted is kept on IApplication, so the launch state is read and the temp
				// directory deleted once per process rather than each time this activity is
				// created.
				if (!IApplication.hasStarted) {
					IApplication.launchState = AppPreferences.getInstance().getLaunchState();
					IApplication.hasStarted = true;
					FileUtils.deleteFile(new File(IApplication.getTempDir()));
				}
			}
		});
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(this);
		
		FeedbackAgent fba = new FeedbackAgent(context);
		Conversation defaultConversation = fba.getDefaultConversation();
		defaultConversation.sync(new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replyList) { }
			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				// A null or empty reply list changes nothing. Otherwise the replies are stored,
				// the new-feedback flag is set and the settings icon switches to its red-dot
				// version.
				if(replyList != null && replyList.size() > 0){
					AppPreferences.getInstance().setHasNewFeedback(true);
					FeedbackManager.getInstance().saveReplies(replyList);
					updateSettingIcon();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void checkMenuKey() {
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// Below API 14 full screen is always used. From API 14 on it is used only when the device
		// has no hardware menu key.
		if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			IApplication.isFullScreen = true;
			return;
		}

		ViewConfiguration configuration = ViewConfiguration.get(this);
		if (!configuration.hasPermanentMenuKey()) {
			IApplication.isFullScreen = true;
		} else {
			IApplication.isFullScreen = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.img_setting:
			HashMap<String, String> mapSetting = new HashMap<String, String>();  
			mapSetting.put("mainPage", "settingAction");
			MobclickAgent.onEvent(context, "mainPage", mapSetting);
			Intent intent = new Intent(context, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_nickname:
			// The nickname text works as a toggle: when logged in it logs out at once, otherwise
			// it starts a login. The label is refreshed only after a successful login.
			if(accountManager.isLoggedIn()){
				accountManager.logout();
				updateLoginText();
			}else{
				String nickname = (IApplication.instance == null) ? "" : IApplication.instance.getNickname();
				accountManager.login(this, nickname, IApplication.getAppContext(), 1, new LoginCallback(){
					@Override
					public void onResult(boolean success, String from, LoginResponse response) {
						if(success) updateLoginText();
					}});
			}
			break;
		case R.id.ll_photo:
			HashMap<String, String> mapAlbum = new HashMap<String, String>();  
			mapAlbum.put("mainPage", "album");
			MobclickAgent.onEvent(context, "mainPage", mapAlbum);
			PhotoIntentHelper.pickFromAlbum(this);
			break;
		case R.id.ll_camera:
			HashMap<String, String> mapCamera = new HashMap<String, String>();  
			mapCamera.put("mainPage", "camera");
			MobclickAgent.onEvent(context, "mainPage", mapCamera);
			PhotoIntentHelper.takePhoto(this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2001:
			// A cancelled capture is ignored. If no photo path comes back, or any step throws, the
			// result is dropped without a message.
			if (resultCode == RESULT_CANCELED) {
				return;
			}
			try {
				String filePath = PhotoIntentHelper.getPhotoPath(this);
				if (filePath == null) {
					throw new Exception();
				}
				// The media scanner is told about the new file before it is opened for cutting.
				MediaUtils.notifyMediaScanner(filePath);
				openCutActivity(filePath);
			} catch (Exception ex) {
				return;
			}
			break;
		case 2003:
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				String path = MediaUtils.getPathFromUri(context, uri);
				// An album item that cannot be resolved to a file path shows a toast and stops
				// here.
				if (FileUtils.isEmpty(path)) {
					Toast.makeText(context, R.string.tip_photo_cannot_load, Toast.LENGTH_SHORT)
						 .show();
					return;
				}
				Log.e("path", path);
				if (path != null) {
					openCutActivity(path);
				}
			}
			break;
		}
	}

	private void openCutActivity(String path) {
		Intent intent = new Intent(this, CutActivity.class);
		intent.putExtra("photo_path", path);
		startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in, 0);
	}

	/**
	 * The first Back press shows a hint and schedules a reset in 2000 ms, cancelling any earlier
	 * reset. A second press before that reset exits. For example, presses at 0 s and 1.5 s exit,
	 * while a second press at 2.5 s only shows the hint again.
	 */
	private void handleExit() {
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(context, R.string.text_exit_app, Toast.LENGTH_SHORT)
					.show();
			if (exitTimer != null) {
				if (exitTask != null) {
					exitTask.cancel();
				}
				exitTask = new TimerTask() {
					@Override
					public void run() {
						exitPending = false;
					}
				};
				exitTimer.schedule(exitTask, 2000);
			}
		} else {
			exitPending = false;
			// Exiting releases the feedback manager and finishes every activity IApplication
			// tracks before UiUtils closes the app.
			FeedbackManager.getInstance().release();
			IApplication.instance.finishAllActivities();
			UiUtils.exitApp(this);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled only on key down and consumed, so the two-press exit replaces the
		// default finish of this activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handleExit();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
