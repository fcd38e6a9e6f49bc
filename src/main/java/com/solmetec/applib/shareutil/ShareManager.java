/*
 * Holds one global share configuration set by init, along with a flag recording that init has run.
 */
package com.solmetec.applib.shareutil;

public class ShareManager {
    private static boolean isInit = false;
    public static ShareConfig CONFIG;

    /**
     * 初始化分享配置
     *
     * @param config 配置信息
     */
    public static void init(ShareConfig config) {
        isInit = true;
        CONFIG = config;
    }
}
