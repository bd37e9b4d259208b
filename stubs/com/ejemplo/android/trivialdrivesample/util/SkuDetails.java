// Stand-in for the in-app billing helper's SKU details (app-store billing service): the code only
// declares a field of this type.
package com.ejemplo.android.trivialdrivesample.util;

/**
 * Has no members, unlike the sample's, which holds price and title.
 */
public class SkuDetails {
}
