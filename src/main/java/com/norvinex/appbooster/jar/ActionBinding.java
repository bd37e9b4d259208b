/*
 * Holds a target object and the name of the method to call on it.
 */
package com.norvinex.appbooster.jar;

final class ActionBinding {

	Object target;
	String methodName;

}
