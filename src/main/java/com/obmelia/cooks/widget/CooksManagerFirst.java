package com.obmelia.cooks.widget;

/**
 * Tells the home page (FirstFragment) that new order data arrived, for example from a push message.
 * It works as CooksManager does, with a list of listeners of its own.
 */
public class CooksManagerFirst extends CooksManager {

    private static volatile CooksManagerFirst sInstance;

    private CooksManagerFirst() {
    }

    public static CooksManagerFirst getInstance() {
        if (sInstance == null) {
            synchronized (CooksManagerFirst.class) {
                if (sInstance == null) {
                    sInstance = new CooksManagerFirst();
                }
            }
        }
        return sInstance;
    }
}
