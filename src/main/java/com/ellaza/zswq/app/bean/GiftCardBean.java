package com.ellaza.zswq.app.bean;

/**
 * @description 礼品卡的实体类
 * 
 */
public class GiftCardBean {
}
