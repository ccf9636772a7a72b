package com.ellaza.zswq.app.bean;

/**
 * 首页推荐商品项；首页只在类型声明里用到，不读取字段
 */
public class LXProductBean {
}
