package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's graph request (a sign-in service that can't be had here),
 * answered on the device: "me" gives the stand-in user, a post to "me/photos" keeps the picture
 * in the app's files (facebook/photoN.png); without an open session a request fails.
 */
public class Request
{
	public interface Callback
	{
		public void onCompleted(Response response);
	}

	private final Session session;

	private final String graphPath;

	private final Bundle parameters;

	private final HttpMethod httpMethod;

	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
	{
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/**
	 * Answers on the device without any network call, while the SDK sends the request to the Graph
	 * API. Package-private here; the SDK's method is public.
	 */
	Response executeAndWait()
	{
		if (session == null || !session.isOpened())
		{
			return (new Response(null, new FacebookRequestError(new IllegalStateException("Session is not open"))));
		}
		if (httpMethod == HttpMethod.GET && "me".equals(graphPath))
		{
			Map<String, Object> user = new HashMap<String, Object>();
			user.put("id", "100001");
			user.put("name", "Usuario de prueba");
			user.put("email", "usuario@example.com");
			return (new Response(new GraphUser(user), null));
		}
		if (httpMethod == HttpMethod.POST && "me/photos".equals(graphPath))
		{
			File dir = new File(session.context.getFilesDir(), "facebook");
			dir.mkdirs();
			File photo = new File(dir, "photo" + dir.list().length + ".png");
			try (FileOutputStream out = new FileOutputStream(photo))
			{
				((Bitmap) parameters.getParcelable("picture")).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			catch (IOException e)
			{
				return (new Response(null, new FacebookRequestError(e)));
			}
			return (new Response(null, null));
		}
		return (new Response(null, new FacebookRequestError(new UnsupportedOperationException(httpMethod + " " + graphPath))));
	}
}
