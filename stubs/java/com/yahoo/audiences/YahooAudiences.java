// Stand-in for the Yahoo Audiences SDK (com.yahoo.audiences): event logging.
package com.yahoo.audiences;

import java.util.Map;

public class YahooAudiences {
    public static void logEvent(YahooAudiencesEvent event, Map<String, Object> parameters) { }
}
