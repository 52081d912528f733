/*
 * Callbacks from the mine tab to its host about login, payment and membership.
 */
package com.renvinex.mianfeitiaoyinqi.interfaces;

public interface MineLisenter {
    void updateMember(boolean isMember);

    void startPayPop();

    /** 0 login, 1 membership. */
    void cancleLoginOrPay(int index);
}
