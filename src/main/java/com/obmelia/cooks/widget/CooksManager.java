package com.obmelia.cooks.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the order message list (OrderMessageFragment) that new order data arrived, for example from a push message.
 * drawLayoutUpdate may be called from any thread; the listeners run on the main thread.
 */
public class CooksManager {

    private static volatile CooksManager sInstance;

    private final List<DralayoutManagerListener> mListeners = new CopyOnWriteArrayList<>();

    CooksManager() {
    }

    public static CooksManager getInstance() {
        if (sInstance == null) {
            synchronized (CooksManager.class) {
                if (sInstance == null) {
                    sInstance = new CooksManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Adding a listener that is already registered does nothing.
     */
    public void addListener(DralayoutManagerListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(DralayoutManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Calls onDrawLayoutUpdate on every registered listener: at once when called on the main
     * thread, otherwise posted to it.
     */
    public void drawLayoutUpdate() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyListeners();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners();
                }
            });
        }
    }

    private void notifyListeners() {
        for (DralayoutManagerListener listener : mListeners) {
            listener.onDrawLayoutUpdate();
        }
    }

    public interface DralayoutManagerListener {
        void onDrawLayoutUpdate();
    }
}
