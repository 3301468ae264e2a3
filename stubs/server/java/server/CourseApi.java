// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class CourseApi {

    private static final Gson GSON = new Gson();

    private CourseApi() {
    }

    static void register(BackendServer server) {
        JsonObject area = server.area("course");
        JsonArray courses = BackendServer.array(area, "courses");
        JsonArray exams = BackendServer.array(area, "exams");
        JsonArray independentExams = BackendServer.array(area, "independentExams");
        JsonArray schools = BackendServer.array(area, "schools");
        JsonArray majors = BackendServer.array(area, "majors");
        JsonArray applies = BackendServer.array(area, "applies");
        JsonArray vods = BackendServer.array(area, "vods");

        server.endpoint("/api/course/series.json", p -> {
            server.requireMember(p);
            JsonArray rows = new JsonArray();
            for (JsonElement e : BackendServer.array(area, "series")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("courseCount", filter(courses, "seriesId", row.get("id").getAsString()).size());
                rows.add(row);
            }
            return BackendServer.page(rows, p);
        });
        server.endpoint("/api/course/courses.json", p -> {
            JsonObject data = memberData(area, server.requireMember(p));
            String seriesId = p.get("seriesId");
            JsonArray rows = new JsonArray();
            for (JsonElement e : seriesId == null || seriesId.isEmpty() ? courses : filter(courses, "seriesId", seriesId)) {
                rows.add(courseView(e.getAsJsonObject(), data));
            }
            return BackendServer.page(rows, p);
        });
        server.endpoint("/api/course/course.json", p ->
                courseView(course(courses, BackendServer.required(p, "id")), memberData(area, server.requireMember(p))));
        server.endpoint("/api/course/like.json", p -> toggle(server, area, courses, p, "liked", "likes", true));
        server.endpoint("/api/course/unlike.json", p -> toggle(server, area, courses, p, "liked", "likes", false));
        server.endpoint("/api/course/favorite.json", p -> toggle(server, area, courses, p, "favorites", "favCount", true));
        server.endpoint("/api/course/unfavorite.json", p -> toggle(server, area, courses, p, "favorites", "favCount", false));
        server.endpoint("/api/course/complete.json", p -> toggle(server, area, courses, p, "completed", null, true));

        server.endpoint("/api/course/comments.json", p -> {
            server.requireMember(p);
            return BackendServer.page(reversed(filter(BackendServer.array(area, "comments"), "courseId",
                    BackendServer.required(p, "courseId"))), p);
        });
        server.endpoint("/api/course/comment.json", p -> {
            JsonObject member = server.requireMember(p);
            JsonObject course = course(courses, BackendServer.required(p, "courseId"));
            String content = p.get("content") == null ? "" : p.get("content").trim();
            if (content.isEmpty()) {
                throw new BackendServer.ApiError(400, "评论内容不能为空");
            }
            JsonArray comments = BackendServer.array(area, "comments");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", BackendServer.nextId(comments));
            comment.add("courseId", course.get("id"));
            comment.add("memberId", member.get("id"));
            comment.add("userName", member.get("nickname"));
            comment.addProperty("content", content);
            comment.addProperty("time", System.currentTimeMillis());
            comments.add(comment);
            return comment;
        });

        server.endpoint("/api/course/exam.json", p -> {
            server.requireMember(p);
            JsonObject course = course(courses, BackendServer.required(p, "courseId"));
            JsonObject exam = BackendServer.find(exams, "courseId", course.get("id").getAsString());
            JsonObject answer = new JsonObject();
            answer.add("courseId", course.get("id"));
            JsonArray questions = new JsonArray();
            if (exam != null && course.get("examEnabled").getAsBoolean()) {
                answer.add("id", exam.get("id"));
                answer.add("title", exam.get("title"));
                answer.addProperty("fullScore", fullScore(exam));
                for (JsonElement q : exam.getAsJsonArray("questions")) {
                    JsonObject question = q.getAsJsonObject().deepCopy();
                    question.remove("rightAnswers");
                    question.remove("points");
                    questions.add(question);
                }
            }
            answer.add("questions", questions);
            return answer;
        });
        server.endpoint("/api/course/exam-submit.json", p -> {
            JsonObject data = memberData(area, server.requireMember(p));
            JsonObject exam = BackendServer.find(exams, "id", BackendServer.required(p, "examId"));
            if (exam == null) {
                throw new BackendServer.ApiError(404, "考试不存在");
            }
            JsonObject answers = JsonParser.parseString(BackendServer.required(p, "answers")).getAsJsonObject();
            return gradeCourseExam(exam, answers, data);
        });
        server.endpoint("/api/course/exam-result.json", p -> {
            JsonObject data = memberData(area, server.requireMember(p));
            JsonArray results = filter(data.getAsJsonArray("examResults"), "examId", BackendServer.required(p, "examId"));
            if (results.size() == 0) {
                throw new BackendServer.ApiError(404, "没有考试成绩");
            }
            JsonObject last = results.get(results.size() - 1).getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.add("score", last.get("score"));
            answer.add("passed", last.get("passed"));
            return answer;
        });
        server.endpoint("/api/course/my-exams.json", p ->
                BackendServer.page(reversed(memberData(area, server.requireMember(p)).getAsJsonArray("examResults")), p));

        server.endpoint("/api/course/independent-exams.json", p -> {
            JsonObject data = memberData(area, server.requireMember(p));
            JsonArray rows = new JsonArray();
            for (JsonElement e : independentExams) {
                rows.add(independentView(server, e.getAsJsonObject(), data));
            }
            return BackendServer.page(rows, p);
        });
        server.endpoint("/api/course/my-independent-exams.json", p -> {
            JsonObject data = memberData(area, server.requireMember(p));
            JsonArray rows = new JsonArray();
            for (JsonElement e : independentExams) {
                JsonObject row = independentView(server, e.getAsJsonObject(), data);
                if (!row.get("lastResult").isJsonNull()) {
                    rows.add(row);
                }
            }
            return BackendServer.page(rows, p);
        });
        server.endpoint("/api/course/independent-exam-results.json", p -> {
            JsonObject data = memberData(area, server.requireMember(p));
            return BackendServer.page(reversed(filter(data.getAsJsonArray("independentResults"), "examId",
                    BackendServer.required(p, "examId"))), p);
        });
        server.endpoint("/api/course/independent-exam-submit.json", p -> {
            JsonObject data = memberData(area, server.requireMember(p));
            JsonObject exam = BackendServer.find(independentExams, "id", BackendServer.required(p, "examId"));
            if (exam == null) {
                throw new BackendServer.ApiError(404, "考试不存在");
            }
            int score = 0;
            for (String pair : BackendServer.required(p, "answers").split(",")) {
                String[] qa = pair.split(":", 2);
                JsonObject q = qa.length == 2 ? BackendServer.find(exam.getAsJsonArray("questions"), "id", qa[0]) : null;
                if (q != null && q.getAsJsonArray("rightAnswers").contains(new JsonPrimitive(qa[1]))) {
                    score += q.get("points").getAsInt();
                }
            }
            JsonArray results = data.getAsJsonArray("independentResults");
            JsonObject result = new JsonObject();
            result.addProperty("id", BackendServer.nextId(results));
            result.add("examId", exam.get("id"));
            result.addProperty("score", score);
            result.addProperty("passed", score >= exam.get("passScore").getAsInt());
            result.addProperty("time", System.currentTimeMillis());
            results.add(result);
            return independentView(server, exam, data);
        });

        server.endpoint("/api/education/schools.json", p -> {
            server.requireMember(p);
            return BackendServer.page(schools, p);
        });
        server.endpoint("/api/education/school.json", p -> {
            server.requireMember(p);
            return school(schools, BackendServer.required(p, "schoolId"));
        });
        server.endpoint("/api/education/majors.json", p -> {
            server.requireMember(p);
            int type = BackendServer.intParam(p, "academicType", -1);
            JsonArray rows = new JsonArray();
            for (JsonElement e : filter(majors, "schoolId", BackendServer.required(p, "schoolId"))) {
                if (type == -1 || e.getAsJsonObject().get("academicType").getAsInt() == type) {
                    rows.add(e);
                }
            }
            return BackendServer.page(rows, p);
        });
        server.endpoint("/api/education/apply.json", p -> applyView(ownApply(applies, server.requireMember(p),
                BackendServer.required(p, "applyId"))));
        server.endpoint("/api/education/apply-submit.json", p -> {
            JsonObject member = server.requireMember(p);
            JsonObject school = school(schools, BackendServer.required(p, "schoolId"));
            JsonObject major = BackendServer.find(majors, "id", BackendServer.required(p, "majorId"));
            int type = Integer.parseInt(BackendServer.required(p, "academicType"));
            if (major == null || !major.get("schoolId").equals(school.get("id"))
                    || major.get("academicType").getAsInt() != type) {
                throw new BackendServer.ApiError(400, "专业不属于该学校或层次");
            }
            JsonObject apply;
            String id = p.get("id");
            if (id == null || id.isEmpty()) {
                apply = new JsonObject();
                apply.addProperty("id", BackendServer.nextId(applies));
                apply.add("memberId", member.get("id"));
                apply.addProperty("status", 1);
                apply.addProperty("applyTime", System.currentTimeMillis());
                apply.addProperty("payTime", 0);
                applies.add(apply);
            } else {
                apply = ownApply(applies, member, id);
                if (apply.get("status").getAsInt() != 1) {
                    throw new BackendServer.ApiError(400, "申请已缴费，不能修改");
                }
            }
            for (String key : new String[] {"name", "phone", "address"}) {
                apply.addProperty(key, BackendServer.required(p, key));
            }
            for (String key : new String[] {"identify", "qq", "wx"}) {
                apply.addProperty(key, p.get(key) == null ? "" : p.get(key));
            }
            apply.addProperty("sex", Integer.parseInt(BackendServer.required(p, "sex")));
            apply.add("schoolId", school.get("id"));
            apply.add("schoolName", school.get("name"));
            apply.add("entryFee", school.get("entryFee"));
            apply.add("majorId", major.get("id"));
            apply.add("majorName", major.get("name"));
            apply.addProperty("academicType", type);
            return applyView(apply);
        });

        server.endpoint("/api/vod/list.json", p -> {
            server.requireMember(p);
            return BackendServer.page(vods, p);
        });
        server.endpoint("/api/vod/chat.json", p -> {
            server.requireMember(p);
            long after = p.get("afterId") == null || p.get("afterId").isEmpty() ? 0 : Long.parseLong(p.get("afterId"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : filter(BackendServer.array(area, "chats"), "number", BackendServer.required(p, "number"))) {
                if (e.getAsJsonObject().get("id").getAsLong() > after) {
                    rows.add(e);
                }
            }
            return rows;
        });
        server.endpoint("/api/vod/chat-send.json", p -> {
            JsonObject member = server.requireMember(p);
            String number = BackendServer.required(p, "number");
            if (BackendServer.find(vods, "number", number) == null) {
                throw new BackendServer.ApiError(404, "直播间不存在");
            }
            JsonArray chats = BackendServer.array(area, "chats");
            JsonObject message = new JsonObject();
            message.addProperty("id", BackendServer.nextId(chats));
            message.addProperty("number", number);
            message.add("memberId", member.get("id"));
            message.add("nickName", member.get("nickname"));
            message.addProperty("content", BackendServer.required(p, "content").trim());
            message.addProperty("time", System.currentTimeMillis());
            chats.add(message);
            return message;
        });
    }

    private static JsonObject memberData(JsonObject area, JsonObject member) {
        if (!area.has("memberData")) {
            area.add("memberData", new JsonObject());
        }
        JsonObject all = area.getAsJsonObject("memberData");
        String id = member.get("id").getAsString();
        if (!all.has(id)) {
            JsonObject data = new JsonObject();
            for (String key : new String[] {"liked", "favorites", "completed", "examResults", "independentResults"}) {
                data.add(key, new JsonArray());
            }
            data.add("courseScores", new JsonObject());
            all.add(id, data);
        }
        return all.getAsJsonObject(id);
    }

    private static JsonArray filter(JsonArray items, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                rows.add(e);
            }
        }
        return rows;
    }

    private static JsonArray reversed(JsonArray items) {
        JsonArray rows = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            rows.add(items.get(i));
        }
        return rows;
    }

    private static JsonObject course(JsonArray courses, String id) throws BackendServer.ApiError {
        JsonObject course = BackendServer.find(courses, "id", id);
        if (course == null) {
            throw new BackendServer.ApiError(404, "课程不存在");
        }
        return course;
    }

    private static JsonObject school(JsonArray schools, String id) throws BackendServer.ApiError {
        JsonObject school = BackendServer.find(schools, "id", id);
        if (school == null) {
            throw new BackendServer.ApiError(404, "学校不存在");
        }
        return school;
    }

    private static JsonObject courseView(JsonObject course, JsonObject data) {
        JsonObject view = course.deepCopy();
        JsonPrimitive id = course.getAsJsonPrimitive("id");
        view.addProperty("liked", data.getAsJsonArray("liked").contains(id));
        view.addProperty("favorite", data.getAsJsonArray("favorites").contains(id));
        view.addProperty("completed", data.getAsJsonArray("completed").contains(id));
        JsonObject score = data.getAsJsonObject("courseScores").getAsJsonObject(id.getAsString());
        view.addProperty("score", score == null ? 0 : score.get("score").getAsInt());
        view.addProperty("examPassed", score != null && score.get("examPassed").getAsBoolean());
        return view;
    }

    private static JsonElement toggle(BackendServer server, JsonObject area, JsonArray courses, Map<String, String> p,
            String set, String counter, boolean add) throws BackendServer.ApiError {
        JsonObject data = memberData(area, server.requireMember(p));
        JsonObject course = course(courses, BackendServer.required(p, "courseId"));
        JsonArray ids = data.getAsJsonArray(set);
        JsonPrimitive id = course.getAsJsonPrimitive("id");
        boolean changed = add ? !ids.contains(id) : ids.remove(id);
        if (add && changed) {
            ids.add(id);
        }
        if (changed && counter != null) {
            course.addProperty(counter, course.get(counter).getAsInt() + (add ? 1 : -1));
        }
        return courseView(course, data);
    }

    private static int fullScore(JsonObject exam) {
        int full = 0;
        for (JsonElement q : exam.getAsJsonArray("questions")) {
            full += q.getAsJsonObject().get("points").getAsInt();
        }
        return full;
    }

    private static JsonObject gradeCourseExam(JsonObject exam, JsonObject answers, JsonObject data) {
        int score = 0;
        int right = 0;
        int fail = 0;
        JsonArray questions = new JsonArray();
        for (JsonElement q : exam.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            JsonArray selected = answers.has(question.get("id").getAsString())
                    ? answers.getAsJsonArray(question.get("id").getAsString()) : new JsonArray();
            boolean ok;
            if (question.get("type").getAsInt() == 3) {
                ok = selected.size() > 0 && !selected.get(0).getAsString().trim().isEmpty();
            } else {
                ok = selected.size() > 0 && keys(selected).equals(keys(question.getAsJsonArray("rightAnswers")));
            }
            if (ok) {
                right++;
                score += question.get("points").getAsInt();
            } else {
                fail++;
            }
            question.add("selectedAnswers", selected);
            question.remove("points");
            questions.add(question);
        }
        boolean passed = score >= exam.get("passScore").getAsInt();
        String courseId = exam.get("courseId").getAsString();

        JsonObject courseScores = data.getAsJsonObject("courseScores");
        JsonObject previous = courseScores.getAsJsonObject(courseId);
        JsonObject courseScore = new JsonObject();
        courseScore.addProperty("score", score);
        courseScore.addProperty("examPassed", passed || previous != null && previous.get("examPassed").getAsBoolean());
        courseScores.add(courseId, courseScore);

        JsonArray results = data.getAsJsonArray("examResults");
        JsonObject row = new JsonObject();
        row.addProperty("id", BackendServer.nextId(results));
        row.add("examId", exam.get("id"));
        row.addProperty("courseId", courseId);
        row.add("title", exam.get("title"));
        row.addProperty("score", score);
        row.addProperty("passed", passed);
        row.addProperty("time", System.currentTimeMillis());
        results.add(row);

        JsonObject graded = new JsonObject();
        graded.add("id", exam.get("id"));
        graded.addProperty("courseId", courseId);
        graded.add("title", exam.get("title"));
        graded.addProperty("fullScore", fullScore(exam));
        graded.addProperty("score", score);
        graded.addProperty("passed", passed);
        graded.addProperty("rightCount", right);
        graded.addProperty("failCount", fail);
        graded.add("questions", questions);
        return graded;
    }

    private static Set<String> keys(JsonArray values) {
        Set<String> keys = new HashSet<String>();
        for (JsonElement v : values) {
            keys.add(v.getAsString());
        }
        return keys;
    }

    private static JsonObject independentView(BackendServer server, JsonObject exam, JsonObject data) {
        if (!exam.has("pageUrl")) {
            exam.addProperty("pageUrl", server.storeFile("independent-exam-" + exam.get("id").getAsString() + ".html",
                    examPage(exam).getBytes(StandardCharsets.UTF_8)));
        }
        JsonObject view = new JsonObject();
        view.add("id", exam.get("id"));
        view.add("name", exam.get("name"));
        view.addProperty("totalScore", fullScore(exam));
        view.add("pageUrl", exam.get("pageUrl"));
        JsonArray results = filter(data.getAsJsonArray("independentResults"), "examId", exam.get("id").getAsString());
        JsonObject last = results.size() == 0 ? null : results.get(results.size() - 1).getAsJsonObject();
        view.addProperty("score", last == null ? 0 : last.get("score").getAsInt());
        view.addProperty("passed", last != null && last.get("passed").getAsBoolean());
        view.add("lastResult", last == null ? JsonNull.INSTANCE : last);
        return view;
    }

    private static String examPage(JsonObject exam) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(exam.get("name").getAsString())
                + "</title></head><body><h3>" + escape(exam.get("name").getAsString()) + "</h3>");
        JsonArray ids = new JsonArray();
        int n = 0;
        for (JsonElement q : exam.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            String id = question.get("id").getAsString();
            ids.add(id);
            html.append("<div><p>").append(++n).append(". ").append(escape(question.get("title").getAsString())).append("</p>");
            for (JsonElement o : question.getAsJsonArray("options")) {
                String key = o.getAsJsonObject().get("key").getAsString();
                html.append("<label><input type=\"radio\" name=\"").append(escape(id)).append("\" value=\"")
                        .append(escape(key)).append("\"> ").append(escape(key)).append(". ")
                        .append(escape(o.getAsJsonObject().get("text").getAsString())).append("</label><br>");
            }
            html.append("</div>");
        }
        html.append("<script>var ids = ").append(GSON.toJson(ids)).append(";\n"
                + "function getResultForAndroid() {\n"
                + "  var answers = [];\n"
                + "  for (var i = 0; i < ids.length; i++) {\n"
                + "    var checked = document.querySelector('input[name=\"' + ids[i] + '\"]:checked');\n"
                + "    if (!checked) {\n"
                + "      exam.setResultForAndroid(JSON.stringify({exception: '1', exception_message: '第' + (i + 1) + '题未作答'}));\n"
                + "      return;\n"
                + "    }\n"
                + "    answers.push(ids[i] + ':' + checked.value);\n"
                + "  }\n"
                + "  exam.setResultForAndroid(JSON.stringify({answers: answers.join(',')}));\n"
                + "}\n</script></body></html>");
        return html.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject ownApply(JsonArray applies, JsonObject member, String id) throws BackendServer.ApiError {
        JsonObject apply = BackendServer.find(applies, "id", id);
        if (apply == null || !apply.get("memberId").equals(member.get("id"))) {
            throw new BackendServer.ApiError(404, "申请不存在");
        }
        return apply;
    }

    private static JsonObject applyView(JsonObject apply) {
        JsonObject view = apply.deepCopy();
        view.remove("memberId");
        return view;
    }
}
