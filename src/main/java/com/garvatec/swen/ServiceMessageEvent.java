/*
 * Carries six independent Boolean flags. The setters take a primitive boolean, so once a flag is
 * set it cannot be put back to null.
 */
package com.garvatec.swen;

// A flag a sender doesn't set stays null, so the service keeps its own value for it.
public class ServiceMessageEvent {
    private Boolean appForeground;
    private Boolean superSearch;
    private Boolean ssButton;
    private Boolean ssToast;
    private Boolean ssNotification;
    private Boolean everySearch;

    /**
     * Null-check before unboxing: an unset flag returns null, and auto-unboxing null into a
     * boolean throws NullPointerException.
     */
    public Boolean getAppForeground() { return appForeground; }

    public void setAppForeground(boolean appForeground) { this.appForeground = appForeground; }

    public Boolean getSuperSearch() { return superSearch; }

    public void setSuperSearch(boolean superSearch) { this.superSearch = superSearch; }

    public Boolean getSsButton() { return ssButton; }

    public void setSsButton(boolean ssButton) { this.ssButton = ssButton; }

    public Boolean getSsToast() { return ssToast; }

    public void setSsToast(boolean ssToast) { this.ssToast = ssToast; }

    public Boolean getSsNotification() { return ssNotification; }

    public void setSsNotification(boolean ssNotification) { this.ssNotification = ssNotification; }

    public Boolean getEverySearch() { return everySearch; }

    public void setEverySearch(boolean everySearch) { this.everySearch = everySearch; }
}
