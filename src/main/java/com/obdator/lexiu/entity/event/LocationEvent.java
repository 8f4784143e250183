package com.obdator.lexiu.entity.event;

/**
 * Posted when a location fix has arrived: by App at start, by MainActivity when it opens.
 */
public class LocationEvent {
}
