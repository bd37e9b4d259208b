package com.bradezo.facebook.login;

/**
 * Actions that come as a pair of a start and a cleanup step
 */
interface PairedActions
{
	public void prepare();
	
	/**
	 * Cleanup counterpart of prepare, meant to follow it as its pair.
	 */
	public void release();
}
