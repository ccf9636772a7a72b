// Stand-in for the Alipay SDK's PayTask (billing, not rebuilt): every payment answers cancelled (6001);
// only test code may set another answer (resultStatus).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** resultStatus of every answer: 6001 = the user cancelled. Tests alone set "9000" (paid). */
    public static volatile String resultStatus = "6001";
    /** The last order string handed to pay(), for tests. */
    public static volatile String lastOrder;

    public PayTask(Activity activity) {
    }

    /** Answers at once in the SDK's form: resultStatus={..};memo={..};result={..} */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrder = orderInfo;
        String status = resultStatus;
        String memo = "9000".equals(status) ? "" : "用户中途取消";
        String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
