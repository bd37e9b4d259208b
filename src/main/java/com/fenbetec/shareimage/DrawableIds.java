/*
 * Named integer constants, one for each drawable identifier the code refers to.
 */
package com.fenbetec.shareimage;

public final class DrawableIds
{

    public static final int ic_action_search = 0x7f020103;
    public static final int ic_launche = 0x7f020104;
    public static final int sample_wallpaper = 0x7f020154;

}
