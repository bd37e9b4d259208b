/*
 * Resolves a notification URL off the main thread behind a cancelable loading dialog, then opens
 * the result with a view intent and refreshes the owning adapter.
 */
package com.norvinex.appbooster.jar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.norvinex.appbooster.jar.notification.Localizer;
import com.norvinex.appbooster.jar.notification.NetworkUtils;

final class UrlResolveTask extends AsyncTask<String, String, String>
{

	final NotificationAdapter owner;

	private ProgressDialog progressDialog = null;

	UrlResolveTask( NotificationAdapter pOwner )
	{
		this.owner = pOwner;
	}

	protected String doInBackground( String... params ) {
		// When there is no dialog, because showing it failed in onPreExecute, no resolution
		// happens and onPostExecute also returns early.
		if ( this.progressDialog == null )
			return null;
		// Only the first parameter is used.
		return NetworkUtils.resolveRedirect( this.owner.context, params[0] );
	}

	protected void onPostExecute( String result ) {
		// Nothing opens if the user dismissed the dialog meanwhile, or, once the dialog is
		// closed, if resolution returned null.
		if ( this.progressDialog == null || ! this.progressDialog.isShowing() )
			return;
		this.progressDialog.dismiss();
		if ( result == null )
			return;
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( result ) );
		// NEW_TASK is needed because the adapter's context is not known to be an Activity.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		this.owner.context.startActivity( intent );
		this.owner.notifyDataSetChanged();
	}

	protected void onPreExecute() {
		try {
			this.progressDialog = ProgressDialog.show( this.owner.context, "", Localizer.getInstance( this.owner.context ).getString( "LOADING" ), true );
			this.progressDialog.setCancelable( true );
		} catch (Exception e) {
			Log.e( "doClickAsyncTask", "", e );
		}
	}

}
