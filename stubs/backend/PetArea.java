package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The pet-community face, the cat-coin centre and the games: articles, photos and messages from
 * the data file ("petArticles", "petMessages", "petPhotos", "petImages"), community posts seeded
 * from "communityPosts" with the users' likes and comments, the form submissions, and the users'
 * cat food, earned by the daily tasks of "catFoodTasks" (a like, a comment, a submission, the
 * first visit of the day to the cat centre). The game packages of "games" are served at files/NAME.
 */
class PetArea implements BackendServer.Area {
    private final BackendServer server;
    private final List<Map<String, Object>> posts = new ArrayList<>();
    /** post id → ids of the users who like it */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** post id → its comments, oldest first */
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    /** userId → cat food records, newest first: remark, amount, transTime (ms), task, day */
    final Map<String, List<Map<String, Object>>> catFood = new HashMap<>();

    PetArea(BackendServer server) {
        this.server = server;
        long now = System.currentTimeMillis();
        for (JsonElement seed : server.data.getAsJsonArray("communityPosts")) {
            JsonObject p = seed.getAsJsonObject();
            Map<String, Object> post = new LinkedHashMap<>();
            for (String key : new String[]{"id", "name", "headUrl", "communityShow", "showUrl"}) {
                post.put(key, p.get(key).getAsString());
            }
            post.put("createTime", String.valueOf(now - p.get("minutesAgo").getAsLong() * 60_000L));
            post.put("likes", p.get("num").getAsInt());
            posts.add(post);
            likes.put((String) post.get("id"), new HashSet<>());
            comments.put((String) post.get("id"), new ArrayList<>());
        }
        for (Map.Entry<String, JsonElement> image : server.data.getAsJsonObject("petImages").entrySet()) {
            server.files.put(image.getKey(), solidJpeg(Color.decode(image.getValue().getAsString())));
        }
        for (JsonElement game : server.data.getAsJsonArray("games")) {
            server.files.put(game.getAsJsonObject().get("file").getAsString(), gamePackage(game.getAsJsonObject()));
        }
    }

    @Override
    public String route(String path, Map<String, String> p, Map<String, Object> user) {
        String userId = (String) user.get("userId");
        if (path.endsWith("/findUserAccount") || path.endsWith("/findCapitalDetail") || path.endsWith("/getEverydayCatFoodRecord")) {
            // a visit to the cat centre
            earn(userId, "visit");
        }
        switch (path) {
            case "activity-center/activity/index/getBanner":
                return server.envelope(BackendServer.OK, "操作成功", urls(server.data.getAsJsonArray("petBanners")));
            case "activity-center/activity/consult/titleInfo":
                return server.envelope(BackendServer.OK, "操作成功", articles(p.get("type"), false));
            case "activity-center/activity/getListInfo":
                JsonObject list = new JsonObject();
                JsonElement banner = server.data.getAsJsonObject("petListBanners").get(String.valueOf(p.get("type")));
                list.addProperty("image", banner == null ? "" : server.base + banner.getAsString());
                list.add("consultInfoVOList", server.gson.toJsonTree(articles(p.get("type"), true)));
                return server.envelope(BackendServer.OK, "操作成功", list);
            case "activity-center/activity/consultInfo":
                for (JsonElement a : server.data.getAsJsonArray("petArticles")) {
                    JsonObject article = a.getAsJsonObject();
                    if (article.get("id").getAsString().equals(p.get("id"))) {
                        JsonObject detail = new JsonObject();
                        detail.addProperty("title", article.get("title").getAsString());
                        detail.addProperty("content", article.get("content").getAsString());
                        detail.addProperty("image", server.base + article.get("image").getAsString());
                        return server.envelope(BackendServer.OK, "操作成功", detail);
                    }
                }
                return server.envelope(BackendServer.FAIL, "资讯不存在", null);
            case "activity-center/activity/message":
                return server.envelope(BackendServer.OK, "操作成功", server.data.getAsJsonArray("petMessages"));
            case "activity-center/activity/mengChong":
                return server.envelope(BackendServer.OK, "操作成功", urls(server.data.getAsJsonArray("petPhotos")));
            case "activity-center/activity/subInfo":
                Map<String, Object> submission = new LinkedHashMap<>(p);
                submission.put("userId", userId);
                submission.put("createTime", String.valueOf(System.currentTimeMillis()));
                server.submissions.add(submission);
                earn(userId, "subInfo");
                return server.envelope(BackendServer.OK, "提交成功", "");
            case "api-activity/activity/communityList":
                List<Map<String, Object>> shown = new ArrayList<>();
                for (Map<String, Object> post : posts) {
                    Map<String, Object> row = new LinkedHashMap<>(post);
                    row.remove("likes");
                    row.put("num", String.valueOf(likeCount(post)));
                    List<String> images = new ArrayList<>();
                    for (String image : ((String) post.get("showUrl")).split(",")) {
                        if (!image.isEmpty()) {
                            images.add(server.base + image);
                        }
                    }
                    row.put("showUrl", String.join(",", images));
                    shown.add(row);
                }
                return server.envelope(BackendServer.OK, "操作成功", shown);
            case "api-activity/activity/communityNum":
                Map<String, Object> liked = post(p.get("id"));
                if (liked == null) {
                    return server.envelope(BackendServer.FAIL, "帖子不存在", null);
                }
                if ("1".equals(p.get("type")) && likes.get(p.get("id")).add(userId)) {
                    earn(userId, "like");
                } else if ("2".equals(p.get("type"))) {
                    likes.get(p.get("id")).remove(userId);
                }
                return server.envelope(BackendServer.OK, "操作成功", likeCount(liked));
            case "api-activity/activity/communityCommentList":
                List<Map<String, Object>> postComments = comments.get(p.get("communityId"));
                return server.envelope(BackendServer.OK, "操作成功", postComments == null ? new ArrayList<>() : postComments);
            case "api-activity/activity/addCommunityComment":
                String text = p.get("commentContext");
                if (post(p.get("communityId")) == null || text == null || text.trim().isEmpty()) {
                    return server.envelope(BackendServer.FAIL, "评论内容不能为空", null);
                }
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("userName", p.get("userName") != null ? p.get("userName") : user.get("nickname"));
                comment.put("commentContext", text);
                comment.put("createTime", String.valueOf(System.currentTimeMillis()));
                comment.put("headUrl", p.get("headUrl") != null ? p.get("headUrl") : user.get("headImgUrl"));
                comments.get(p.get("communityId")).add(comment);
                earn(userId, "comment");
                return server.envelope(BackendServer.OK, "评论成功", "");
            case "api-finance/finance/user/findUserAccount":
                int balance = 0;
                for (Map<String, Object> record : records(userId)) {
                    balance += (Integer) record.get("amount");
                }
                JsonObject account = new JsonObject();
                account.addProperty("balance", balance);
                return server.envelope(BackendServer.OK, "操作成功", account);
            case "api-finance/finance/user/findCapitalDetail":
                List<Map<String, Object>> all = records(userId);
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("data", BackendServer.page(all, Integer.parseInt(p.getOrDefault("limit", "10")),
                        Integer.parseInt(p.getOrDefault("page", "1"))));
                page.put("count", all.size());
                return server.envelope(BackendServer.OK, "操作成功", page);
            case "api-activity/activity_record/getEverydayCatFoodRecord":
                List<Map<String, Object>> tasks = new ArrayList<>();
                for (JsonElement t : server.data.getAsJsonArray("catFoodTasks")) {
                    Map<String, Object> task = server.gson.fromJson(t, LinkedHashMap.class);
                    task.put("index", String.valueOf(doneToday(userId, (String) task.remove("key"))));
                    tasks.add(task);
                }
                return server.envelope(BackendServer.OK, "操作成功", tasks);
            default:
                return null;
        }
    }

    private Map<String, Object> post(String id) {
        for (Map<String, Object> post : posts) {
            if (post.get("id").equals(id)) {
                return post;
            }
        }
        return null;
    }

    private int likeCount(Map<String, Object> post) {
        return (Integer) post.get("likes") + likes.get(post.get("id")).size();
    }

    /** The articles of a type: headlines ({id, title}) or list rows ({id, title, image}). */
    private List<Map<String, String>> articles(String type, boolean withImage) {
        List<Map<String, String>> found = new ArrayList<>();
        for (JsonElement a : server.data.getAsJsonArray("petArticles")) {
            JsonObject article = a.getAsJsonObject();
            if (article.get("type").getAsString().equals(type)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", article.get("id").getAsString());
                row.put("title", article.get("title").getAsString());
                if (withImage) {
                    row.put("image", server.base + article.get("image").getAsString());
                }
                found.add(row);
            }
        }
        return found;
    }

    private List<String> urls(com.google.gson.JsonArray paths) {
        List<String> urls = new ArrayList<>();
        paths.forEach(path -> urls.add(server.base + path.getAsString()));
        return urls;
    }

    private List<Map<String, Object>> records(String userId) {
        return catFood.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private int doneToday(String userId, String task) {
        int done = 0;
        for (Map<String, Object> record : records(userId)) {
            if (task.equals(record.get("task")) && LocalDate.now().toString().equals(record.get("day"))) {
                done++;
            }
        }
        return done;
    }

    /** Grants the task's cat food, up to its daily limit. */
    private void earn(String userId, String key) {
        for (JsonElement t : server.data.getAsJsonArray("catFoodTasks")) {
            JsonObject task = t.getAsJsonObject();
            if (task.get("key").getAsString().equals(key) && doneToday(userId, key) < task.get("maxValue").getAsInt()) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("remark", task.get("name").getAsString());
                record.put("amount", task.get("addNumber").getAsInt());
                record.put("transTime", System.currentTimeMillis());
                record.put("task", key);
                record.put("day", LocalDate.now().toString());
                records(userId).add(0, record);
            }
        }
    }

    /** A placeholder picture: one solid colour. */
    private static byte[] solidJpeg(Color color) {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 120, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A game's download: an archive holding its package name and title (no real game can be had here). */
    private static byte[] gamePackage(JsonObject game) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("game.properties"));
            zip.write(("package=" + game.get("packageName").getAsString() + "\nname="
                    + game.get("name").getAsString() + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
