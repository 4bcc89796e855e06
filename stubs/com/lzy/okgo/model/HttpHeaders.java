/*
 * Stand-in for OkGo's HttpHeaders: an ordered set of request headers.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
