/*
 * Lets the tuner tab ask its host to request microphone permission.
 */
package com.renvinex.mianfeitiaoyinqi.interfaces;

public interface TunerCallBack {
    void initPermission();
}
