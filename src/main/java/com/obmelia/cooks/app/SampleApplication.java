/*
 * Startup class that hands control to Tinker's loader with all patch kinds enabled, running the
 * named application class as its delegate.
 */
package com.obmelia.cooks.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.obmelia.cooks.app.MyApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
