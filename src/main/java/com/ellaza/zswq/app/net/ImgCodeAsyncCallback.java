package com.ellaza.zswq.app.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 图片验证码回调：onSuccess 收到验证码图片的字节。
 */
public abstract class ImgCodeAsyncCallback extends AsyncHttpResponseHandler {
}
