package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's TencentLocationRequest (com.tencent.map.geolocation): the app
 * passes none, so it holds nothing.
 */
public final class TencentLocationRequest {
}
