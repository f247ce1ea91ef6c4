package com.galrenex.aliyunplayer.aliYuPlayer.util;

/**
 * How the player view is shown: inside its screen (Small) or over the whole screen in landscape
 * (Full).
 */
public enum AliyunScreenMode {
    Small,
    Full
}
