/*
 * Shows the chat for one refer value and lets the user send messages to it. On creation it reads
 * stored credentials and the intent's room_type and refer extras, binds a RecyclerView to
 * dataBeanList, and requests the existing messages. Loading and sending both enqueue calls with
 * this activity as the callback. Each successful reply therefore replaces the whole list with the
 * server's data and scrolls to its last item. Keys missing from MyPreferences come back as null
 * and are passed on that way.
 */
package com.zensarix.octorate.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.intentservice.chatui.ChatView;

import com.zensarix.octorate.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity implements Callback<ChatModel> {

    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;
    private int chatSize=0;
    private ImageView imageView;
    private EditText editText;
    private SharedPreferences preferences;
    private Intent intent;
    private String userName,password,clientid,refer;
    private ChatView chatView;
    private int position=0;
    /**
     * The adapter is given this same list, not a copy; onResponse changes it in place and then
     * notifies the adapter, so the field must not be reassigned.
     */
    private List<ChatModel.DataBean> dataBeanList=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.chat_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        preferences=getSharedPreferences("MyPreferences",MODE_PRIVATE);

        userName=preferences.getString("UserName",null);
        password=preferences.getString("UserPassword",null);
        clientid=preferences.getString("client_id",null);

        intent=getIntent();


        getSupportActionBar().setTitle(intent.getStringExtra("room_type"));

        // Without a room_type extra the title becomes the fixed fallback; otherwise the extra's
        // text is shown.
        if (intent.getStringExtra("room_type")==null){
            getSupportActionBar().setTitle("StayHub");
        } else {
            getSupportActionBar().setTitle(intent.getStringExtra("room_type"));

        }

        // Identifies the conversation and is sent with every load and send request.
        refer=intent.getStringExtra("refer");

        editText=findViewById(R.id.write_text);

        recyclerView=findViewById(R.id.chat_RecyclerView);
        imageView=findViewById(R.id.message_send);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerViewAdapter=new RecyclerViewAdapter(dataBeanList);
        recyclerView.setAdapter(recyclerViewAdapter);

        // Initial load; the reply arrives later in onResponse, which fills dataBeanList.
        GotoChat("GetMessageByReferer");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    String s = editText.getText().toString();
                    // Empty input only shows a toast. Whitespace-only text passes this check and
                    // is sent trimmed, which makes the body empty.
                    if (!s.isEmpty()) {
                        Vibrator vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(20);
                        // The reply to SendMessage reaches onResponse like a load, so the list is
                        // refreshed from that reply rather than by appending locally; the notify
                        // below only redraws the current list.
                        GotoChatSend("SendMessage", s.trim());
                        editText.setText(null);
                        recyclerViewAdapter.notifyDataSetChanged();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Type Some Text", Toast.LENGTH_SHORT).show();
                    }


            }
        });


    }

    @Override
    public void onResponse(Call<ChatModel> call, Response<ChatModel> response) {
        // The list is updated only when there is a non-null body with a non-zero status; otherwise
        // the current messages stay on screen and the user sees nothing.
        if (response.body() != null && response.body().getStatus() != 0) {
            if (response.body().getStatus() != 0) {

                    ChatModel chatModel = response.body();
                    // Clear and then add replaces the list rather than appending to it, so the
                    // screen shows exactly the messages in the latest reply.
                    dataBeanList.clear();

                    dataBeanList.addAll(chatModel.getData());
                    recyclerViewAdapter.notifyDataSetChanged();
                    // scroll to the newest message once the list has been laid out
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(dataBeanList.size() - 1);
                        }
                    });

                }
            }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action-bar up arrow behaves like the back button.
            case android.R.id.home:
                this.onBackPressed();

                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onFailure(Call<ChatModel> call, Throwable t) {
        // Network or parsing failures show a generic toast and leave the list as it was.
        Toast.makeText(this, "Failed", Toast.LENGTH_LONG).show();

    }

    /**
     * Loads the conversation for refer; request names the server action, e.g. GetMessageByReferer.
     */
    public void GotoChat(String request)
    {
        Log.e("chat", request + "," + userName + "," + clientid+","+refer);
        // Api.getMessege builds a new Retrofit client on each call.
        Call<ChatModel> call = Api.getMessege().getMessages(request, userName, password, clientid,refer);
        call.enqueue(this);

    }


    /**
     * Sends data under the action named by request; the reply is handled by onResponse in the same
     * way as a load.
     */
    public void GotoChatSend(String request, String data)
    {
        Log.e("datas", userName + "," + clientid+","+refer+","+data);
        Call<ChatModel> call = Api.getMessege().sendMessage(request, userName, password, clientid,refer,data);
        call.enqueue(this);

    }

}
