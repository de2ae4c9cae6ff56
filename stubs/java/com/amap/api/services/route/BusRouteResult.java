/* Plain stand-in for the AMap SDK (search): a route result type the code only names in its listener. */
package com.amap.api.services.route;

public class BusRouteResult {
}
