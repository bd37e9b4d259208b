/*
 * Final class with no members, so it offers nothing to call.
 */
package com.bradezo.admoblibrary;

public final class AdmobPlaceholder 
{
}
