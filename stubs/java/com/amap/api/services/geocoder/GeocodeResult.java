/* Plain stand-in for the AMap SDK (search): result of a forward geocode (never asked for by the code). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
