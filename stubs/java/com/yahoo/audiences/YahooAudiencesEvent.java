// Stand-in for the Yahoo Audiences SDK (com.yahoo.audiences): event kinds.
package com.yahoo.audiences;

public enum YahooAudiencesEvent {
    AD_CLICK
}
