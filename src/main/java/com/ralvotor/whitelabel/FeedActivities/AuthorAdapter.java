/*
 * Shows a list of NamedCount entries as rows, each with a name and an avatar picture. The entry's
 * name fills the text view, and its description is used as the avatar's image location. When the
 * description is empty, a bundled profile image is shown instead. Child views are found once per
 * new row and kept in a ViewHolder tag, so recycled rows skip the lookups.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.NamedCount;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AuthorAdapter   extends ArrayAdapter<NamedCount> {


    /**
     * The same list passed to the superclass, so getCount follows its current size.
     */
    private ArrayList<NamedCount> authors;
    private Context context;

    public AuthorAdapter(Context context, int textViewResourceId, ArrayList<NamedCount> authors) {
        super(context, textViewResourceId, authors);
        this.authors=authors;
        this.context=context;
    }

    @Override
    public int getCount() {

        return authors.size();
    }

    public class ViewHolder{
        public ImageView avatar;
        private TextView nameView;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A row is inflated on every call, but it is used only when no recycled view arrives;
        // otherwise the recycled view and its stored holder are used.
        rowView = inflater.inflate(R.layout.author_item,null);
        if(convertView==null){
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) rowView.findViewById(R.id.name);
            viewHolder.avatar=(ImageView)rowView.findViewById(R.id.author_image);

            rowView.setTag(viewHolder);

            convertView = rowView;
        }

        // Every row this adapter returns carries a ViewHolder tag set above, so a recycled view
        // always has one.
        ViewHolder holder =(ViewHolder)convertView.getTag();
        holder.nameView.setText(authors.get(position).name);

        String color = authors.get(position).description;

        holder.avatar.requestLayout();
        // An empty description shows the profile image; any other value is loaded by Picasso,
        // which shows the placeholder while loading and on error.
        if (!color.equalsIgnoreCase("")) {
            Picasso.with(getContext()).load(color).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.profile_default_image);
        }



        return convertView;
    }

}
