package com.norvinex.appbooster.jar;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Invocation of actions (public methods) bound to in-app notification items with type 11
 * when they are clicked.
 * <p>The invocation is implemented using the reflection API, so the corresponding classes
 * and methods must be excluded from ProGuard.
 * @see #invokeAction(String, String)
 */
final class ActionInvoker {

	/**
	 * Keyed by action mode. ConcurrentHashMap rejects null keys and values.
	 */
	private Map<String, ActionBinding> actions = new ConcurrentHashMap<String, ActionBinding>();

	/**
	 * Invokes the public method defined in the action binding indicated by the <tt>mode</tt>.
	 * @param pMode The identifier of the action binding.
	 * @param pParamString The optional parameter passed to the target method when invoked through reflection.
     */
	void invokeAction(String pMode, String pParamString) {
		// A null or empty mode, or one with no binding, is ignored without logging.
		if( pMode != null && pMode.length() > 0 )
		{
			/*
			 Retrieve the bindings of the target object and method that match this particular call.
			 */
			ActionBinding binding = actions.get( pMode );
			if( binding != null )
			{
				try
				{
					// getMethod finds only public methods taking exactly one String, and a null
					// parameter is passed as "". Exceptions thrown by the action arrive wrapped in
					// InvocationTargetException.
					binding.target.getClass().getMethod( binding.methodName, String.class ).invoke( binding.target, ( pParamString == null ? "" : pParamString ) );
					// The wall closes only after the action returns normally. Any failure below is
					// logged and leaves it open.
					NotificationsWall wall = NotificationsManager.getInstance().getWall();
					if( wall != null )
					{
						wall.close( false );
					}
				}
				catch ( IllegalArgumentException e )
				{
					Log.e( "af_InAppActionManager", "Error: ", e );
				}
				catch ( SecurityException e )
				{
					Log.e( "af_InAppActionManager", "Error: ", e );
				}
				catch ( IllegalAccessException e )
				{
					Log.e( "af_InAppActionManager", "Error: ", e );
				}
				catch ( InvocationTargetException e )
				{
					Log.e( "af_InAppActionManager", "Error: ", e );
				}
				catch ( NoSuchMethodException e )
				{
					Log.e( "af_InAppActionManager", "Error: ", e );
				}
			}
		}
	}

}
