package com.obdator.lexiu.entity.event;

/**
 * 用户红包界面关闭事件
 */
public class RemoveUserBagViewEvent {
}
