// Stand-in for the Yahoo Mobile SDK (com.yahoo.ads): an error.
package com.yahoo.ads;

public class ErrorInfo { }
