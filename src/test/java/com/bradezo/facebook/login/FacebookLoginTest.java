/*
 * Drives the login wrapper and LoginFacebookUtil under Robolectric with background tasks run
 * inline, and Recorder logs every listener callback as a string. The main test logs in through the
 * login button, reads the profile, posts a bitmap that ends up as one file under the app's files,
 * and logs out, checking the saved login preference at each step. It then shows that a post
 * without a session shows no toast. Other tests check that requested permissions are split into
 * read and publish lists, and that a profile request without an open session ends in onException.
 */
package com.bradezo.facebook.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvinix.mosquistop.R;
import com.ralvinix.mosquistop.tabs.LoginFacebookUtil;
import com.ralvinix.mosquistop.Operaciones;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FacebookLoginTest
{
	/** What the wrapper told, in order */
	static class Recorder implements LoginStateListener, LogoutListener, ProfileListener
	{
		/**
		 * Callbacks are appended in arrival order, so a whole sequence can be compared in one
		 * assertion.
		 */
		final List<String> events = new ArrayList<String>();

		public void onThinking() { events.add("thinking"); }
		public void onFail(String message) { events.add("fail " + message); }
		public void onException(Throwable error) { events.add("exception " + error.getMessage()); }
		public void onLogin() { events.add("login"); }
		public void onNotAcceptingPermissions() { events.add("not accepted"); }
		public void onLogout() { events.add("logout"); }
		public void onComplete(UserProfile profile) { events.add("profile " + profile.getId() + " " + profile.getEmail()); }
	}

	private Activity activity;

	private SimpleFacebook facebook;

	private final Recorder recorder = new Recorder();

	@Before
	public void setUp()
	{
		// AsyncTasks run on the calling thread, so their background part is done when the call
		// returns; only results posted to the main looper still need idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The same instance is passed to LoginFacebookUtil below, so its login state is visible to
		// the test.
		facebook = SimpleFacebook.getInstance(activity);
	}

	@Test
	public void logsInReadsProfilePostsPhotoAndLogsOut()
	{
		Button login = new Button(activity);
		Button logout = new Button(activity);
		TextView status = new TextView(activity);
		// A device signs every package; LoginFacebookUtil logs the signature's hash
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature("00") };
		new LoginFacebookUtil(login, logout, facebook, activity, new EditText(activity), new EditText(activity),
				new EditText(activity), new EditText(activity), new EditText(activity), status);
		// The click logs in without the looper having to run.
		login.performClick();
		assertTrue(facebook.isLogged());
		assertFalse(login.isEnabled());
		// The "login" preference holds "facebook" while logged in and "out" after logout.
		assertEquals("facebook", Operaciones.GetKeySharedPreference(activity, "login"));

		facebook.getProfile(recorder);
		// The profile result is posted to the main looper, so it arrives only after idle().
		shadowOf(Looper.getMainLooper()).idle();
		// onThinking comes before the profile result.
		assertEquals(Arrays.asList("thinking", "profile 100001 usuario@example.com"), recorder.events);

		LoginFacebookUtil.publishFeedExample("name", "caption", "description", "link", "message",
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		shadowOf(Looper.getMainLooper()).idle();
		// One post leaves exactly one file in the facebook folder.
		assertEquals(1, new File(activity.getFilesDir(), "facebook").list().length);
		assertEquals(activity.getString(R.string.published), ShadowToast.getTextOfLatestToast());

		logout.performClick();
		assertFalse(facebook.isLogged());
		assertTrue(login.isEnabled());
		assertEquals("out", Operaciones.GetKeySharedPreference(activity, "login"));

		// Without a session the upload fails and nothing is told as published
		ShadowToast.reset();
		LoginFacebookUtil.publishFeedExample("name", "caption", "description", "link", "message",
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void permissionGoesToReadOrPublishListByType()
	{
		LoginConfiguration configuration = new LoginRequestBuilder().setPermissions(new Permission[] {
				Permission.BASIC_INFO, Permission.PUBLISH_ACTION, Permission.EMAIL, Permission.USER_BIRTHDAY }).build();
		// Read permissions keep their requested order, and the publish permission is left out.
		assertEquals(Arrays.asList("basic_info", "email", "user_birthday"), configuration.readPermissions);
		// PUBLISH_ACTION alone goes to the publish list, as "publish_actions".
		assertEquals(Arrays.asList("publish_actions"), configuration.publishPermissions);
	}

	@Test
	public void failedProfileRequestReachesOnException()
	{
		// Logging out first makes sure no session is open.
		facebook.logout(recorder);
		facebook.getProfile(recorder);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the last event is checked; the logout and any progress callbacks come before it.
		assertEquals("exception Session is not open", recorder.events.get(recorder.events.size() - 1));
	}
}
