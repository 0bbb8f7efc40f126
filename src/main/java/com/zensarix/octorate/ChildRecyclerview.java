/*
 * Fills a RecyclerView with identical child icons: getItemCount returns the list's size,
 * onCreateViewHolder inflates layout_child_item and sets the icon, and onBindViewHolder adds
 * nothing, so reused holders keep that icon.
 */
package com.zensarix.octorate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter that shows the same child icon once per element of children. The element values are
 * never read.
 */
public class ChildRecyclerview extends RecyclerView.Adapter<ChildRecyclerview.Viewholder> {

    Context context;
    ArrayList<String> children=new ArrayList<>();
    public ChildRecyclerview(Context context,ArrayList<String>children) {


        this.context=context;
        // The caller's list is kept by reference, so its size at each layout pass sets the row
        // count.
        this.children=children;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_child_item,parent,false);
        Viewholder vhs=new Viewholder(v);
        // Setting the icon here, once per holder, is what every row relies on, since binding
        // leaves holders untouched.
        vhs.item_child.setImageResource(R.drawable.childkkk);
        return vhs;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {



    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        ImageView item_child;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            item_child=itemView.findViewById(R.id.item_child);
        }
    }
}
