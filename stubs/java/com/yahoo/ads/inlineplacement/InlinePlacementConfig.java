// Stand-in for the Yahoo Mobile SDK (com.yahoo.ads.inlineplacement): an inline placement's configuration.
package com.yahoo.ads.inlineplacement;

import java.util.List;

public class InlinePlacementConfig {
    public InlinePlacementConfig(String placementId, Object requestMetadata, List<AdSize> adSizes) { }
}
