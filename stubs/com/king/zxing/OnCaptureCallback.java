// Stand-in for ZXingLite 1.x (com.king.zxing): the callback that receives a scanned text.
package com.king.zxing;

public interface OnCaptureCallback {

    /**
     * A scan produced text. True means the receiver handled it, so the helper does not go on
     * with its own default handling.
     */
    boolean onResultCallback(String result);
}
