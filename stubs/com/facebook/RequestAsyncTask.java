package com.facebook;

import android.os.AsyncTask;

/**
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): runs a request off the
 * main thread and hands its answer to the request's callback there.
 */
public class RequestAsyncTask extends AsyncTask<Void, Void, Response>
{
	private final Request request;

	public RequestAsyncTask(Request request)
	{
		this.request = request;
	}

	@Override
	protected Response doInBackground(Void... params)
	{
		return (request.executeAndWait());
	}

	@Override
	protected void onPostExecute(Response response)
	{
		// Unlike the Facebook SDK, a request without a callback throws here.
		request.callback.onCompleted(response);
	}
}
