/*
 * Holds the gateway's service name as a shared string constant.
 */
package com.yd.common.constant;

/**
 * 服务名称常量
 */
public class ServerNameConstants {

    public static final String ydGateway = "yd-gateway";
}
