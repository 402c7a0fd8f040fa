/*
 * Holds the three parts of a server reply, a response code, a message and a data payload, read in
 * init from the JSON keys resp_code, resp_msg and datas. checkSuccess treats a code of "0" as
 * success.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.bean.BaseBean;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;

import org.json.JSONObject;

public class ResponseBean extends BaseBean {

    /**
     * Start as empty strings, so a bean built with the no-arg constructor returns non-null values
     * until a setter changes them.
     */
    private String status = "";
    private String info = "";
    private Object object = "";

    public ResponseBean(){

    }

    public ResponseBean(String status, String info, String object) {
        this.status = status;
        this.info = info;
        this.object = object;
    }

    @Override
    protected void init(JSONObject jsonObject) {
        // A missing resp_code falls back to a string resource read through the application
        // singleton, so the bean still carries a code for checkSuccess to compare.
        status = OrgJsonUtil.optString(jsonObject, "resp_code", ModuleBaseApplication.getInstance().getAppContext().getApplicationContext().getString(R.string.exception_net_work_json_code));
        info = OrgJsonUtil.optString(jsonObject, "resp_msg","");
        // datas is stored in its string form even though the field is typed Object; setObject can
        // later put any other object here.
        object = OrgJsonUtil.optString(jsonObject,"datas","");
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "ResponseBean{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", object=" + object +
                '}';
    }

    /**
     * 判断服务器返回的响应码是否为成功
     * @return
     */
    public boolean checkSuccess(){
        // Exact string match: "0" passes, while "00" or the empty default fails.
        return getStatus().equals("0");
    }
}
