package com.amap.api.services.poisearch;

/** Stand-in for AMap search's VisualSearchResult (not served): no visual search is made here. */
public class VisualSearchResult {
}
