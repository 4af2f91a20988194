/*
 * Holds the app's shared constants: ad-platform ids for several ad SDKs, preference and extra
 * keys, two int-valued enums and the storage directory paths. The literal string and int constants
 * are compile-time values. The three directory paths are computed by FileUtils and AppHelper when
 * the class is first initialised, at the latest when App.initAppDir reads them.
 */
package com.bramevio.uva.common;

import com.bramevio.uva.util.AppHelper;
import com.bramevio.uva.util.FileUtils;

public class MyConstants {
    /**
     * 2 is the value of EnumAdsPlatfrom.GDT below, where SSP is 1 and BDSSP is 3.
     */
    public static final int ADS_PLATFROM = 2;

    /**
     * 腾讯广点通配置信息
     */
    public static final String TX_GDT_APPID = "YOUR_GDT_APP_ID";
    public static final String TX_GDT_BannerPosID = "5010711467957133";
    public static final String TX_GDT_BannerPosID_B = "1030717407550142";
    public static final String TX_GDT_InterteristalPosID = "8080514447654363";
    public static final String TX_GDT_InterteristalPosID_B = "7020311467854392";
    public static final String TX_GDT_SPALSG_ID = "8060616497254584";
    public static final String TX_GDT_APPWallPosID = "2070816357022894";

    public static final String ADS_SPALSG_ID = "2764737";
    public static final String ADS_INTERSTITISL_ID = "2764739";
    public static final String ADS_INTERSTITISL_ID_B = "2764739";
    public static final String ADS_BANNER_ID = "2764736";
    public static final String ADS_BANNER_ID_B = "2764736";
    public static final String ADS_LUNBO_ID = "2403624";
    public static final String ADS_INFLIST_ID = "2750471";


    public static final String SSP_APP_KEY = "YOUR_SSP_APP_KEY";
    public static final String SSP_INTERSTITISL_ID = "2902283";
    public static final String SSP_BANNER_ID = "2902193";
    public static final String SSP_BANNER_ID_B = "2902211";
    public static final String SSP_SPALSH_ID = "2902214";

    /**
     * 百度广告参数
     */
    public static final String BD_APP_KEY = "YOUR_BD_APP_KEY";
    public static final String BD_SPLASG_ID = "lYnUa5MqQenr1cwxjMHNf5N9";
    public static final String BD_INTERSTITISL_ID = "PFOC0LbHBpOYP6quQW3mpF3G";
    public static final String BD_INTERSTITISL_ID_B = "ayaY5h2MuBySG18l1Z1G6rVl";

    public static final String BD_BANNER_ID = "ACQvqnwWCZ8UhmEnjgz33MbI";
    public static final String BD_BANNER_ID_B = "6eYNF6ejHCgNe5KEalW07Xde";
    public static final String BD_WALL_ID = "jx1FGbKQIelAgPR20qjI0vZG";


    /**
     * App.setUser and saveUserToLocal write the sid and the user JSON under the first two keys,
     * and App.autoLogin reads them back, so renaming them makes existing installs lose their saved
     * session.
     */
    public static final String PREF_KEY_SID = "PREF_KEY_SID";
    public static final String PREF_KEY_USER_JSON = "PREF_KEY_USER_JSON";
    public static final String KEY_IS_FIRST_OPEN = "KEY_IS_FIRST_OPEN";
    public static final String KEY_NO_VIEW_COUNT = "KEY_NO_VIEW_COUNT";

    public static final String CurrentIndex = "CurrentIndex";
    public static final String QuestionClassId = "QuestionClassId";

    public static final String QuestionType = "QuestionType";
    public static final String EXAMTIME = "EXAMTIME";
    public static final String EXAMSCORE = "EXAMSCORE";
    public static final String PageSize = "PageSize";

    public static final String QH_SPALSG_ID = "5uavuInDAl";
    public static final String QH_InterteristalID = "FFabFd8Xp7";
    public static final String QH_InterteristalID_B = "FFabFd8Xp7";
    public static final String QH_BannerID = "PaP6u9PXg4";
    public static final String QH_BannerID_B = "PaP6u9PXg4";

    /**
     * Each question mode carries a fixed int from 1 to 7, read through getValue; callers get that
     * value, not the ordinal, so reordering the constants keeps their numbers.
     */
    public static enum EnumQuestionType {
        Order(1),
        Ramdom(2),
        Chapter(3),
        Test(4),
        Collect(5),
        Error(6),
        Exclude(7);

        private int value;

        private EnumQuestionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns false for every constant.
         */
        public boolean isRest() {
            return false;
        }
    }

    /**
     * Ad platform ids 1 to 3, read through getValue; ADS_PLATFROM holds one of these numbers.
     */
    public static enum EnumAdsPlatfrom {
        SSP(1),
        GDT(2),
        BDSSP(3);

        private int value;

        private EnumAdsPlatfrom(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public boolean isRest() {
            return false;
        }
    }

    // 常量的路径
    public static final String DIR_APP_BASE = FileUtils.getCachePath();
    /**
     * DIR_APP_BASE must stay declared above this line: static fields initialise in text order, so
     * otherwise it would still be null here and the path would become "null/voice".
     */
    public static final String DIR_VOICE_PATH = DIR_APP_BASE + "/voice";
    /**
     * Unlike the voice directory, pictures go under AppHelper.getSDCardOrCachePath instead of
     * DIR_APP_BASE, so the two folders can sit under different roots.
     */
    public static final String DIR_PICTURE_PATH = AppHelper.getSDCardOrCachePath() + "/picture";
}
