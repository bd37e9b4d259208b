/*
 * Connects a login and logout form to the SimpleFacebook library. The constructor takes buttons,
 * text fields and a status label from a host activity, configures the library, and attaches click
 * listeners. The login and logout callbacks switch the form between a locked logged-in state and
 * an editable logged-out state. The activity and library instance are kept in static fields, so
 * the static toast and publishFeedExample helpers work only after a constructor run has set them.
 * Through Operaciones, login state is written under the "login" key of the "config" preferences,
 * as "facebook" on login and "out" after a logout or a logged-out start.
 */
package com.ralvinix.mosquistop.tabs;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvinix.mosquistop.Operaciones;
import com.ralvinix.mosquistop.R;
import com.bradezo.facebook.login.LoginConfiguration;
import com.bradezo.facebook.login.LoginRequestBuilder;
import com.bradezo.facebook.login.LoginStateListener;
import com.bradezo.facebook.login.LogoutListener;
import com.bradezo.facebook.login.OnPublishListener;
import com.bradezo.facebook.login.Permission;
import com.bradezo.facebook.login.ProfileListener;
import com.bradezo.facebook.login.SimpleFacebook;
import com.bradezo.facebook.login.UserProfile;
import com.bradezo.facebook.login.config.FacebookConfig;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * No lifecycle method is overridden here; every context use goes through act, the activity passed
 * to the constructor.
 */
public class LoginFacebookUtil extends Activity {

	// Your AppID
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Passed to the login configuration as its URL scheme suffix.
	 */
	private static final String APP_NAMESPACE = "mosqui_stop";

	private Button mButtonLogin;
	private Button mButtonLogout;
	TextView mTextStatus;
	/**
	 * Static, so these are shared by every instance and by the static helpers, and each
	 * constructor run overwrites them.
	 */
	static SimpleFacebook mSimpleFacebook;
	static Activity act;
	private EditText emailEdit, nombreEdit, edadDD, edadMM, edadYYYY;
	public static String edadCompletaEdit;
	private String edadShared, nombreShared, emailShared;

	/**
	 * Log tag: the fully qualified class name.
	 */
	protected static final String TAG = LoginFacebookUtil.class.getName();

	/**
	 * Leaves every view field null, so the UI methods below work only on instances built by the
	 * other constructor.
	 */
	public LoginFacebookUtil() {
	};

	public LoginFacebookUtil(Button buttonL, Button buttonLo,
			SimpleFacebook sFacebook, Activity activity, EditText name, EditText email, EditText dd,
			EditText mm, EditText yyyy,TextView status) {
		act = activity;
		nombreEdit = name;
		emailEdit = email;
		mTextStatus=status;
		mSimpleFacebook = sFacebook;
		mButtonLogin = buttonL;
		mButtonLogout = buttonLo;
		this.edadDD = dd;
		this.edadMM = mm;
		this.edadYYYY = yyyy;
		mTextStatus.setText("");
		// Must run before initUI and setUIState, because they query isLogged() on the instance
		// configured here; it also replaces the sFacebook argument with the singleton for act.
		inizializeFacebook();
		initUI();
		printHash();
		// The click listeners use mOnLoginListener and mOnLogoutListener, which are field
		// initializers and so are already assigned before this body runs.
		loginExample();
		logoutExample();
		getProfileExample();
		// Runs after logoutExample, which enables the login button, so an already open session
		// ends with login disabled again.
		setUIState();
		SimpleFacebook.getInstance(act);
	}

	/**
	 * Sets the process-wide default Locale and pushes it into act's resources, so strings loaded
	 * afterwards resolve for lang; the new Configuration carries only the locale.
	 */
	private void updateLanguage(String lang) {
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;

		act.getBaseContext().getResources().updateConfiguration(config,
				act.getResources().getDisplayMetrics());
	}

	/**
	 * Requests the profile once, during construction; on success it toasts the id and email, and
	 * failures go only to the log.
	 */
	private void getProfileExample() {
		mSimpleFacebook.getProfile(new ProfileListener() {

			@Override
			public void onException(Throwable throwable) {
				Log.e(TAG, "Bad thing happened", throwable);
			}

			@Override
			public void onFail(String reason) {
				Log.w(TAG, reason);

			}

			@Override
			public void onThinking() {
				Log.i(TAG, "Thinking...");
			}

			@Override
			public void onComplete(UserProfile profile) {
				Log.i(TAG, "My profile id = " + profile.getId());
				toast("My profile id = " + profile.getId() + "," + " "
						+ profile.getEmail());
			}
		});
	}

	private void initUI() {
		// The logged-out branch also resets the form and stores "out"; the logged-in layout is
		// applied later, by setUIState.
		if (mSimpleFacebook.isLogged()) {
			mTextStatus.setText("Logged IN");
		} else {
			mTextStatus.setText("Logged OUT");

			loggedOutUIState();
		}
	}

	/**
	 * Asks for basic info, email, birthday and publish permissions, and turns on the library's
	 * debug logging on every construction.
	 */
	private void inizializeFacebook() {
		// Enable the library's debug logging
		FacebookConfig.debug = true;

		// Set your App Id
		// Required fields permissions needed by User
		Permission[] permissions = new Permission[] {
				Permission.BASIC_INFO, Permission.EMAIL,
				Permission.USER_BIRTHDAY, Permission.PUBLISH_ACTION };

		// Setup a new LoginConfiguration
		LoginConfiguration loginRequest = new LoginRequestBuilder().setApplicationId(
				APP_ID).
				setUrlSchemeSuffix(APP_NAMESPACE).
				setPermissions(permissions).
				build();

		// Initialize the SimpleFacebook instance
		mSimpleFacebook = SimpleFacebook.getInstance(act);

		// Set your login request
		mSimpleFacebook.setConfiguration(loginRequest);
	}

	/**
	 * Disables the login button and every form field, leaving only logout usable.
	 */
	final void loggedInUIState() {
		// Layout for a logged in user.
		mButtonLogin.setEnabled(false);
		mButtonLogout.setEnabled(true);
		this.nombreEdit.setEnabled(false);
		this.emailEdit.setEnabled(false);
		this.edadDD.setEnabled(false);
		this.edadMM.setEnabled(false);
		this.edadYYYY.setEnabled(false);
		mTextStatus.setText("Logged in");
	}

	/**
	 * Resets the birth date fields to 01/01/1980, clears name and email, re-enables all of them,
	 * and then records "out" as the login state.
	 */
	final void loggedOutUIState() {
		this.edadDD.setEnabled(true);
		this.edadMM.setEnabled(true);
		this.edadYYYY.setEnabled(true);
		
		this.edadDD.setText("01");
		this.edadMM.setText("01");
		this.edadYYYY.setText("1980");
		
		this.nombreEdit.setText("");
		this.nombreEdit.setEnabled(true);
		this.emailEdit.setText("");
		this.emailEdit.setEnabled(true);
		// Show the login button
		mButtonLogin.setEnabled(true);
		mButtonLogout.setEnabled(false);
		mTextStatus.setText("Logged out");
		Operaciones.PutKeySharedPreference(act, "login", "out");
	}

	private void loginExample() {
		// Login listener

		mButtonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mSimpleFacebook.login(mOnLoginListener);

			}
		});
	}

	/**
	 * Empty callbacks, so anonymous subclasses override only the events they need.
	 */
	public class OnProfileRequestAdapter implements ProfileListener {
		@Override
		public void onComplete(UserProfile profile) {
		}

		@Override
		public void onException(Throwable throwable) {
		}

		@Override
		public void onFail(String reason) {
		}

		@Override
		public void onThinking() {
		}
	}

	/**
	 * onLogin stores "facebook" first, then locks the form, then requests the profile through an
	 * adapter that reacts only to onThinking.
	 */
	LoginStateListener mOnLoginListener = new LoginStateListener() {

		@Override
		public void onLogin() {
			Operaciones.PutKeySharedPreference(act, "login", "facebook");
			mTextStatus.setText("Logged in");

			// Change UI
			loggedInUIState();

			// Get profile
			mSimpleFacebook.getProfile(new OnProfileRequestAdapter() {
				@Override
				public void onThinking() {
					mTextStatus.setText("Wait...");
					Log.i(TAG, "Thinking profile...");
				}

				@Override
				public void onComplete(UserProfile profile) {
				}
			});
		}

		@Override
		public void onNotAcceptingPermissions() {
			toast("You didn't accept read permissions");
		}

		@Override
		public void onException(Throwable throwable) {
			mTextStatus.setText("Exception: " + throwable.getMessage());
			Log.e(TAG, "Bad thing happened", throwable);
		}

		@Override
		public void onFail(String reason) {
			mTextStatus.setText(reason);
			Log.w(TAG, "Failed to login");
		}

		@Override
		public void onThinking() {
			mTextStatus.setText("Thinking login...");
		}

	};

	/**
	 * Logs a Base64 SHA digest of each signing certificate of this package, the key hash form used
	 * to register an app for Facebook login; lookup and algorithm errors are ignored so that
	 * construction continues.
	 */
	private void printHash() {
		MessageDigest md;
		try {
			PackageInfo info = act.getPackageManager().getPackageInfo(
					"com.ralvinix.mosquistop", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyhash = Base64.encodeToString(md.digest(),
						Base64.DEFAULT);
				Log.d(TAG, "keyHash: " + keyhash);
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	/**
	 * Uploads bitmap as a photo to the active session's "me/photos" edge, with pictureLinkPost as
	 * the message; a RequestAsyncTask keeps the network call off the calling thread.
	 */
	public static void publishFeedExample(final String namePost,
			final String captionPost, final String descriptionPost,
			final String linkPost, final String pictureLinkPost,
			final Bitmap bitmap) {
		// Receives errors from the upload callback below; on success that callback shows the
		// published toast itself.
		OnPublishListener onPublishListener = new OnPublishListener() {
			@Override
			public void onException(Throwable throwable) {
				Log.e(TAG, "Bad thing happened", throwable);
			}

			@Override
			public void onThinking() {
				Log.i(TAG, "thinking publish");
			}

			@Override
			public void onFail(String reason) {
				Log.w(TAG, "Failed to publish");
			}

			public void onComplete(String response) {
				toast(act.getResources().getString(
						R.string.published));
				Log.i(TAG, "published");
			}
		};

		final Bundle parameters = new Bundle();
		parameters.putParcelable("picture", bitmap);
		parameters.putString("message", pictureLinkPost);
		// Session.getActiveSession() is the session opened by the login flow, so this works only
		// once the user is logged in.
		Request request = new Request(Session.getActiveSession(), "me/photos",
				parameters, HttpMethod.POST, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						// A failed upload is told to the publish listener, not as published
						if (response.getError() != null) {
							onPublishListener.onException(response.getError().getException());
							return;
						}
						// La imagen se ha subido correctamente
						LoginFacebookUtil.toast(act.getResources().getString(
								R.string.published));
						Log.i("facebook", "imagen subida");
					}
				});
		RequestAsyncTask async = new RequestAsyncTask(request);
		async.execute();
	}

	private void setUIState() {
		if (mSimpleFacebook.isLogged()) {
			loggedInUIState();
		}
	}

	/**
	 * Uses the application context of the static act, so it can be called from static and callback
	 * code but needs a constructor to have run first.
	 */
	static void toast(String message) {
		Toast.makeText(act.getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	public void logoutExample() {

		mButtonLogin.setEnabled(true);

		mButtonLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSimpleFacebook.logout(mOnLogoutListener);

			}
		});
	}

	LogoutListener mOnLogoutListener = new LogoutListener() {

		@Override
		public void onLogout() {
			mTextStatus.setText("Logged out");

			// loggedOutUIState, called next, overwrites this with "out", so "out" is the value
			// left stored.
			Operaciones.PutKeySharedPreference(act, "login", "");
			// Change UI
			loggedOutUIState();
			toast("You are logged out");
		}

		@Override
		public void onException(Throwable throwable) {
			mTextStatus.setText("Exception: " + throwable.getMessage());
			Log.e(TAG, "Bad thing happened", throwable);
		}

		@Override
		public void onFail(String reason) {
			mTextStatus.setText(reason);
			Log.w(TAG, "Failed to login");
		}

		@Override
		public void onThinking() {
			mTextStatus.setText("Thinking...");
		}

	};
}
