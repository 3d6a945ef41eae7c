// Stand-in for Google app indexing (com.google.android.gms.appindexing): a user action on a thing.
package com.google.android.gms.appindexing;

/**
 * The Builder ignores every argument, and build() returns an Action that carries nothing.
 */
public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    public static class Builder {
        public Builder(String actionType) { }

        public Builder setObject(Thing thing) {
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
