/*
 * The result of submitting an order: a common ObjBean plus Alipay and WeChat parameter blocks.
 * Callers read the block that matches the chosen payment. A block that is absent stays null, so
 * check each one before use. Apart from packageWeChat, every field is read-only.
 */
package com.ellaza.zswq.app.bean;

/**
 * 提交订单后的支付信息：obj.key 为订单号；alipayObj 支付宝参数，weChatObj 微信参数（在线支付时才有）
 */
public class OrderPayBean {
	private ObjBean obj;
	private AliPayObjBean alipayObj;
	private weChatObjBean weChatObj;

	public ObjBean getObj() {
		return obj;
	}

	public AliPayObjBean getAlipayObj() {
		return alipayObj;
	}

	public weChatObjBean getWeChatObj() {
		return weChatObj;
	}

	public static class ObjBean {
		private String key;

		public String getKey() {
			return key;
		}
	}

	/**
	 * Field names keep their underscores, such as seller_id and total_fee. Any mapping that
	 * matches fields by name would stop filling them if they were renamed.
	 */
	public static class AliPayObjBean {
		private String partner;
		private String seller_id;
		private String subject;
		private String body;
		/**
		 * total_fee is a string and is neither parsed nor formatted here.
		 */
		private String total_fee;
		private String notify_url;
		private String out_trade_no;
		private String rsa_private;

		public String getPartner() {
			return partner;
		}

		public String getSeller_id() {
			return seller_id;
		}

		public String getSubject() {
			return subject;
		}

		public String getBody() {
			return body;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public String getNotify_url() {
			return notify_url;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public String getRsa_private() {
			return rsa_private;
		}
	}

	/** "package" 是 Java 关键字，由调用方从 JSON 取出后 setPackageWeChat */
	public static class weChatObjBean {
		private String appid;
		private String partnerid;
		private String prepayid;
		private String packageWeChat;
		private String noncestr;
		/**
		 * timestamp and noncestr are kept as strings, not numbers.
		 */
		private String timestamp;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getPackageWeChat() {
			return packageWeChat;
		}

		public void setPackageWeChat(String packageWeChat) {
			this.packageWeChat = packageWeChat;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getSign() {
			return sign;
		}
	}
}
