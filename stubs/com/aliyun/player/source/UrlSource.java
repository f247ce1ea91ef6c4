// Stand-in for the Aliyun player SDK (com.aliyun.player.source.UrlSource): the address of a
// media file that a player is given as its data source.
package com.aliyun.player.source;

public class UrlSource {

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
