/*
 * Final class in the resources package with no members.
 */
package com.bradezo.resources;

public final class ResourceRoot {
}
