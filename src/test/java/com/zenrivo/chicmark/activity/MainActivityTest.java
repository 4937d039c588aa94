/*
 * Drives MainActivity through Robolectric and checks what each of its controls launches or
 * changes: album and camera photos reaching the cut screen, the feedback red point, the nickname
 * login, the double-back exit and the full-screen choice. Each test builds its own activity but
 * shares static state (IApplication.isFullScreen, singletons, the stub Conversation's waiting
 * replies), so reset clears what it can before every test. Results of launched activities are fed
 * back with receiveResult, and the next screen is checked by building it from the captured Intent.
 */
package com.zenrivo.chicmark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.model.Conversation;
import com.zenrivo.chicmark.AccountManager;
import com.zenrivo.chicmark.AppPreferences;
import com.zenrivo.chicmark.FeedbackManager;
import com.zenrivo.chicmark.IApplication;
import com.zenrivo.chicmark.R;
import com.zenrivo.chicmark.TemplateDbHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Set anew in every reset and used to read strings, directories and broadcasts.
	 */
	private Application app;

	/**
	 * Static flags and singletons outlive a single test in the same JVM, so they are cleared here;
	 * otherwise an earlier test's full-screen flag or feedback replies would leak into the next
	 * one.
	 */
	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		IApplication.isFullScreen = false;
		TemplateDbHelper.clearInstance();
		FeedbackManager.getInstance().release();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumPhotoOpensTheCutScreenShowingIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_photo).performClick();
		// The pick is expected under request code 2003; the same recorded Intent is then handed
		// back to receiveResult so the result is routed to that request.
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2003, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// A real 7x5 PNG is written so the cut screen has a decodable file; native graphics mode
		// makes compress and decode produce real pixels.
		File photo = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A file: Uri carries a direct path, which the test expects to be forwarded unchanged as
		// "photo_path".
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent cut = shadowOf(main).getNextStartedActivity();
		assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
		assertEquals(photo.getPath(), cut.getStringExtra("photo_path"));

		CutActivity shown = Robolectric.buildActivity(CutActivity.class, cut).setup().get();
		ImageView image = (ImageView) shown.findViewById(R.id.img_photo);
		// Width 7 matches the bitmap written above, showing the cut screen loaded this exact file.
		assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void albumUriWithoutAPathShowsATipAndOpensNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_photo).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		assertEquals(app.getString(R.string.tip_photo_cannot_load), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void cameraPhotoIsScannedAndOpenedUnlessCancelled() {
		// Registers MediaScanner under the "media" authority so the scan call for the camera file
		// reaches it.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_camera).performClick();
		// startActivityForResult records the camera launch in both queues; this drains the plain
		// one so the later null check only sees new launches.
		shadowOf(main).getNextStartedActivity();
		IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2001, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The output must be the Uri that MediaScanner returned, proving the target came from the
		// scan call.
		assertEquals(MediaScanner.FOUND, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		File photo = new File(MediaScanner.scannedPath);
		assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getParentFile());

		// A cancelled capture must neither open the cut screen nor broadcast a scan.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		// No data Intent is passed because the camera writes to the output given earlier; the file
		// path must still reach the cut screen.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(photo), scan.getData());
		Intent cut = shadowOf(main).getNextStartedActivity();
		assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
		assertEquals(photo.getPath(), cut.getStringExtra("photo_path"));
	}

	@Test
	public void developerRepliesShowTheRedPointUntilSettingsAreSeen() {
		MainActivity quiet = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(AppPreferences.getInstance().hasNewFeedback());
		assertTrue(FeedbackManager.getInstance().getReplies().isEmpty());
		assertSettingIcon(quiet, R.drawable.setting);

		// Queued in the stub conversation and handed out once at the next sync, so only the second
		// MainActivity sees it.
		Conversation.putDevReply("Thanks for the report");
		// The controller is kept so the same activity can later be paused and resumed.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertSettingIcon(main, R.drawable.setting_red_point);
		main.findViewById(R.id.img_setting).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		TextView replies = (TextView) settings.findViewById(R.id.tv_replies);
		assertTrue(replies.getText().toString().contains("Thanks for the report"));
		// Resuming after SettingActivity was shown is expected to clear the red point back to the
		// plain icon.
		controller.pause().resume();
		assertSettingIcon(main, R.drawable.setting);
	}

	@Test
	public void nicknameLogsInOutAndARefusedLoginLeavesTheText() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView nickname = (TextView) main.findViewById(R.id.tv_nickname);
		assertEquals(app.getString(R.string.login_register), nickname.getText().toString());
		nickname.performClick();
		assertEquals(app.getString(R.string.loggend), nickname.getText().toString());

		// A fresh activity still shows the logged-in text, so the login is kept outside the
		// activity instance.
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView laterNickname = (TextView) later.findViewById(R.id.tv_nickname);
		assertEquals(app.getString(R.string.loggend), laterNickname.getText().toString());
		laterNickname.performClick();
		assertEquals(app.getString(R.string.login_register), laterNickname.getText().toString());

		// With the device model emptied, a click must leave the text unchanged and the account
		// logged out.
		ShadowBuild.setModel("");
		laterNickname.performClick();
		assertEquals(app.getString(R.string.login_register), laterNickname.getText().toString());
		assertFalse(AccountManager.getInstance(app).isLoggedIn());
	}

	@Test
	public void secondBackWithinTwoSecondsEndsTheApp() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Started only so the test can check that the exit also finishes other open activities.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		pressBack(main);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.text_exit_app), ShadowToast.getTextOfLatestToast());
		// 2.3 s passes the two-second window, so the next press counts as a first press again and
		// only shows a second toast.
		Thread.sleep(2300);
		pressBack(main);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// This press follows the previous one within the window, so the process is expected to be
		// killed.
		pressBack(main);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void fullScreenWithoutAMenuKey() {
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		// Only create runs here, so the full-screen choice must already be made in onCreate when
		// there is no menu key.
		Robolectric.buildActivity(MainActivity.class).create();
		assertTrue(IApplication.isFullScreen);
	}

	@Test
	@Config(qualifiers = "w320dp-h800dp")
	public void tallScreenWithAMenuKeyStaysWindowed() {
		ShadowViewConfiguration.setHasPermanentMenuKey(true);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(IApplication.isFullScreen);
	}

	@Test
	@Config(qualifiers = "w320dp-h560dp")
	public void shortScreenWithAMenuKeyGoesFullScreenOnTheFirstDraw() {
		ShadowViewConfiguration.setHasPermanentMenuKey(true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		// With a menu key on a 560dp-tall screen nothing is decided in onCreate; the flag is
		// expected only once the view is shown.
		assertFalse(IApplication.isFullScreen);
		controller.start().resume().visible();
		assertTrue(IApplication.isFullScreen);
	}

	/** The media store's scan call, which Android makes for a camera's file: Uri (target below 30). */
	public static class MediaScanner extends ContentProvider {
		/**
		 * The content Uri every scan call answers with; tests compare launch extras against it.
		 */
		static final Uri FOUND = Uri.parse("content://media/external/images/media/1");
		/**
		 * Static because Robolectric creates the provider instance; holds the arg of the last
		 * call, which is the scanned file's path.
		 */
		static String scannedPath;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scannedPath = arg;
			Bundle out = new Bundle();
			// The Uri is returned under EXTRA_STREAM, the key the scan result is read from.
			out.putParcelable(Intent.EXTRA_STREAM, FOUND);
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports a successful start, which a provider needs before it will
			// serve calls.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Only a key-down event is sent, so the activity is expected to act on the press without a
	 * matching key-up.
	 */
	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Compares the resource id the icon's drawable was created from, not its pixels, so the two
	 * setting drawables are told apart reliably.
	 */
	private static void assertSettingIcon(MainActivity main, int drawable) {
		ImageView icon = (ImageView) main.findViewById(R.id.img_setting);
		assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
