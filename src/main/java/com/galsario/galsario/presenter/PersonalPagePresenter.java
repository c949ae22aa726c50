/*
 * Loads a user's personal page for a PersonalPageView, either from a local cache or from the
 * network. fetchPage reads the raw JsonObject reply with org.json to get its integer code and
 * message. A 200 reply is mapped by Gson, shown, and saved under the same key that loadLocalPage
 * reads, so a later cache load shows the last page fetched for that user. Code 201 shows an empty
 * page, and other codes or unreadable replies go to the error callback.
 */
package com.galsario.galsario.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galsario.galsario.model.PersonalPageResponse;
import com.galsario.galsario.api.PersonalPageApi;
import com.galsario.galsario.view2.PersonalPageView;
import com.galsario.galsario.callback.ResultSubscriber;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalPagePresenter extends BasePresenter<PersonalPageView> {

    public PersonalPagePresenter(PersonalPageView view) {
        attachView(view);
    }

    public void loadLocalPage(int u_id) {
        Logger.printInfo("个人主页本地缓存数据");
        // The key is the prefix plus the user id, so u_id 42 reads "personal_page_key42". The
        // loaded object goes to showPage without any check.
        PersonalPageResponse dynamicDetailsResponse2 = PrefsHelper.loadObject("personal_page_key" + u_id, PersonalPageResponse.class);
        view.showPage(dynamicDetailsResponse2);
    }

    public void fetchPage(final int u_id, Map<String, Object> options) {
        Logger.printInfo("个人主页请求网络获取数据");
        subscribe(new PersonalPageApi().getUserById(u_id, options),
                new ResultSubscriber<JsonObject>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.onPersonalPageStart();
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        view.onPersonalPageError(error, message);
                    }

                    @Override
                    public void onSuccess(JsonObject json) {
                        Logger.printInfo("个人主页json：" + json.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(json.toString());
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            Logger.printInfo("个人主页code:" + code);
                            // The int code is compared as a string. 200 maps and caches the page,
                            // 201 shows it as empty, and a code such as 500 calls onFailure("500",
                            // message).
                            if ("200".equals("" + code)) {
                                Gson gson = new Gson();
                                PersonalPageResponse dynamicDetailsResponse2 = gson.fromJson(json.toString(), PersonalPageResponse.class);
                                // The page is shown before it is saved, so if the save throws
                                // afterwards, the view already holds the page.
                                view.showPage(dynamicDetailsResponse2);
                                PrefsHelper.saveObject("personal_page_key" + u_id, dynamicDetailsResponse2);
                            } else if ("201".equals("" + code)) {
                                view.onPersonalPageEmpty();
                            } else {
                                onFailure("" + code, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing or non-numeric code, or a missing message, is reported as
                            // code "0" with a fixed message.
                            onFailure("0", "网络异常");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.onPersonalPageFinish();
                    }
                });
    }
}
