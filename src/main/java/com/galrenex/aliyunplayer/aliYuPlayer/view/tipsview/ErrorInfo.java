package com.galrenex.aliyunplayer.aliYuPlayer.view.tipsview;

/**
 * What the player view's tip currently reports: nothing, a lost connection, or a source the
 * player could not play.
 */
public enum ErrorInfo {
    Normal,
    UnConnectInternet,
    PlayError
}
