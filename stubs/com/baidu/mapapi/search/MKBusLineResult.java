/*
 * Stand-in for the Baidu search SDK's MKBusLineResult: a bus line detail result type that MKSearchListener names; the
 * search replacement never produces one.
 */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
