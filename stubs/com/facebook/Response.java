package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): a request's answer,
 * either a graph object or an error.
 */
public class Response
{
	private final Object graphObject;

	private final FacebookRequestError error;

	Response(Object graphObject, FacebookRequestError error)
	{
		this.graphObject = graphObject;
		this.error = error;
	}

	public <T> T getGraphObjectAs(Class<T> graphObjectClass)
	{
		// A plain cast; the Facebook SDK builds a typed proxy instead.
		return (graphObjectClass.cast(graphObject));
	}

	public FacebookRequestError getError()
	{
		return (error);
	}
}
