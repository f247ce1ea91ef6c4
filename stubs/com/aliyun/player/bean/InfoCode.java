// Stand-in for the Aliyun player SDK (com.aliyun.player.bean.InfoCode): the kinds of progress
// report a player sends through IPlayer.OnInfoListener.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition,
    BufferedPosition
}
