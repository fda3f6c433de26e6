package com.veldezo.entity;

/**
 * 消费游戏币的信息
 */
public class ConsumptionGameGold {
}
