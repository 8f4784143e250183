package com.obdator.lexiu.entity.event;

/**
 * 隐藏地图定位控件
 */
public class VisibleEvent {
}
