package com.ellaza.zswq.app.bean;

/**
 * 首页活动项；首页只在类型声明里用到，不读取字段
 */
public class ActBean {
}
