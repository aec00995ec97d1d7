/* Stand-in for the host runtime's plug-in base: the host sets mApplicationContext when it loads the feature. */
package io.dcloud.common.DHInterface;

import android.content.Context;

public class StandardFeature {
    public Context mApplicationContext;
}
