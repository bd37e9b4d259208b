/*
 * Named integer constants for the view and menu item identifiers listed below.
 */
package com.fenbetec.shareimage;

public final class ViewIds
{

    public static final int button = 0x7f0700bc;
    public static final int buttonwas = 0x7f0700bb;
    public static final int image = 0x7f0700ba;
    public static final int menu_settings = 0x7f0700bd;

}
