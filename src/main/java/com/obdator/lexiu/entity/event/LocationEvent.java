package com.obdator.lexiu.entity.event;

/**
 * Posted by App when the first location fix has arrived.
 */
public class LocationEvent {
}
