/*
 * Lets an activity get an image from the camera or the gallery and returns the path of a
 * compressed copy. selectPhoto shows a bottom dialog built from the image_operation array. The
 * first entry requests two permissions and, once the combined result is granted, starts a capture
 * into a timestamped path saved in preferences; the second requests one permission and opens the
 * picker. The host must forward its onActivityResult here, which resolves the picked Uri or reads
 * back the saved capture path and passes it to ImageCompressUtil.compressImg.
 */
package com.peldetra.modulecommon.utils.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.imageutils.GetPathUtil;
import com.peldetra.modulecommon.utils.imageutils.ImageCompressUtil;

public class SelectPhotoDialogUtil {
    private Activity activity;
    /**
     * Set by the individual permission callbacks and read only when the combined result is a
     * denial; they live on the instance, so a later selectPhoto call starts from the previous
     * values.
     */
    private boolean isCamera = false;
    private boolean isStorage = false;

    public SelectPhotoDialogUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 选择图片方式 相机或者相册
     */
    public void selectPhoto() {
        DialogUtil.showIosDialog(activity, null, activity.getResources().getStringArray(R.array.image_operation), Gravity.BOTTOM, null, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int position, Object data) {
                dialog.dismiss();

                // Position 0 is the first image_operation entry and runs the camera flow, position
                // 1 runs the gallery flow, and any other position does nothing.
                switch (position) {
                    case 0:
                        String[] photoPermissions = new String[]{
                                PermissionUtils.REQUEST_PERMISSIONS[3],
                                PermissionUtils.REQUEST_PERMISSIONS[5]
                        };

                        PermissionUtils.getInstance().requestPermission(activity, photoPermissions, new OnRequestPermissionsCallBack() {
                            @Override
                            public void onResult(Object permission, boolean isGranted) {
                                LogUtil.i(permission + "........." + isGranted);
                                switch (String.valueOf(permission)) {
                                    case Manifest.permission.CAMERA:
                                        isCamera = isGranted;

                                        break;
                                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                        isStorage = isGranted;
                                        if (isGranted) {
                                            // FileUtil.createAllFile runs as soon as storage is
                                            // granted, ahead of the capture into
                                            // ConstantFile.PATH_IMAGES.
                                            FileUtil.createAllFile();
                                        }

                                        break;
                                    // Combined result for the whole request; the denial branch
                                    // relies on isCamera and isStorage having already been set by
                                    // the individual results.
                                    case "android.permission.REQUEST_ALL":
                                        if (isGranted) {
                                            // The current milliseconds give each capture its own
                                            // file name under PATH_IMAGES; it is saved under
                                            // photoPathTemp because onActivityResult reads the
                                            // take-photo path back from preferences.
                                            String picPath = ConstantFile.PATH_IMAGES + System.currentTimeMillis() + ".jpg";
                                            PreferencesUtil.put("photoPathTemp", picPath);
                                            IntentUtil.takePhoto(activity, picPath);
                                        } else {
                                            String str = "";
                                            if (!isCamera) {
                                                str += ("相机");
                                            }
                                            if (!isStorage) {
                                                str += "、存储";
                                            }

                                            if (!TextUtils.isEmpty(str)) {
                                                // Storage is appended with a leading separator,
                                                // which is stripped when the text starts with it, so
                                                // both denied gives 相机、存储 and only storage gives 存储;
                                                // if both flags are true, no message is shown.
                                                str = "亲，您还没有授权" + (str.startsWith("、") ? str.replaceFirst("、", "") : str) + "权限";
                                                DialogUtil.showMessageDg(activity, "温馨提示", str, "", "知道了", null, new CustomDialog.OnDialogClickListener() {
                                                    @Override
                                                    public void onClick(CustomDialog dialog, int position, Object data) {
                                                        dialog.dismiss();
                                                    }
                                                }, Gravity.CENTER);
                                            }
                                        }
                                        break;
                                }
                            }
                        });

                        break;
                    case 1:
                        // The gallery flow asks only for REQUEST_PERMISSIONS[5], the second entry
                        // the camera flow requests, and opens the picker only when it is granted.
                        PermissionUtils.getInstance().requestPermission(activity, PermissionUtils.REQUEST_PERMISSIONS[5], new OnRequestPermissionsCallBack() {
                            @Override
                            public void onResult(Object permission, boolean isGranted) {
                                LogUtil.i(permission + "........." + isGranted);
                                if (isGranted) {
                                    FileUtil.createAllFile();
                                    IntentUtil.chosePhoto(activity);
                                } else {
                                    DialogUtil.showMessageDg(activity, "温馨提示", "亲，您还没有授权存储权限", "", "知道了", null, new CustomDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClick(CustomDialog dialog, int position, Object data) {
                                            dialog.dismiss();
                                        }
                                    }, Gravity.CENTER);
                                }
                            }
                        });

                        break;
                }
            }
        });
    }

    /**
     * 在{@link Activity#onActivityResult(int, int, Intent)}回调中调用如下代码
     *
     * @param requestCode
     * @param data
     */
    public String onActivityResult(int requestCode, Intent data) {
        // Empty is returned for unknown request codes, a null Intent or Uri, and an undecodable
        // image.
        String imgPath = "";
        if (requestCode == CommonConstant.REQUEST_CODE_CHOSE_PHOTO) {//打开相册
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage == null) {
                    return "";
                }

                if (selectedImage.toString().startsWith("file:///storage/emulated")) {
                    imgPath = selectedImage.toString().replace("file:///storage/emulated", "/storage/emulated");
                } else {
                    // API 19 and above resolve the Uri through GetPathUtil; older versions read
                    // the DATA column of the first row of a content query, leaving the path empty
                    // when the cursor is null or has no rows.
                    if (Build.VERSION.SDK_INT >= 19) {
                        imgPath = GetPathUtil.getPath(activity, selectedImage);
                    } else {
                        // 4.4以下使用的方法
                        Cursor cursor = activity.getContentResolver().query(
                                selectedImage, null, null, null, null);

                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            }
                            cursor.close();
                        }
                    }
                }

                if (!TextUtils.isEmpty(imgPath)) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    //为true的时候不会真正加载图片，而是得到图片的宽高信息。
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgPath, opts);
                    // Bounds-only decoding reads the header without allocating pixels;
                    // BitmapFactory reports -1 for width or height when the file cannot be
                    // decoded, so this is treated as a damaged image and shown in a toast.
                    if (opts.outWidth == -1 || opts.outHeight == -1) {
                        com.peldetra.modulecommon.utils.ToastUtil.showToast(activity, "图片已损坏，请重新选择");
                        LogUtil.i("图片已损坏，请重新选择");
                        return "";
                    }

                    LogUtil.i(selectedImage + ">>>>" + imgPath + ">>>");
                    //返回图片地址
                    String photoPathTemp = ImageCompressUtil.compressImg(imgPath);
                    imgPath = photoPathTemp;
                }
            }
        } else if (requestCode == CommonConstant.REQUEST_CODE_TAKE_PHOTO) {//拍照
            // The Intent is not consulted here; the path saved by selectPhoto is read back, and
            // without an earlier camera choice the empty default is what gets passed to
            // compressImg.
            String strPath = PreferencesUtil.get("photoPathTemp", "");
            //返回图片地址
            String photoPathTemp = ImageCompressUtil.compressImg(strPath);
            imgPath = photoPathTemp;
        }

        return imgPath;
    }
}
