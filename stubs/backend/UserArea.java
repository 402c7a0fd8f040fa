package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user centre's endpoints (part of the backend stand-in): profile (nickname, avatar),
 * feedback, password change, phone change, identity verification, and the material reference
 * images (the categories from the data file's materialCategories, the images from the shared
 * materials store).
 */
class UserArea implements BackendServer.Area {
    private final BackendServer server;
    /** the feedback received: userId, content, createTime (ms) */
    final List<Map<String, Object>> suggestions = new ArrayList<>();

    UserArea(BackendServer server) {
        this.server = server;
    }

    @Override
    public String route(String path, Map<String, String> p, Map<String, Object> user) {
        switch (path) {
            case "api-user/personal/changeNickname":
                return change(user, "nickname", p.get("nickname"), "昵称不能为空", "修改成功");
            case "api-user/personal/changeHeadImg":
                return change(user, "headImgUrl", p.get("headImgUrl"), "头像地址不能为空", "头像修改成功");
            case "api-user/personal/saveSuggest":
                return saveSuggest(user, p.get("content"));
            case "api-user/personal/resetPassword":
                if (p.get("oldPassword") == null || !p.get("oldPassword").equals(user.get("password"))) {
                    return server.envelope(BackendServer.FAIL, "原密码错误", null);
                }
                return change(user, "password", p.get("newPassword"), "新密码不能为空", "密码修改成功");
            case "api-user/personal/changePhone":
                return changePhone(user, p.get("mobile"), p.get("code"));
            case "api-user/personal/authentication":
                return authentication(user, p);
            case "api-product/sysdict/getAllByCategory":
                return server.envelope(BackendServer.OK, "操作成功",
                        "demand_material".equals(p.get("category")) ? server.data.get("materialCategories") : new ArrayList<>());
            case "api-product/materialimg/getFirstNewMaterialImg":
                return materialImages(user, p.get("dictId"));
            default:
                return null;
        }
    }

    private String change(Map<String, Object> user, String key, String value, String empty, String done) {
        if (value == null || value.trim().isEmpty()) {
            return server.envelope(BackendServer.FAIL, empty, null);
        }
        user.put(key, value);
        return server.envelope(BackendServer.OK, done, "");
    }

    private String saveSuggest(Map<String, Object> user, String content) {
        if (content == null || content.trim().isEmpty() || content.length() > 200) {
            return server.envelope(BackendServer.FAIL, "请输入200字以内的意见", null);
        }
        Map<String, Object> suggestion = new LinkedHashMap<>();
        suggestion.put("userId", user.get("userId"));
        suggestion.put("content", content);
        suggestion.put("createTime", System.currentTimeMillis());
        suggestions.add(suggestion);
        BackendServer.log("feedback from " + user.get("userId") + ": " + content);
        return server.envelope(BackendServer.OK, "提交成功，感谢您的反馈", "");
    }

    private String changePhone(Map<String, Object> user, String mobile, String code) {
        if (mobile == null || code == null || !code.equals(server.smsCodes.get(mobile))) {
            return server.envelope(BackendServer.FAIL, "验证码错误", null);
        }
        for (Map<String, Object> other : server.users.values()) {
            if (mobile.equals(other.get("phone"))) {
                return server.envelope(BackendServer.FAIL, "该手机号已被使用", null);
            }
        }
        server.smsCodes.remove(mobile);
        user.put("phone", mobile);
        return server.envelope(BackendServer.OK, "手机号修改成功", "");
    }

    private String authentication(Map<String, Object> user, Map<String, String> p) {
        for (String key : new String[]{"realName", "idCard", "faceIdentityImgBase64", "backIdentityImgBase64"}) {
            if (p.get(key) == null || p.get(key).isEmpty()) {
                return server.envelope(BackendServer.FAIL, "认证信息不完整", null);
            }
        }
        if (!p.get("idCard").matches("\\d{17}[\\dXx]")) {
            return server.envelope(BackendServer.FAIL, "身份证号码有误", null);
        }
        for (String key : new String[]{"realName", "idCard", "sex", "nation", "address", "birthday",
                "startTime", "endTime"}) {
            user.put(key, p.get(key) == null ? "" : p.get(key));
        }
        user.put("faceIdentityImg", saveImage(p.get("faceIdentityImgBase64")));
        user.put("backIdentityImg", saveImage(p.get("backIdentityImgBase64")));
        user.put("auditStatus", "4");
        return server.envelope(BackendServer.OK, "认证成功", "");
    }

    /** Keeps a Base64 image among the served files; returns its URL. */
    private String saveImage(String base64) {
        String name = "id-" + server.files.size() + "-" + System.nanoTime() + ".jpg";
        server.files.put(name, java.util.Base64.getMimeDecoder().decode(base64));
        return server.base + "files/" + name;
    }

    /** The user's images of that category, newest first. */
    private String materialImages(Map<String, Object> user, String dictId) {
        List<Map<String, Object>> images = new ArrayList<>();
        for (Map<String, Object> material : server.materials) {
            if (user.get("userId").equals(material.get("userId")) && String.valueOf(material.get("sysDictId")).equals(dictId)) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("imgName", material.get("imgName"));
                image.put("createTime", material.get("createTime"));
                images.add(image);
            }
        }
        images.sort((a, b) -> Long.compare(time(b), time(a)));
        return server.envelope(BackendServer.OK, "操作成功", images);
    }

    private static long time(Map<String, Object> image) {
        Object t = image.get("createTime");
        return t == null ? 0 : Long.parseLong(String.valueOf(t));
    }
}
