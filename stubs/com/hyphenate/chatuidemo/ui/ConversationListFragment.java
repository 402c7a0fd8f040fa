/* Stand-in for a class of the Easemob chat demo UI that the tree names but lacks (the demo is not
 * served by any registry, and its chat server is not available here): the conversation list; it
 * says that chat is not available here above a list with no conversations that shows the header
 * views put on it (views built in code), and reloads when the push receiver tells of the chat
 * service (ChatServiceEvent). */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peldetra.modulebase.event.ChatServiceEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends Fragment {

    private ListView conversationListView;
    private ArrayAdapter<String> conversations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        conversationListView = new ListView(getContext());
        // a list shows its header views only once it has an adapter
        conversations = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        conversationListView.setAdapter(conversations);
        layout.addView(conversationListView);
        TextView textView = new TextView(getContext());
        textView.setText("聊天功能在此不可用");
        layout.addView(textView);
        EventBusUtils.register(this);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    /** The list view; null until the view is created. */
    public ListView getConversationListView() {
        return conversationListView;
    }

    /** Reloads the conversations: there are none without a chat server. */
    public void refresh() {
        if (conversations != null) {
            conversations.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatServiceEvent(ChatServiceEvent event) {
        refresh();
    }
}
