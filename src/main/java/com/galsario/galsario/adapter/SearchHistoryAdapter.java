/*
 * Shows past search terms as text rows, taking each String from the list given at construction and
 * reusing rows through a view holder kept in the row's tag.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsario.galsario.R;

import java.util.List;

//搜索历史适配器
public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private SearchHistoryViewHolder holder;
    private List<String> historyList;

    public SearchHistoryAdapter(Context context, List<String> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new SearchHistoryViewHolder();
            convertView = View.inflate(context, R.layout.item_search_history, null);
            // Setting the tag before filling textView works because the tag refers to this same
            // holder object.
            convertView.setTag(holder);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_history_content);
        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }

        // getCount already calls size on historyList, so a null list fails there before reaching
        // this point; the guard only decides whether text is set.
        if (historyList!=null && historyList.size() > 0) {
            holder.textView.setText(historyList.get(position));
        }

        return convertView;
    }

    class SearchHistoryViewHolder {
        TextView textView;
    }
}
