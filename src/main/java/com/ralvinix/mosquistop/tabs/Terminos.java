/*
 * Shows the static terms layout; pressing back closes it and returns to the previous screen.
 */
package com.ralvinix.mosquistop.tabs;

import android.app.Activity;
import android.os.Bundle;

import com.ralvinix.mosquistop.R;

public class Terminos extends Activity {
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terminos);
	}
	@Override
	public void onBackPressed() {
		Terminos.this.finish();
		super.onBackPressed();
	}
}
