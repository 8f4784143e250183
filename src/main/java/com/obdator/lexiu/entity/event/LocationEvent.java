package com.obdator.lexiu.entity.event;

/**
 * Posted (sticky) by MainActivity when the location fix it asked for at its start has arrived.
 */
public class LocationEvent {
}
