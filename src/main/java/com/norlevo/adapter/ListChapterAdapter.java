package com.norlevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.data.object.Chapter;
import com.norlevo.truyentinh.R;
import com.norlevo.utils.UniversalImage;

public class ListChapterAdapter extends BaseAdapter implements ListAdapter {

    private Context context;

    private Chapter[] mlist;

    private LayoutInflater mInflater;

    /**
     * Position of the row drawn with the green check. It starts at 0, so the first chapter is
     * marked until setIndex is called.
     */
    private int mIndex = 0;

    public ListChapterAdapter(Context context, Chapter[] list) {
        this.context = context;
        this.mlist = list;
        mInflater = LayoutInflater.from(context);
        // UniversalImage.init runs with this context each time an adapter is built.
        UniversalImage.init(context);
    }

    public int getCount() {
        return mlist.length;
    }

    public Object getItem(int pos) {
        return mlist[pos];
    }

    public long getItemId(int pos) {
        return pos;
    }

    /* use helper class to avoid repeated "findViewById" lookups */
    private class ViewHolder {
        public TextView name;

        public ImageView image;
    }

    /**
     * This only stores the index. The check moves when the list next calls getView, for example
     * after notifyDataSetChanged.
     */
    public void setIndex(int index) {
        this.mIndex = index;
    }

    /* The ViewHolder Pattern Keeps references to views you will later modify. When the view
      renders, the app now already has access to the ViewHolder, and the ViewHolder holds the views
      you want to modify. The app now needs to modify only specific rows. This results even in slight
      performance gain. */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.diadiem_fragment_item, null);
            holder = new ViewHolder();
            holder.name = (TextView)view.findViewById(R.id.diadiem_fragment_item_name);
            holder.image = (ImageView)view.findViewById(R.id.diadiem_fragment_item_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        Chapter chap = mlist[position];
        holder.name.setText(chap.getNameChapter());
        // Both branches set the background, so a recycled row never keeps the check from another
        // position.
        if (mIndex == position) {
            holder.image.setBackgroundResource(R.drawable.icon_check_green);
        } else {
            holder.image.setBackgroundResource(R.drawable.icon_book);
        }
        return view;
    }
}
