package com.norlevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.data.object.Book;
import com.norlevo.truyentinh.R;
import com.norlevo.utils.UniversalImage;

import java.util.HashMap;

/**
 * One row per Book in the array. The position also serves as the item id.
 */
public class LeftFragmentAdapter extends BaseAdapter implements ListAdapter {

    private Context context;

    private Book[] mlistBook;

    private LayoutInflater mInflater;

    public LeftFragmentAdapter(Context context, Book[] list) {
        this.context = context;
        this.mlistBook = list;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mlistBook.length;
    }

    public Object getItem(int pos) {
        return mlistBook[pos];
    }

    public long getItemId(int pos) {
        return pos;
    }

    /* use helper class to avoid repeated "findViewById" lookups */
    private class ViewHolder {
        public TextView text;

        public ImageView image;

        public TextView content;
    }

    /* The ViewHolder Pattern Keeps references to views you will later modify. When the view
    renders, the app now already has access to the ViewHolder, and the ViewHolder holds the views
    you want to modify. The app now needs to modify only specific rows. This results even in slight
    performance gain. */
    public static HashMap<Integer, View> viewsa;

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        if (view == null) {
            // A row is inflated only when no recycled view is passed in. A recycled view already
            // carries its ViewHolder in the tag.
            view = mInflater.inflate(R.layout.left_fragment_item, null);
            holder = new ViewHolder();
            holder.text = (TextView)view.findViewById(R.id.left_fragment_item_title);
            holder.image = (ImageView)view.findViewById(R.id.left_fragment_item_image);
            holder.content = (TextView)view.findViewById(R.id.left_fragment_item_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // Every field is set on every call because a recycled row still shows the previous book.
        Book book = mlistBook[position];
        holder.text.setText(book.getNameBook());
        holder.content.setText(book.getInfoBook());
        // The image is loaded from the book's Url into this row's ImageView on each bind.
        UniversalImage.loadImageToView(book.Url, holder.image);
        return view;
    }

}
