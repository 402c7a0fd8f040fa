/*
 * Builds two dialog layouts entirely in code on top of CustomDialog. One is a message dialog with
 * an optional title and one or two buttons; the other is a list of choices with a separate cancel
 * button. Both use the private builders for HTML text views, 1 px divider lines and white rounded
 * backgrounds, and both show the dialog before setting its width as a percentage of the screen.
 * Clicks are forwarded to CustomDialog.OnDialogClickListener together with the dialog, so each
 * listener decides when to dismiss.
 */
package com.peldetra.modulecommon.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldetra.modulecommon.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 常用对话框（界面由代码创建）
 */
public class DialogUtil {

    /**
     * Dark text for titles and buttons, grey for message text, light grey for divider lines.
     */
    private static final int COLOR_TITLE = Color.parseColor("#323233");
    private static final int COLOR_MESSAGE = Color.parseColor("#666666");
    private static final int COLOR_LINE = Color.parseColor("#E5E5E5");

    /**
     * 消息对话框，内容居中
     */
    public static void showMessageDg(Context context, String title, String message, String leftText, String rightText,
                                     CustomDialog.OnDialogClickListener leftListener, CustomDialog.OnDialogClickListener rightListener) {
        showMessageDg(context, title, message, leftText, rightText, leftListener, rightListener, Gravity.CENTER);
    }

    /**
     * 消息对话框
     * 标题、内容、按钮文字可以是html（如StringUtil.makeColorText）；为空的标题、内容、按钮不显示。
     * 按钮的listener为null时点击关闭对话框；listener回调的position左按钮为0、右按钮为1，data为按钮文字。
     *
     * @param gravity 内容文字的对齐方式
     */
    public static void showMessageDg(Context context, String title, String message, String leftText, String rightText,
                                     CustomDialog.OnDialogClickListener leftListener, CustomDialog.OnDialogClickListener rightListener, int gravity) {
        final CustomDialog dialog = new CustomDialog(context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(roundBg());

        int padding = ScreenUtil.dip2px(20);
        if (!TextUtils.isEmpty(title)) {
            TextView txtTitle = createText(context, title, 17, COLOR_TITLE);
            txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
            txtTitle.setGravity(Gravity.CENTER);
            // When a message follows, the title drops its bottom padding, so the gap between them
            // is the message's top padding alone rather than two paddings.
            txtTitle.setPadding(padding, padding, padding, TextUtils.isEmpty(message) ? padding : 0);
            root.addView(txtTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(message)) {
            TextView txtMessage = createText(context, message, 15, COLOR_MESSAGE);
            txtMessage.setGravity(gravity);
            txtMessage.setPadding(padding, padding, padding, padding);
            root.addView(txtMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // This 1 px line separates the text from the button row and is added even when title and
        // message are both empty.
        root.addView(createLine(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        boolean hasLeft = !TextUtils.isEmpty(leftText);
        boolean hasRight = !TextUtils.isEmpty(rightText);
        if (hasLeft) {
            // Width 0 with weight 1 makes two buttons split the row equally, and a single button
            // take the full width.
            buttons.addView(createButton(context, dialog, leftText, 0, leftListener), new LinearLayout.LayoutParams(0, ScreenUtil.dip2px(48), 1));
        }
        // The vertical divider is added only when there are two buttons to separate.
        if (hasLeft && hasRight) {
            buttons.addView(createLine(context), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (hasRight) {
            buttons.addView(createButton(context, dialog, rightText, 1, rightListener), new LinearLayout.LayoutParams(0, ScreenUtil.dip2px(48), 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Not cancelable, so the back key and outside taps do nothing. Only a button closes the
        // dialog, and a button with a listener closes it only if that listener calls dismiss.
        dialog.createDialog(root, false);
        dialog.show();
        // Runs after show. It sets 80 percent of the screen width, and the 0 keeps the height
        // wrapping the content.
        dialog.setDialogWidth(80, 0);
    }

    /**
     * iOS风格的选择列表
     *
     * @param title         标题，为空时不显示
     * @param items         条目
     * @param gravity       对话框位置，如 Gravity.BOTTOM
     * @param positionColor 条目文字颜色（key为位置），可为null
     * @param listener      点击条目回调，position为条目位置，data为条目文字
     */
    public static void showIosDialog(Context context, String title, final String[] items, int gravity,
                                     HashMap<Integer, Integer> positionColor, final CustomDialog.OnDialogClickListener listener) {
        final CustomDialog dialog = new CustomDialog(context);
        // 10 dp serves as the outer padding, the title padding and the gap above the cancel
        // button.
        int margin = ScreenUtil.dip2px(10);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackground(roundBg());
        if (!TextUtils.isEmpty(title)) {
            TextView txtTitle = createText(context, title, 14, COLOR_MESSAGE);
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setPadding(margin, margin, margin, margin);
            content.addView(txtTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content.addView(createLine(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        ListView listView = new ListView(context);
        listView.setDivider(null);
        // The adapter gets a copy of the items in a new list, while the click handler reads the
        // original array, so both index the same entries.
        listView.setAdapter(new DialogIosAdapter(context, new ArrayList<>(Arrays.asList(items)), positionColor));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called directly, so it must be non-null. An item click does not
                // dismiss the dialog by itself.
                listener.onClick(dialog, position, items[position]);
            }
        });
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cancel button is a separate rounded card below the list. It only dismisses and never
        // calls the listener.
        TextView btnCancel = createText(context, "取消", 17, COLOR_TITLE);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setBackground(roundBg());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(50));
        cancelParams.topMargin = margin;
        root.addView(btnCancel, cancelParams);

        // Unlike the message dialog, this one is cancelable, so the back key or an outside tap
        // closes it without any callback.
        dialog.createDialog(root, true);
        // The gravity places the whole window; Gravity.BOTTOM, for example, docks the sheet at the
        // bottom of the screen.
        dialog.getWindow().setGravity(gravity);
        dialog.show();
        // Full screen width, with the 10 dp root padding keeping the cards off the edges.
        dialog.setDialogWidth(100, 0);
    }

    private static TextView createText(Context context, String text, int sizeSp, int color) {
        TextView textView = new TextView(context);
        // All text passes through Html.fromHtml, so markup from StringUtil.makeColorText renders.
        // A literal '<' or '&' in plain text is also read as markup.
        textView.setText(Html.fromHtml(text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        return textView;
    }

    private static TextView createButton(Context context, final CustomDialog dialog, final String text, final int position,
                                         final CustomDialog.OnDialogClickListener listener) {
        TextView button = createText(context, text, 16, COLOR_TITLE);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener takes over the click entirely, closing included; without one, the
                // button simply dismisses the dialog.
                if (listener != null) {
                    listener.onClick(dialog, position, text);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return button;
    }

    private static View createLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        return line;
    }

    private static GradientDrawable roundBg() {
        // White fill with 8 dp corners. Each call makes a new instance, so every view that uses it
        // has its own drawable.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(ScreenUtil.dip2px(8));
        return drawable;
    }
}
