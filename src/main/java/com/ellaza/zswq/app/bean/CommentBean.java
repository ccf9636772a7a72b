package com.ellaza.zswq.app.bean;

/**
 * 评论（详情页评论列表的元素；招工/求职详情只持有空列表）
 */
public class CommentBean {
}
