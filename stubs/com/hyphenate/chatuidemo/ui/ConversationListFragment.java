/* Stand-in for a class of the Easemob chat demo UI that the tree names but lacks (the demo is not
 * served by any registry, and its chat server is not available here): the conversation list; it
 * says that chat is not available here above an empty list that takes header views (views built in
 * code). */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ConversationListFragment extends Fragment {

    private ListView conversationListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(getContext());
        textView.setText("聊天功能在此不可用");
        layout.addView(textView);
        conversationListView = new ListView(getContext());
        layout.addView(conversationListView);
        return layout;
    }

    /** The list view; null until the view is created. */
    public ListView getConversationListView() {
        return conversationListView;
    }

    /** There are no conversations to reload. */
    public void refresh() {
    }
}
