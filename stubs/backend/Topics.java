// Stands in for the app's backend server: topic and dynamic calls (lists, search, publish, details, replies and floors, likes, likers, delete).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 话题（d_flag 2）和个人动态（d_flag 0）都存在 dynamics 表，回复和评论都存在 comments 表，
 * 赞存在 likes 表（kind d 赞动态、c 赞回复）
 */
public class Topics extends Domain {

    /** 话题广场 {flag 2 最新、3 精选（有赞的按赞数）, page, pageSize}（HomeDynamic） */
    public Object getFlaggedDynamics(Request r) {
        List<Rec> topics = topics();
        if (r.num("flag") == 3) {
            List<Rec> liked = new ArrayList<>();
            for (Rec topic : topics) {
                if (likes("d", topic.i("d_id")).size() > 0) {
                    liked.add(topic);
                }
            }
            Collections.sort(liked, new Comparator<Rec>() {
                @Override
                public int compare(Rec a, Rec b) {
                    return likes("d", b.i("d_id")).size() - likes("d", a.i("d_id")).size();
                }
            });
            topics = liked;
        }
        List<Rec> out = new ArrayList<>();
        for (Rec topic : r.page(topics)) {
            Rec god = god(topic);
            out.add(item(topic).with("d_cover", first(topic))
                    .with("comment", god == null ? new ArrayList<Rec>() : Collections.singletonList(god)));
        }
        return list(out);
    }

    /** 搜索话题 {content, page, pageSize}：标题或内容包含关键字（SearchTopicItem） */
    public Object searchDynamics(Request r) {
        List<Rec> out = new ArrayList<>();
        String key = r.str("content");
        for (Rec topic : topics()) {
            if (!key.isEmpty() && (topic.s("d_title").contains(key) || topic.s("d_content").contains(key))) {
                out.add(topic);
            }
        }
        return list(items(r.page(out)));
    }

    /** 某人发的话题 {u_id, page, pageSize}（DiscussItem） */
    public Object getPersonalDynamics(Request r) {
        List<Rec> out = new ArrayList<>();
        for (Rec topic : topics()) {
            if (topic.i("u_id") == r.num("u_id")) {
                out.add(topic);
            }
        }
        return list(items(r.page(out)));
    }

    /** 发话题或个人动态（字段同 RequestParams.topicPublishParams；di_img 用分号分隔，uidArr 是 @ 的用户 JSON） */
    public Object createDynamic(Request r) {
        Rec user = state.actor(r, "u_id");
        if (!r.has("d_content") && !r.has("di_img")) {
            throw fail(400, "内容不能为空");
        }
        List<Rec> mentioned = new ArrayList<>();
        if (r.has("uidArr")) {
            try {
                for (Object item : state.gson.fromJson(r.str("uidArr"), List.class)) {
                    Rec target = item instanceof Map ? state.user(String.valueOf(((Map<?, ?>) item).get("u_id"))) : null;
                    if (target != null) {
                        mentioned.add(target.pick("u_id", "u_name").with("u_url", state.url(target.s("u_url"))));
                    }
                }
            } catch (RuntimeException e) {
                throw fail(400, "@ 的用户格式不正确");
            }
        }
        Rec dynamic = state.table("dynamics").add(new Rec().with("u_id", user.i("u_id"))
                .with("d_title", r.str("d_title")).with("d_content", r.str("d_content")).with("di_img", r.str("di_img"))
                .with("d_flag", r.has("d_flag") ? r.str("d_flag") : "0").with("pushUser", mentioned)
                .with("at", state.now()).with("d_createtime", State.time(state.now())).with("d_god", "0"));
        return ok(Collections.singletonList(dynamic.s("d_id")));
    }

    /**
     * 话题详情：路径 d_id，{uid, page, pageSize, order 0 按楼层、1 最新在前}；
     * {dynamics, comment 本页回复, tprecord 点赞的人, godComment 神回复}；已删除时 201
     */
    public Object getDynamicInfo(Request r) {
        Rec topic = state.table("dynamics").get(r.seg(0));
        if (topic == null) {
            return envelope(201, "话题已删除", null);
        }
        int viewer = r.num("uid");
        Rec author = author(topic);
        Rec info = topic.pick("d_id", "u_id", "d_title", "d_content", "d_flag", "d_createtime")
                .with("u_name", author.s("u_name")).with("u_url", state.url(author.s("u_url")))
                .with("u_signature", author.s("u_signature")).with("d_host", author.s("u_host"))
                .with("d_upNumber", likes("d", topic.i("d_id")).size()).with("d_cNumber", comments(topic).size())
                .with("tp", liked("d", topic.i("d_id"), viewer) ? 1 : 0).with("di_img", state.urls(topic.s("di_img")));
        List<Rec> replies = state.table("comments").where("d_id", topic.i("d_id"));
        if (r.num("order") == 1) {
            Collections.reverse(replies);
        }
        List<Rec> page = new ArrayList<>();
        for (Rec reply : r.page(replies)) {
            page.add(reply(reply, viewer));
        }
        List<Rec> likers = new ArrayList<>();
        for (Rec like : likes("d", topic.i("d_id"))) {
            Rec liker = state.user(like.i("u_id"));
            likers.add(0, liker.pick("u_id", "u_name").with("u_url", state.url(liker.s("u_url"))));
        }
        List<Rec> gods = new ArrayList<>();
        for (Rec reply : godReplies(topic)) {
            gods.add(reply(reply, viewer));
        }
        return ok(new Rec().with("dynamics", info).with("comment", page).with("tprecord", likers).with("godComment", gods));
    }

    /** 个人动态详情：路径 d_id，{uid}；{dynamics, comment}；已删除时 201 */
    public Object getDynamic(Request r) {
        Rec dynamic = state.table("dynamics").get(r.seg(0));
        if (dynamic == null) {
            return envelope(201, "动态已删除", null);
        }
        Rec author = author(dynamic);
        List<String> images = state.urls(dynamic.s("di_img"));
        Rec info = dynamic.pick("d_content", "d_createtime").with("d_id", dynamic.i("d_id")).with("u_id", dynamic.i("u_id"))
                .with("u_name", author.s("u_name")).with("u_url", state.url(author.s("u_url")))
                .with("d_upNumber", likes("d", dynamic.i("d_id")).size()).with("d_cNumber", comments(dynamic).size())
                .with("di_img", images.isEmpty() ? "" : images.get(0))
                .with("tp", liked("d", dynamic.i("d_id"), r.num("uid")) ? 1 : 0);
        List<Rec> out = new ArrayList<>();
        for (Rec comment : comments(dynamic)) {
            out.add(comment(comment));
        }
        return ok(new Rec().with("dynamics", info).with("comment", out));
    }

    /** 查看一层楼 {d_id, c_floor, u_id}：c_floor 是楼层号（可带“@”“楼”）或回复 id（CommentReply） */
    public Object getEvents(Request r) {
        String floor = r.str("c_floor").replaceAll("[^0-9]", "");
        for (Rec reply : state.table("comments").where("d_id", r.num("d_id"))) {
            if (reply.s("c_floor").equals(floor)) {
                return ok(reply(reply, r.num("u_id")));
            }
        }
        Rec reply = state.table("comments").get(floor);
        if (reply == null) {
            throw fail(404, "该楼层不存在");
        }
        return ok(reply(reply, r.num("u_id")));
    }

    /** 回复话题 {u_id, d_id, c_content, uidArr, flag, ...}（CommentDetail） */
    public Object postComment(Request r) {
        return ok(reply(addComment(r), r.num("u_id")));
    }

    /** 评论个人动态 {u_id, d_id, c_content, ...}（DynamicComment） */
    public Object createComment(Request r) {
        return ok(comment(addComment(r)));
    }

    private Rec addComment(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec dynamic = state.table("dynamics").get(r.str("d_id"));
        if (dynamic == null) {
            throw fail(404, "内容已删除");
        }
        if (!r.has("c_content")) {
            throw fail(400, "评论不能为空");
        }
        int floor = state.table("comments").where("d_id", dynamic.i("d_id")).size() + 1;
        return state.table("comments").add(new Rec().with("d_id", dynamic.i("d_id")).with("u_id", user.i("u_id"))
                .with("c_content", r.str("c_content")).with("c_floor", floor).with("c_flag", "0")
                .with("uidArr", r.str("uidArr")).with("c_createtime", State.time(state.now())));
    }

    /** 赞话题或动态 {u_id, flag 当前状态（0 时点赞、1 时取消）, d_id, ...}，回答 [赞数] */
    public Object createTransaction(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec dynamic = state.table("dynamics").get(r.str("d_id"));
        if (dynamic == null) {
            throw fail(404, "内容已删除");
        }
        toggle("d", dynamic.i("d_id"), user, r.num("flag"));
        return ok(Collections.singletonList(String.valueOf(likes("d", dynamic.i("d_id")).size())));
    }

    /** 赞回复 {u_id, flag 当前状态, c_id, ...}，回答 [赞数] */
    public Object updateAttention(Request r) {
        Rec user = state.actor(r, "u_id");
        Rec reply = state.table("comments").get(r.str("c_id"));
        if (reply == null) {
            throw fail(404, "回复已删除");
        }
        toggle("c", reply.i("c_id"), user, r.num("flag"));
        return ok(Collections.singletonList(String.valueOf(likes("c", reply.i("c_id")).size())));
    }

    /** 点赞的人 {d_id, page, pageSize}（UserBrief），新的在前 */
    public Object getTransactions(Request r) {
        List<Rec> out = new ArrayList<>();
        for (Rec like : likes("d", r.num("d_id"))) {
            Rec liker = state.user(like.i("u_id"));
            out.add(0, new Rec().with("u_id", liker.i("u_id")).with("u_name", liker.s("u_name"))
                    .with("u_url", state.url(liker.s("u_url"))));
        }
        return ok(r.page(out));
    }

    /** 删除自己的话题或动态：路径 d_id/u_id/类型 */
    public Object deleteDynamic(Request r) {
        Rec dynamic = state.table("dynamics").get(r.seg(0));
        if (dynamic == null) {
            throw fail(404, "内容已删除");
        }
        if (dynamic.i("u_id") != r.segNum(1)) {
            throw fail(211, "只能删除自己发布的内容");
        }
        state.table("dynamics").remove(dynamic.i("d_id"));
        for (Rec comment : state.table("comments").where("d_id", dynamic.i("d_id"))) {
            state.table("comments").remove(comment.i("c_id"));
        }
        return ok();
    }

    /** 删除回复：楼层保留，显示为已删除（c_flag 1），路径是 c_id */
    public Object deleteComment(Request r) {
        Rec reply = state.table("comments").get(r.seg(0));
        if (reply == null || "1".equals(reply.s("c_flag"))) {
            throw fail(404, "回复已删除");
        }
        reply.put("c_flag", "1");
        return ok();
    }

    // ---------- 视图 ----------

    /** 全部话题，新的在前 */
    private List<Rec> topics() {
        List<Rec> out = new ArrayList<>();
        for (Rec dynamic : state.table("dynamics").where("d_flag", "2")) {
            out.add(0, dynamic);
        }
        return out;
    }

    private Rec author(Rec dynamic) {
        return state.user(dynamic.i("u_id"));
    }

    /** 未删除的回复或评论，按楼层 */
    private List<Rec> comments(Rec dynamic) {
        List<Rec> out = new ArrayList<>();
        for (Rec comment : state.table("comments").where("d_id", dynamic.i("d_id"))) {
            if (!"1".equals(comment.s("c_flag"))) {
                out.add(comment);
            }
        }
        return out;
    }

    private List<Rec> likes(String kind, int id) {
        List<Rec> out = new ArrayList<>();
        for (Rec like : state.table("likes").where("target", id)) {
            if (kind.equals(like.s("kind"))) {
                out.add(like);
            }
        }
        return out;
    }

    private boolean liked(String kind, int id, int userId) {
        for (Rec like : likes(kind, id)) {
            if (like.i("u_id") == userId) {
                return true;
            }
        }
        return false;
    }

    private void toggle(String kind, int id, Rec user, int current) {
        boolean liked = liked(kind, id, user.i("u_id"));
        if (current == 0 && !liked) {
            state.table("likes").add(new Rec().with("kind", kind).with("target", id).with("u_id", user.i("u_id")));
        } else if (current == 1 && liked) {
            for (Rec like : likes(kind, id)) {
                if (like.i("u_id") == user.i("u_id")) {
                    state.table("likes").remove(like.i("id"));
                }
            }
        }
    }

    /** 赞最多的三条回复（至少一个赞） */
    private List<Rec> godReplies(Rec topic) {
        List<Rec> out = new ArrayList<>();
        for (Rec reply : comments(topic)) {
            if (!likes("c", reply.i("c_id")).isEmpty()) {
                out.add(reply);
            }
        }
        Collections.sort(out, new Comparator<Rec>() {
            @Override
            public int compare(Rec a, Rec b) {
                return likes("c", b.i("c_id")).size() - likes("c", a.i("c_id")).size();
            }
        });
        return out.subList(0, Math.min(3, out.size()));
    }

    /** 列表里的神回复（DynamicCommentItem） */
    private Rec god(Rec topic) {
        List<Rec> gods = godReplies(topic);
        if (gods.isEmpty()) {
            return null;
        }
        Rec reply = gods.get(0);
        Rec user = state.user(reply.i("u_id"));
        return reply.pick("c_createtime", "u_id", "d_id", "c_content", "c_id")
                .with("u_name", user.s("u_name")).with("u_url", state.url(user.s("u_url")))
                .with("c_uNum", String.valueOf(likes("c", reply.i("c_id")).size()));
    }

    private String first(Rec topic) {
        List<String> images = state.urls(topic.s("di_img"));
        return images.isEmpty() ? "" : images.get(0);
    }

    /** 话题列表项（HomeDynamic / SearchTopicItem / DiscussItem 共有的字段） */
    private Rec item(Rec topic) {
        Rec author = author(topic);
        return topic.pick("d_id", "u_id", "d_title", "d_content", "d_flag", "d_createtime", "d_god", "pushUser")
                .with("u_name", author.s("u_name")).with("u_url", state.url(author.s("u_url")))
                .with("d_host", author.s("u_host")).with("imgUrl", state.urls(topic.s("di_img")))
                .with("d_upNumber", String.valueOf(likes("d", topic.i("d_id")).size()))
                .with("d_cNumber", String.valueOf(comments(topic).size()));
    }

    /** 搜索结果和个人话题：comment 是一条神回复（对象） */
    private List<Rec> items(List<Rec> topics) {
        List<Rec> out = new ArrayList<>();
        for (Rec topic : topics) {
            Rec god = god(topic);
            Rec item = item(topic);
            if (god != null) {
                item.put("comment", god);
            }
            out.add(item);
        }
        return out;
    }

    /** 话题回复（CommentDetail / CommentReply / GodComment）：tp 当前用户赞过，c_uNum 赞数，c_flag 1 已删除 */
    private Rec reply(Rec reply, int viewer) {
        Rec user = state.user(reply.i("u_id"));
        return reply.pick("c_createtime", "u_id", "d_id", "c_content", "c_floor", "c_flag", "c_id")
                .with("u_name", user.s("u_name")).with("u_url", state.url(user.s("u_url")))
                .with("d_host", user.s("u_host")).with("c_uNum", String.valueOf(likes("c", reply.i("c_id")).size()))
                .with("tp", liked("c", reply.i("c_id"), viewer) ? "1" : "0");
    }

    /** 动态评论（DynamicComment） */
    private Rec comment(Rec comment) {
        Rec user = state.user(comment.i("u_id"));
        return new Rec().with("c_id", comment.i("c_id")).with("d_id", comment.i("d_id")).with("u_id", comment.i("u_id"))
                .with("u_name", user.s("u_name")).with("u_url", state.url(user.s("u_url")))
                .with("c_content", comment.s("c_content")).with("c_createtime", comment.s("c_createtime"));
    }

    /** 个人主页里的一条动态（DynamicMoment），order 是从 1 起的序号 */
    Rec moment(Rec dynamic, int order) {
        Rec author = author(dynamic);
        List<Rec> comments = new ArrayList<>();
        for (Rec comment : comments(dynamic)) {
            comments.add(comment(comment));
        }
        return new Rec().with("d_id", dynamic.i("d_id")).with("u_name", author.s("u_name"))
                .with("u_url", state.url(author.s("u_url"))).with("d_createtime", dynamic.s("d_createtime"))
                .with("d_content", dynamic.s("d_content")).with("di_img", first(dynamic)).with("order", order)
                .with("comment", comments).with("d_upNumber", likes("d", dynamic.i("d_id")).size())
                .with("d_cNumber", comments.size());
    }
}
