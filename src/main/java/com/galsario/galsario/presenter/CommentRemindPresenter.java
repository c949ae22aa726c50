/*
 * Fetches how many comments on a product are still unreviewed and hands the result to a
 * CommentRemindView. loadRemindCount passes an UnreviewedCountApi request to the inherited
 * subscribe, and an anonymous ResultSubscriber handles the reply. A reply with code 200 is mapped
 * by Gson into a NumberResponse for showRemindCount, and 201 goes to showEmpty. Any other code, or
 * a reply that cannot be parsed, ends in showError. No start or finish hook is sent to the view.
 */
package com.galsario.galsario.presenter;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.api.UnreviewedCountApi;
import com.galsario.galsario.model.NumberResponse;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.CommentRemindView;

public class CommentRemindPresenter extends BasePresenter<CommentRemindView> {
  public CommentRemindPresenter(CommentRemindView view) {
    attachView(view);
  }

  /**
   * 获取提醒评论个数
   */
  public void loadRemindCount(int productId) {
    Logger.printInfo("获取提醒评论个数");
    subscribe(new UnreviewedCountApi().loadUnreviewedCount(productId), new ResultSubscriber<JsonObject>() {
      @Override public void onStart() {
        super.onStart();
      }

      @Override public void onFailure(String code, String message) {
        Logger.printInfo("获取提醒评论个数json：" + code + message);
        view.showError(code, message);
      }

      @Override public void onSuccess(JsonObject json) {
        Logger.printInfo("获取提醒评论个数json：" + json.toString());
        try {
          // The Gson tree is turned back into text so org.json can read it. If either "code" or
          // "message" is missing, the JSONException goes to the catch, even when the code is 200.
          JSONObject jsonObject = new JSONObject(json.toString());
          int code = jsonObject.getInt("code");
          String message = jsonObject.getString("message");
          Logger.printInfo("获取提醒评论个数code:" + code);
          if ("200".equals(code + "")) {
            NumberResponse reviewResponse =
                new Gson().fromJson(json.toString(), NumberResponse.class);
            view.showRemindCount(reviewResponse);
          } else if ("201".equals(code + "")) {
            view.showEmpty();
          } else {
            // Other codes reuse this subscriber's onFailure, so they are logged and shown like
            // transport failures. For example, code 500 reaches showError("500", message).
            onFailure(code + "", message);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          // A reply that can't be parsed is reported as code "0".
          onFailure(0 + "", "网络异常");
        }
      }

      @Override public void onCompleted() {
        super.onCompleted();
      }
    });
  }
}
