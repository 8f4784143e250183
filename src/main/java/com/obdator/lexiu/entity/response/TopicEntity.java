/*
 * Empty BaseEntity subtype with no fields, usable as a payload type for the response envelopes.
 */
package com.obdator.lexiu.entity.response;

public class TopicEntity extends BaseEntity {
}
