// Stand-in for the Aliyun player SDK (com.aliyun.player.AliPlayerFactory): makes the players.
// Here every player is a ClockPlayer, which opens the media but decodes and draws nothing.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new ClockPlayer();
    }
}
