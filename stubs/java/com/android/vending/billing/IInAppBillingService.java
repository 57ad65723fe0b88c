package com.android.vending.billing;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the Play Store's in-app billing service interface, which the billing library binds
 * to and which ships in Google's billing client, not served here. No Play Store runs on this
 * machine, so no binder is a billing service: the library stays uninitialised and answers
 * unpaid.
 */
public interface IInAppBillingService extends IInterface {

    class Stub {

        public static IInAppBillingService asInterface(IBinder binder) {
            return null;
        }
    }
}
