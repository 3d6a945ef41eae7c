// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.initialization): the SDK's initialization status.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus { }
