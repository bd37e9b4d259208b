/*
 * Exposes the SDK's READ and PUBLISH session authorization types as constants visible only inside
 * this package.
 */
package com.bradezo.facebook.login;

import com.facebook.internal.SessionAuthorizationType;

/**
 * Authorization types (READ/PUBLISH)
 */
class AuthorizationTypes 
{
	final static SessionAuthorizationType readAuthorization  = SessionAuthorizationType.READ;
  final static SessionAuthorizationType publishAuthorization  = SessionAuthorizationType.PUBLISH;
}
