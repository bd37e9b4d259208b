package com.bradezo.facebook.login;

/**
 * Status listener without further events of its own
 */
public interface BasicStatusListener extends StatusListener
{
}
