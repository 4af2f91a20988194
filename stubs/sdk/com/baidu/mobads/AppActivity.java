// Stand-in for the Baidu mobads SDK: the ad landing page is never opened here.
package com.baidu.mobads;

public class AppActivity {
    public enum ActionBarColorTheme { ACTION_BAR_WHITE_THEME }

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        // no landing page is ever opened, so the theme has nothing to colour
    }
}
