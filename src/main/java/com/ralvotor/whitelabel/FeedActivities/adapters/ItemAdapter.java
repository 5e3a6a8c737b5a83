/*
 * Shows an array of Category entries as rows of text in a list, marking the one whose id equals a
 * given selected id. getView reuses recycled row views through an ItemHolder stored in the view's
 * tag, and sets the row background on every bind.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.sandesh.R;

public class ItemAdapter extends BaseAdapter {
    private Category[] items; // list of entries in adapter
    private Context context;
    private int layoutResId;
    private String selectedId;
    public ItemAdapter(){

    }

    public ItemAdapter(Context context, int layoutResId,Category[] items, String selectedId) {
        this.items = items;
        this.context = context;
        this.layoutResId=layoutResId;
        // String concatenation turns a null argument into the text "null", so the stored value is
        // a non-null string either way.
        this.selectedId = ""+selectedId;

    }

    public Category getEntry(int position) {
        return items[position];
    }

    @Override
    public int getCount() {
        // An empty array gives 0.
        return (items.length>0)?items.length:0;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder item = null;

        // Only a fresh row is inflated and looked up; recycled rows get their TextView back from
        // the tag.
        if (convertView == null) {
            item = new ItemHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView =  inflater.inflate(layoutResId, null);
            item.textView  = (TextView) convertView.findViewById(R.id.textDetails);

            convertView.setTag(item);
        } else {
            item = (ItemHolder) convertView.getTag();
        }
        item.textView.setText(""+items[position].name);
        // highlight the currently selected entry
        if(selectedId!=null && selectedId.equals(items[position].id)){
            item.textView.setBackgroundColor(ContextCompat.getColor(context,R.color.black_translucent));
        }else {
            item.textView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }

        return convertView;
    }

    public class ItemHolder {
        private TextView textView;
    }
}
