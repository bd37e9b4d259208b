/*
 * Two display modes as enum constants: feedback or web view.
 */
package com.norvinex.appbooster.jar;

public enum DisplayMode {
	
	FEEDBACK,
	
	WEBVIEW, 
}
