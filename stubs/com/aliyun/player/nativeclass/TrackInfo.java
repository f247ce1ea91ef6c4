// Stand-in for the Aliyun player SDK (com.aliyun.player.nativeclass.TrackInfo): one rendition of
// a VOD stream, i.e. its index, its definition label and the URL that plays it.
package com.aliyun.player.nativeclass;

public class TrackInfo {

    public int index;
    public String vodDefinition;
    public String vodPlayUrl;
}
