/*
 * WeChat binding callbacks: start and finish hooks, success with a StringListResponse, and errors
 * with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface WechatBindView {
  public void onWechatBindStart();

  public void onWechatBindFinish();

  public void onWechatBindSuccess(StringListResponse response);

  public void onWechatBindError(String code, String message);

}
