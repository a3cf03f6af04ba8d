/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's calls. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Refresh header showing a line of text. */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF666666);
        // The text is fixed here; the library's header changes it with the pull state and shows an
        // arrow.
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        return this;
    }
}
