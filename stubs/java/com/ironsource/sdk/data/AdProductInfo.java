package com.ironsource.sdk.data;

/**
 * Stand-in for the ironSource SDK's ad product info: the instance id an init failure is reported
 * for.
 */
public class AdProductInfo {
    public String instanceId;
}
