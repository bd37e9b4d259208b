/*
 * Holds the layout identifier activity_share_image as a named integer constant.
 */
package com.fenbetec.shareimage;

public final class LayoutIds
{

    public static final int activity_share_image = 0x7f0d0002;

}
