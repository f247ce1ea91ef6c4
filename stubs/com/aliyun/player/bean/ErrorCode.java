// Stand-in for the Aliyun player SDK (com.aliyun.player.bean.ErrorCode): why a player failed,
// with the numeric value the SDK reports for it.
package com.aliyun.player.bean;

public enum ErrorCode {
    /** The media could not be fetched (no connection, unknown host, HTTP error status). */
    ERROR_NETWORK_UNKNOWN(0x20010001),
    /** The media was fetched but is not a stream the player can open. */
    ERROR_DEMUXER_OPENSTREAM(0x20030001);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
