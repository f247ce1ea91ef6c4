/*
 * One static helper for ending an RxJava 1 Subscription, guarded against null and repeat calls.
 */
package com.cysator.riverchief.framework.util;

import rx.Subscription;

public class RxUtils {

    /**
     * 取消订阅，null 或已取消的订阅不做处理
     */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
