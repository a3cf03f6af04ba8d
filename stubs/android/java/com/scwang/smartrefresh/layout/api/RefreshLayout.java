/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's calls. */
package com.scwang.smartrefresh.layout.api;

/** The refresh container as the listeners see it. */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    /** true: no more data, pulling up no longer loads more; false: loading more is possible again. */
    RefreshLayout setLoadmoreFinished(boolean finished);
}
