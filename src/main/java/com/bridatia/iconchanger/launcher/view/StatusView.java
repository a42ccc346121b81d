/*
 * Enum of two view states, DEFAULT and RING, with no behavior.
 */
package com.bridatia.iconchanger.launcher.view;

public enum StatusView {DEFAULT,RING}
