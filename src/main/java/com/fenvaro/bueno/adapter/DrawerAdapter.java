package com.fenvaro.bueno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.bueno.R;

/**
 * Rows of the navigation drawer: each row shows titles[position] with icons[position] beside it.
 */
public class DrawerAdapter extends BaseAdapter {

    private Context mContext;
    private String[] titles;
    private int[] icons;

    public DrawerAdapter(Context mContext, String[] titles, int[] icons) {
        this.mContext = mContext;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drawer_list_item, parent, false);
            holder = new ViewHolder();
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_drawer_title);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_drawer_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_title.setText(titles[position]);
        // A title without a matching icon shows none.
        if (icons != null && position < icons.length) {
            holder.img_icon.setImageResource(icons[position]);
        } else {
            holder.img_icon.setImageDrawable(null);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView txt_title;
        ImageView img_icon;
    }
}
