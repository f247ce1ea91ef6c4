/*
 * Receives the outcome of an upload: the raw server reply on success, or an error message.
 */
package com.cysator.riverchief.framework.util.upload;

/**
 * 上传结果回调
 */

public interface UploadCallback {

    void onSuccess(String result);

    void onFailure(String message);

}
