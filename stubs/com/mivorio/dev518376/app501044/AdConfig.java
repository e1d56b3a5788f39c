// Stand-in for the ad network's configuration, which is not rebuilt here: the placements named.
package com.mivorio.dev518376.app501044;

public final class AdConfig {
    public enum AdPlacement {
        CONTENT
    }
}
