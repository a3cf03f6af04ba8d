/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A view shown at the bottom while loading more. */
public interface RefreshFooter {

    View getView();
}
