package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's GeoCodeResult (address to coordinates). The stand-in
 * GeoCoder does no forward geocoding, so none is ever delivered.
 */
public class GeoCodeResult extends SearchResult {
}
