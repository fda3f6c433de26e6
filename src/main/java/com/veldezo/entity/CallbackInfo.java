package com.veldezo.entity;

/**
 * 登录回调信息
 */
public class CallbackInfo {
}
