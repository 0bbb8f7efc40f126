/*
 * Binds a list of HousekeepingDataClass items to rows that show each image through Picasso, along
 * with its title and comment. The adapter requires the context to be the PhotoView activity:
 * binding casts it to read getview_status, which decides whether the delete icon is visible
 * ("room_view", case-insensitive), and the delete tap calls PhotoView.deletephotofromServer with
 * the file name taken after the image path's last "/", the room id and the item id. Tapping a row
 * opens a read-only preview dialog with the same image, title and comment.
 */
package com.zensarix.octorate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.intercom.com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoViewRecyclerview extends RecyclerView.Adapter<PhotoViewRecyclerview.ViewHolder> {
    Context context;
    /**
     * The constructor replaces this initial list with the caller's list, so the adapter reads the
     * caller's list directly.
     */
    ArrayList<HousekeepingDataClass> photolist = new ArrayList<HousekeepingDataClass>();

    public PhotoViewRecyclerview(Context context, ArrayList<HousekeepingDataClass> photolist) {
        this.context = context;
        this.photolist = photolist;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photoviewitem;
        TextView photoTitle, photoComment;
        ImageView deletephoto;
        RelativeLayout photoLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            photoviewitem = itemView.findViewById(R.id.photoviewitem);
            photoTitle = itemView.findViewById(R.id.photoTitle);
            photoComment = itemView.findViewById(R.id.photoComment);
            deletephoto = itemView.findViewById(R.id.deletephoto);
            photoLayout = itemView.findViewById(R.id.photoLayout);
        }
    }

    @NonNull
    @Override
    public PhotoViewRecyclerview.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewRecyclerview.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_photo_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewRecyclerview.ViewHolder holder, int position) {

        // Casting throws ClassCastException if the adapter was built with any context other than a
        // PhotoView activity.
        if (((PhotoView) context).getview_status().equalsIgnoreCase("room_view")) {
            holder.deletephoto.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up in both modes.
            holder.deletephoto.setVisibility(View.INVISIBLE);
        }
        Picasso.with(context).load(photolist.get(position).getImage()).into(holder.photoviewitem);
        holder.photoTitle.setText(photolist.get(position).getTitle());
        holder.photoComment.setText(photolist.get(position).getComment());

        holder.deletephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position was captured at bind time; the bounds check stops get from throwing if
                // the list shrank before the tap, for example after another delete.
                if (position < photolist.size()) {

                    // For "rooms/12/a1.jpg" the last "/" is at index 8, so the substring is
                    // "a1.jpg"; with no "/" lastIndexOf returns -1 and the whole string is used.
                    int index = photolist.get(position).getImage().lastIndexOf("/");

                    String fileName = photolist.get(position).getImage().substring(index + 1, photolist.get(position).getImage().length());
                    ((PhotoView) context).deletephotofromServer(fileName, photolist.get(position).getRoomid(), photolist.get(position).getId());
                }
            }
        });

        holder.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < photolist.size()) {
                    previewImageDialog(photolist.get(position).getImage(), photolist.get(position).getTitle(), photolist.get(position).getComment());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photolist.size();
    }


    /**
     * The dialog is non-cancelable, so only its buttons close it. Both buttons just dismiss it, so
     * edits typed into the title or comment fields are not kept.
     */
    public void previewImageDialog(String image, String title, String comment) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.preview_photo_view_layout);
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        EditText previewphotoTitle = dialog.findViewById(R.id.previewphotoTitle);
        EditText previewphotoComment = dialog.findViewById(R.id.previewphotoComment);
        Button upload_image_ok = dialog.findViewById(R.id.preview_upload_image_ok);
        Button upload_image_cancel = dialog.findViewById(R.id.preview_upload_image_cancel);
        ImageView previewphotoviewitem = dialog.findViewById(R.id.previewphotoviewitem);

        upload_image_ok.setText("Ok");

        previewphotoTitle.setText(title);
        previewphotoComment.setText(comment);

        Picasso.with(context).load(image).into(previewphotoviewitem);

        dialog.show();
        upload_image_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        upload_image_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
