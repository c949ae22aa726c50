/*
 * Shows user search results as RecyclerView rows in item_search_recyclerview, casting each raw
 * item to FriendUser. Each row gets the avatar, the name, the signature with a fallback tip when
 * it is empty, and a gender icon.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.FriendUser;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

public class SearchUserAdapter extends BaseRecyclerViewAdapter {

    public SearchUserAdapter(RecyclerView recyclerView, List datas) {
        super(recyclerView, datas);
    }

    @Override
    public void bindData(BaseRecyclerViewAdapter.BaseViewHolder holder, Object object, int position) {

        // The list is untyped, so any element that is not a FriendUser throws ClassCastException
        // here.
        FriendUser  data = (FriendUser) object;

        CircleImageView iv_header = (CircleImageView) holder.findView(R.id.iv_search_header);
        if(data != null && !data.equals("")) {
            ImageLoader.loadHeaderImage(context, data.u_url, iv_header);

            TextView textViewName = (TextView) holder.findView(R.id.tv_name);
            textViewName.setText(data.u_name);

            TextView textViewSignature = (TextView) holder.findView(R.id.tv_signature);
            // A null or empty signature is replaced by the signature_tip string, so the line is
            // never blank.
            textViewSignature.setText(TextUtils.isEmpty(data.u_signature) ? context.getString(R.string.signature_tip) : data.u_signature);

            // u_sex 0 picks the woman icon and 1 the man icon; any other value leaves the icon as
            // this recycled row last had it.
            if (data.u_sex == 0) {
                ImageView imageViewGender = (ImageView) holder.findView(R.id.iv_gender);
                imageViewGender.setImageResource(R.mipmap.icon_sex_woman);
            } else if (data.u_sex == 1) {
                ImageView imageViewGender = (ImageView) holder.findView(R.id.iv_gender);
                imageViewGender.setImageResource(R.mipmap.icon_sex_man);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_recyclerview;
    }
}
