package com.bradezo.facebook.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FacebookLoginTest
{
	/** What the wrapper told, in order */
	static class Recorder implements LoginStateListener, LogoutListener, ProfileListener
	{
		final List<String> events = new ArrayList<String>();

		public void onThinking() { events.add("thinking"); }
		public void onFail(String message) { events.add("fail " + message); }
		public void onException(Throwable error) { events.add("exception " + error.getMessage()); }
		public void onLogin() { events.add("login"); }
		public void onNotAcceptingPermissions() { events.add("not accepted"); }
		public void onLogout() { events.add("logout"); }
		public void onComplete(UserProfile profile) { events.add("profile " + profile.getId() + " " + profile.getEmail()); }
	}

	private SimpleFacebook facebook;

	private final Recorder recorder = new Recorder();

	@Before
	public void setUp()
	{
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		facebook = SimpleFacebook.getInstance(activity);
		facebook.setConfiguration(new LoginRequestBuilder().setApplicationId("id")
				.setPermissions(new Permission[] { Permission.EMAIL, Permission.PUBLISH_ACTION }).build());
	}

	@Test
	public void logsInReadsProfileAndLogsOut()
	{
		facebook.login(recorder);
		assertTrue(facebook.isLogged());
		facebook.getProfile(recorder);
		shadowOf(Looper.getMainLooper()).idle();
		facebook.logout(recorder);
		assertFalse(facebook.isLogged());
		assertEquals(Arrays.asList("thinking", "login", "thinking", "profile 100001 usuario@example.com",
				"thinking", "logout"), recorder.events);
	}

	@Test
	public void permissionGoesToReadOrPublishListByType()
	{
		LoginConfiguration configuration = new LoginRequestBuilder().setPermissions(new Permission[] {
				Permission.BASIC_INFO, Permission.PUBLISH_ACTION, Permission.EMAIL, Permission.USER_BIRTHDAY }).build();
		assertEquals(Arrays.asList("basic_info", "email", "user_birthday"), configuration.readPermissions);
		assertEquals(Arrays.asList("publish_actions"), configuration.publishPermissions);
	}

	@Test
	public void failedProfileRequestReachesOnException()
	{
		facebook.logout(recorder);
		facebook.getProfile(recorder);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("exception Session is not open", recorder.events.get(recorder.events.size() - 1));
	}
}
