// Stand-in for Fast Android Networking's request priority (com.androidnetworking.common.Priority). The
// stand-in hands every request to OkHttp in the order made, so the priority is only kept on the request.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
