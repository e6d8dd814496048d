/*
 * Stand-in for the MobileCore SDK's callback that is told when a shown ad closes.
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {

    enum TYPE {
        CLOSED
    }

    void onConfirmation(TYPE type);
}
