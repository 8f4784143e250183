package com.obdator.lexiu.entity.request;

/**
 * 请求参数包装基类
 */
public class BaseRequest {
}
