/*
 * Shows one material category as a title, an upload counter and a photo grid whose last cell is an
 * "add" placeholder. A tap on a cell records the category, position and key, then opens the photo
 * picker. The host must forward onActivityResult, which compresses the chosen image and uploads
 * it. On success the grid entry is inserted or replaced, the counter is refreshed and the server
 * URL is stored in namesMap. The cap is 2 for ID-card categories, 20 for credit-report or other,
 * and 5 for the rest; initViewData must run first, because the click listener does nothing while
 * bean is null.
 */
package com.fenriza.consumer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.ImgCompressUtil;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.dialog.SelectPhotoDialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MaterialsItemImgAdapter;
import com.fenriza.consumer.bean.ImageBean;
import com.fenriza.consumer.bean.MaterialsAlreadyUploadBean;
import com.fenriza.consumer.bean.MaterialsBean;
import com.fenriza.consumer.bean.MaterialsTempBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MaterialsItemView extends BaseViewGroup {

    private TextView txt_item_title;
    private TextView txt_item_count;
    private GridView grid_view_type;


    private MaterialsBean bean;
    private ArrayList<ImageBean> arrayList;
    /**
     * Sentinel entry whose url is "add"; initViewData makes it the only entry and uploads are
     * inserted before it, so it stays last.
     */
    private ImageBean imageBeanAdd; //空添加图片
    private MaterialsItemImgAdapter mAdapter;   //图片适配器
    private SelectPhotoDialogUtil selectPhotoDialogUtil;
    /**
     * Compared by identity with bean in onActivityResult, so that among views receiving the same
     * forwarded result only the one that opened the picker handles it.
     */
    private MaterialsBean tempBean; //临时存储点击的材料bean
    /**
     * Keyed by category name plus tapped position, e.g. name + "0"; uploading again into the same
     * cell overwrites that entry instead of adding one.
     */
    private Map<String, Object> namesMap = new TreeMap<>();  //图片内容map
    /**
     * Filled by initViewData and read back by name in the upload callback to build each
     * MaterialsTempBean.
     */
    private Map<String, Object> sortMap = new TreeMap<>();  // 材料类别  对应   排序  键值对map
    private Map<String, Object> idMap = new TreeMap<>();  // 材料类别  对应   id  键值对map
    /**
     * Set false once a result is accepted, so a repeated result is ignored until the upload
     * callback or the next tap sets it true again.
     */
    private boolean isGetPhoto = true;
    private int pos;    //记录点击item的position
    private String key = "";   // 记录点击item类别名 + 点击position
    private boolean isAdd;  //是否为添加按钮

    public MaterialsItemView(Context context) {
        super(context);
    }

    public MaterialsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setContentView(View view) {
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_matching_item;
    }

    @Override
    protected void findViews() {
        txt_item_title = findViewByIds(R.id.txt_item_title);
        txt_item_count = findViewByIds(R.id.txt_item_count);
        grid_view_type = findViewByIds(R.id.grid_view_type);
        txt_item_count.setVisibility(View.VISIBLE);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        imageBeanAdd = new ImageBean("add");
        selectPhotoDialogUtil = new SelectPhotoDialogUtil((Activity) context);
        arrayList = new ArrayList<>();
        mAdapter = new MaterialsItemImgAdapter(context, arrayList);
        grid_view_type.setAdapter(mAdapter);
    }

    @Override
    protected void widgetListener() {
        grid_view_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bean != null) {
                    boolean tappedAdd = "add".equals(arrayList.get(position).getUrl());
                    //征信/其他
                    if (bean.getName().contains("征信") || bean.getName().contains("其他")) {
                        // arrayList.size() counts the add cell, so a full category is refused only
                        // on the add cell. For example, an ID card with two photos has size 3 > 2,
                        // so a tap on add shows the toast, while a tap on an existing photo still
                        // lets it be replaced.
                        if (arrayList.size() > 20 && tappedAdd) {
                            showToast("已达照片上传上限~");
                            return;
                        }
                        // 身份证
                    } else if (bean.getName().contains("身份证")) {
                        if (arrayList.size() > 2 && tappedAdd) {
                            showToast("已达照片上传上限~");
                            return;
                        }
                        //其余材料
                    } else {
                        if (arrayList.size() > 5 && tappedAdd) {
                            showToast("已达照片上传上限~");
                            return;
                        }
                    }
                    tempBean = bean;
                    pos = position;
                    key = bean.getName() + position;
                    isGetPhoto = true;
                    // Decides in the upload callback whether the new image is inserted before the
                    // add cell or replaces the tapped one.
                    isAdd = "add".equals(arrayList.get(position).getUrl()) ? true : false;
                    selectPhotoDialogUtil.selectPhoto();
                }
            }
        });
    }

    /**
     * 为view赋值
     */
    public void initViewData(MaterialsBean bean) {
        this.bean = bean;
        // Resets the grid to just the add cell, so the counter starts at 0; sort and id are
        // remembered per name for later uploads.
        arrayList.clear();
        sortMap.put(bean.getName(), bean.getSort());
        idMap.put(bean.getName(), bean.getId());
        txt_item_title.setText(bean.getName());
        arrayList.add(imageBeanAdd);
        mAdapter.notifyDataSetChanged();
        // 身份证
        if (bean.getName().contains("身份证")) {
            txt_item_count.setText("0/2");
            //其余材料
        } else if (!bean.getName().contains("征信") && !bean.getName().contains("其他")) {
            txt_item_count.setText("0/5");
            //征信/其他
        } else {
            txt_item_count.setText("0/20");
        }
    }


    /**
     * 为view赋值--已上传过的材料图片
     */
    public void initViewAlreadyData(MaterialsAlreadyUploadBean bean) {
        // Fills the grid with stored images only, with no add cell, and leaves bean and the maps
        // unchanged; the click listener therefore acts only if initViewData ran before. A null
        // image list counts as 0.
        arrayList.clear();
        txt_item_title.setText(bean.getName());
        int count = bean.getImgList() == null ? 0 : bean.getImgList().size();
        // 身份证
        if (bean.getName().contains("身份证")) {
            txt_item_count.setText(count + "/" + 2);
            //其余材料
        } else if (!bean.getName().contains("征信") && !bean.getName().contains("其他")) {
            txt_item_count.setText(count + "/" + 5);
            //征信/其他
        } else {
            txt_item_count.setText(count + "/" + 20);
        }

        if (bean.getImgList() != null) {
            for (MaterialsAlreadyUploadBean.ImgListBean imgListBean : bean.getImgList()) {
                arrayList.add(new ImageBean(imgListBean.getImgName()));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 检测数据是否有效
     */
    public boolean checkData() {
        // Relies on the add cell being present: a size above 1 means at least one real photo
        // beside it.
        if (arrayList.size() > 1) {
            return true;
        } else {
            showToast("请添加" + bean.getName() + "照片");
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9003、9004：选择照片后的返回
        if ((requestCode == CommonConstant.REQUEST_CODE_TAKE_PHOTO || requestCode == CommonConstant.REQUEST_CODE_CHOSE_PHOTO) && resultCode == Activity.RESULT_OK
                && isGetPhoto && tempBean != null && tempBean == bean) {
            isGetPhoto = false;
            String headImgUrl = selectPhotoDialogUtil.onActivityResult(requestCode, data);
            // The picked path is compared with each entry's local path, so the same file cannot be
            // uploaded twice into this category; the check runs before compression.
            for (int i = 0; i < arrayList.size(); i++) {
                if (headImgUrl.equals(arrayList.get(i).getLocalUrl())) {
                    showToast("该图片已存在");
                    return;
                }
            }
            String compressImg = ImgCompressUtil.compressImg(context, headImgUrl);
            fileUpload(compressImg);
        }
    }

    //文件上传
    private void fileUpload(String headImgUrl) {
        // Sends no form fields and a single file part named "file"; the response is read as a JSON
        // string and its "url" field is taken.
        HashMap<String, Object> map_p = new HashMap<String, Object>();
        HashMap<String, File> files = new HashMap<String, File>();
        files.put("file", new File(headImgUrl));
        RequestUtil.getInstance().upLoadFile(ConfigServer.METHOD_FILE_UPLOAD, map_p, files, null, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object response, String message) {
                String imgUrl = OrgJsonUtil.optString((String) response, "url");
                // Clearing tempBean and re-enabling isGetPhoto lets the next picker result be
                // accepted, on success and on failure alike.
                tempBean = null;
                isGetPhoto = true;
                //数据加载
                if (isAdd) {
                    // Inserting at size - 1 keeps the add cell last, e.g. [a, add] becomes [a, b,
                    // add].
                    arrayList.add(arrayList.size() - 1, new ImageBean(imgUrl, headImgUrl));
                } else {
                    arrayList.remove(pos);
                    arrayList.add(pos, new ImageBean(imgUrl, headImgUrl));
                }

                // 身份证
                if (bean.getName().contains("身份证")) {
                    // size - 1 leaves the add cell out of the count, so [a, b, add] shows 2.
                    txt_item_count.setText(arrayList.size() - 1 + "/" + 2);
                    //其余材料
                } else if (!bean.getName().contains("征信") && !bean.getName().contains("其他")) {
                    txt_item_count.setText(arrayList.size() - 1 + "/" + 5);
                    //征信/其他
                } else {
                    txt_item_count.setText(arrayList.size() - 1 + "/" + 20);
                }

                mAdapter.notifyDataSetChanged();
                int sort = (int) sortMap.get(bean.getName());
                String id =(String) idMap.get(bean.getName());
                // For an add tap, pos was the add cell's index, which after insertion is the new
                // image's index, so pos always matches the image's place in the grid.
                namesMap.put(key, new MaterialsTempBean(imgUrl, sort, pos, id));
            }

            @Override
            public void onFail(String code, String message) {
                tempBean = null;
                isGetPhoto = true;
                showToast(message);
            }
        });
    }

    /**
     * 获取本次上传的照片
     */
    public Map<String, Object> getNames() {
        // Returns the field itself, so the caller also sees uploads that finish later.
        return namesMap;
    }



}
