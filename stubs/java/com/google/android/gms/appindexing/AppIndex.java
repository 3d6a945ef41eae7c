// Stand-in for Google app indexing (com.google.android.gms.appindexing): the app indexing API; starting and ending an action do nothing here.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {
    public static final Object API = new Object();
    public static final AppIndex AppIndexApi = new AppIndex();

    public void start(GoogleApiClient client, Action action) { }

    public void end(GoogleApiClient client, Action action) { }
}
