/*
 * Lists games as images in a ListView-style adapter and handles taps on each row. A tap launches
 * the game's app when its package is installed. Otherwise a dialog describes the game and, on
 * confirmation, starts a background download and install from its URL through DownloadInstaller. A
 * new dialog is built on every such tap and holds only the tapped game's values.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.GameBean;
import com.fenriza.consumer.widget.CommonGameDialog;
import com.zenglb.downloadinstaller.DownloadInstaller;
import com.zenglb.downloadinstaller.DownloadProgressCallBack;

import java.util.ArrayList;

public class GameAdapter extends ListViewBaseAdapter<GameBean> {

    public GameAdapter(Context mContext, ArrayList<GameBean> dataList) {
        super(mContext, dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_game;
    }

    @Override
    public View getItemView(final int position, View view, ViewHolder holder) {
        ImageView img_item = holder.getView(R.id.img_item);
        final GameBean gameBean = dataList.get(position);
        img_item.setImageResource(gameBean.getGameImg());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Alternates image alignment by row: positions 0, 2 and 4 sit at the start and 1, 3 and 5
        // at the end, giving a zigzag column.
        if (position % 2 == 0) {
            linearParams.gravity = Gravity.START;
        } else {
            linearParams.gravity = Gravity.END;
        }
        img_item.setLayoutParams(linearParams);
        // The listener is replaced on each bind, so a recycled row always acts for the game at its
        // current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (YmUtils.isPlatformInstalled(context, gameBean.getPackageName())) {
                    // The launch intent is looked up from the package manager by the same package
                    // name that the installed check just tested.
                    Intent intent = context.getPackageManager()
                            .getLaunchIntentForPackage(gameBean.getPackageName());
                    context.startActivity(intent);
                } else {
                    initDialog(gameBean.getName(), gameBean.getResId(), gameBean.getSmall(), gameBean.getGameUrl());
                }
            }
        });
        return view;
    }

    /**
     * The right button dismisses the dialog, shows a toast, then starts the download; the left
     * button only dismisses.
     */
    private void initDialog(String name, int logo, String small, final String url) {
        final CommonGameDialog dialog = new CommonGameDialog(context);
        dialog.setName(name).setLogo(logo)
                .setSmall(small)
                .setOnClickBottomListener(new CommonGameDialog.OnClickBottomListener() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        ToastUtil.showToast(context, "开始在后台下载了~");
                        new DownloadInstaller(context, url, true, new DownloadProgressCallBack() {
                            @Override
                            public void downloadException(Exception e) {
                                // Download failures are only printed, and the progress and
                                // install-start callbacks are empty, so the user sees nothing
                                // further after the toast.
                                e.printStackTrace();
                            }

                            @Override
                            public void downloadProgress(int i) {

                            }

                            @Override
                            public void onInstallStart() {
                            }
                        }).start();
                    }

                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
