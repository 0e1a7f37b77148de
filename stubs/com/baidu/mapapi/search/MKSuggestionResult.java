/*
 * Stand-in for the Baidu search SDK's MKSuggestionResult: a suggestion result type that MKSearchListener names; the
 * search replacement never produces one.
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
