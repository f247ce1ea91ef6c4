// Stand-in for the Aliyun player SDK (com.aliyun.player.bean.ErrorInfo): the code and message of
// a player failure, handed to IPlayer.OnErrorListener.
package com.aliyun.player.bean;

public class ErrorInfo {

    private ErrorCode code;
    private String msg;

    public ErrorCode getCode() {
        return code;
    }

    public void setCode(ErrorCode code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
