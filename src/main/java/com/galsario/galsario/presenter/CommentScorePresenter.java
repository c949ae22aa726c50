/*
 * Loads review scores for a parameter map and runs a CommentScoreView through one load cycle.
 * loadCommentScore gives an AnchorReviewApi request to the inherited subscribe. The subscriber's
 * onStart and onCompleted each call a view hook around the request. onSuccess reads the reply's
 * integer code and its message with org.json, and only code 200 is deserialized by Gson into a
 * ReviewResponse. Code 201, other codes and parse failures each take their own route to the view.
 */
package com.galsario.galsario.presenter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.api.AnchorReviewApi;
import com.galsario.galsario.model.ReviewResponse;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view2.CommentScoreView;

/**
 * Loads review scores through AnchorReviewApi and routes the reply to the view by its "code"
 * field.
 */
public class CommentScorePresenter extends BasePresenter<CommentScoreView> {
  public CommentScorePresenter(CommentScoreView view) {
    attachView(view);
  }

  /**
   * 获取评价评分评论
   */
  public void loadCommentScore(Map<String, Object> params) {
    Logger.printInfo("获取评价评分评论");
    subscribe(new AnchorReviewApi().getDiscussions(params),
        new ResultSubscriber<JsonObject>() {
          @Override public void onStart() {
            super.onStart();
            // Paired with onCommentScoreFinish in onCompleted, so start and finish stay balanced.
            view.onCommentScoreStart();
          }

          @Override public void onFailure(String code, String message) {
            Logger.printInfo("获取评价评分评论json：" + code + message);
            view.showError(code, message);
          }

          @Override public void onSuccess(JsonObject json) {
            Logger.printInfo("获取评价评分评论json：" + json.toString());
            try {
              // The reply is parsed again from its string form. getInt and getString throw if
              // "code" or "message" is absent, so even a 200 reply needs a message to count as a
              // success.
              JSONObject jsonObject = new JSONObject(json.toString());
              int code = jsonObject.getInt("code");
              String message = jsonObject.getString("message");
              Logger.printInfo("获取评价评分评论code:" + code);
              // The int code is compared as text. For example, 200 becomes "200" and matches this
              // branch.
              if ("200".equals(code + "")) {
                ReviewResponse reviewResponse =
                    new Gson().fromJson(json.toString(), ReviewResponse.class);
                view.showCommentScore(reviewResponse);
              } else if ("201".equals(code + "")) {
                // Code 201 is not an error: the view is told there are no scores to show.
                view.onCommentScoreEmpty();
              } else {
                // Codes other than 200 and 201 are passed to this subscriber's onFailure. For
                // example, 403 ends as showError("403", message).
                onFailure(code + "", message);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              // Parse errors are shown with the code "0" instead of a server code.
              onFailure(0 + "", "网络异常");
            }
          }

          @Override public void onCompleted() {
            super.onCompleted();
            view.onCommentScoreFinish();
          }
        });
  }
}
