package com.veldezo.entity;

/**
 * 支付信息
 */
public class SDKPaymentInfo {
}
