/*
 * A demo fragment for keyboard handling. The search field's action key hides the soft keyboard,
 * and the custom layout's size-change listener shows a toast saying whether the keyboard is now
 * shown.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.widget.CustomKeyBoardLayout;

public class TestKeyBoardFragment extends BaseFragment {
    @Override
    public int getContentViewId() {
        return R.layout.fragment_test_key_board;
    }

    @Override
    public void findViews() {
        CustomKeyBoardLayout view1 = findViewByIds(R.id.view1);
        final EditText edit_search = findViewByIds(R.id.editText1);

        // Sets the IME action so the keyboard offers a search key, which the listener below checks
        // for.
        edit_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                // Accepts either the search action or an Enter key event; event can be null for
                // plain IME actions, hence the null check. Returning true consumes the action, and
                // false leaves any other action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtil.hideKeyBord(edit_search);
                    return true;
                }
                return false;
            }
        });
        view1.setOnSizeChangedListener(new CustomKeyBoardLayout.onSizeChangedListener() {
            @Override
            public void onChanged(boolean isShow) {
                if (isShow) {
                    showToast("show keyboard true");
                } else {
                    showToast("show keyboard false");
                }
            }
        });
    }

    @Override
    public void init(Bundle arguments) {

    }

    @Override
    public void widgetListener() {

    }
}
