/*
 * Shows chat messages in a RecyclerView with two row layouts, one for sent messages and one for
 * received ones. getItemViewType picks the layout from each message's guest field and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder then lets that holder's bind
 * fill in the body text and creation date. The list is held by reference, so the owner changes it
 * and then calls a notify method.
 */
package com.zensarix.octorate.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarix.octorate.R;

import java.util.List;

public class RecyclerViewAdapter extends   RecyclerView.Adapter<RecyclerViewAdapter.ChatViewHolder>
{

    private List<ChatModel.DataBean>list;
    private int VIEWTYPE_SEND=1;
    private int VIEWTYPE_RECIEVE=0;


    public int getItemViewType(int position) {
        // A guest value of exactly "0" gives a received row; any other value, e.g. "1", gives a
        // sent row. A null guest throws a NullPointerException here.
        if(list.get(position).getGuest().equals("0"))
            return VIEWTYPE_RECIEVE;
        else
        return VIEWTYPE_SEND;

    }


    /**
     * Shows received messages in the chat_recieve_item layout.
     */
    public class ReceiveViewHolder extends ChatViewHolder
    {
        private  TextView reciver;
        private TextView receverTime;
        public ReceiveViewHolder(@NonNull View itemView) {
            super(itemView);
            reciver=itemView.findViewById(R.id.chat_recever);
            receverTime=itemView.findViewById(R.id.chat_recever_time);
        }

        @Override
        public void bind(ChatModel.DataBean messege) {
            reciver.setText(messege.getBody());
            receverTime.setText(messege.getCreate_date());
        }
    }

    /**
     * Shows sent messages in the chat_send_item layout.
     */
    public class SendViewHolder extends  ChatViewHolder
    {
        private  TextView sender;
        private TextView senderTime;
        public SendViewHolder(@NonNull View itemView) {
            super(itemView);
            sender=itemView.findViewById(R.id.chat_sender);
            senderTime=itemView.findViewById(R.id.chat_sender_time);
        }

        @Override
        public void bind(ChatModel.DataBean messege) {
            sender.setText(messege.getBody());
            senderTime.setText(messege.getCreate_date());
        }
    }

    /**
     * Common base type, so onBindViewHolder can call bind without knowing which layout the holder
     * has.
     */
    public  abstract class ChatViewHolder extends RecyclerView.ViewHolder
    {

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        public abstract void bind(ChatModel.DataBean messege);

    }


    /**
     * Keeps the caller's list itself, so changes made by the caller show after a notify call.
     */
    public RecyclerViewAdapter(List<ChatModel.DataBean> list)
    {
        this.list=list;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Any view type other than VIEWTYPE_SEND gets the receive layout.
        if (i==VIEWTYPE_SEND)
        {
            return  new SendViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_send_item,parent,false));
        }
        return  new ReceiveViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_recieve_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder chatViewHolder, int i) {
        chatViewHolder.bind(list.get(i));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
