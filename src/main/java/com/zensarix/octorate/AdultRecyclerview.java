/*
 * RecyclerView adapter that shows one adult icon per entry in the list given to the constructor;
 * only the list's size is used, never its strings.
 */
package com.zensarix.octorate;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdultRecyclerview extends RecyclerView.Adapter<AdultRecyclerview.Viewholder> {
    Context context;
    /**
     * The empty initial list is replaced by the constructor's argument, so getItemCount follows
     * whatever list the caller passed.
     */
    ArrayList<String>adults=new ArrayList<>();
    public AdultRecyclerview( Context context, ArrayList<String> adults) {
        this.context = context;
        this.adults = adults;
    }

    @NonNull
    @Override
    public AdultRecyclerview.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdultRecyclerview.Viewholder viewholder=new AdultRecyclerview.Viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adult_item,parent,false));
        Log.e("adultmember","no");
        // The icon is set once when the holder is created and onBindViewHolder does nothing, so
        // every row shows the same image whatever its position.
        viewholder.item_adult.setImageResource(R.drawable.adultseocndnew);

        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdultRecyclerview.Viewholder holder, int position) {
    }
    @Override
    public int getItemCount() {
        return adults.size();
    }
    public class Viewholder extends RecyclerView.ViewHolder{
        ImageView item_adult;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            item_adult=itemView.findViewById(R.id.item_adult);


        }
    }
}
