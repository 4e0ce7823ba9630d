// Stand-in for PictureSelector 2.x (com.luck.picture.lib): album theme colours.
package com.luck.picture.lib.style;

public class PictureParameterStyle {
    public boolean isChangeStatusBarFontColor;
    public int pictureStatusBarColor;
    public int pictureTitleBarBackgroundColor;
}
