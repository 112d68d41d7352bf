/*
 * 社区服务器的替身（不是游戏真正的社区服务器）：纯 Java SE，可直接运行源文件：
 *
 *     java stubs/server/CommunityServer.java [端口，默认 8080] [数据文件，默认 stubs/server/community.txt]
 *
 * 从数据文件读入玩家、最高分和好友，回答 MIDlet 的登录、总排名、好友排名和挑战请求。
 * 回应是 UTF-8 文本：第一行 ok 或 error，之后是数据行，字段以制表符分隔。
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityServer {

    static class User {
        String id;
        String nickname;
        String avatar;
        int score;
        List<String> friends = new ArrayList<>();
    }

    private final Map<String, User> users = new HashMap<>();
    // 每个玩家发起过的挑战（被挑战者的编号）
    private final Map<String, List<String>> challenges = new HashMap<>();

    CommunityServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            User u = new User();
            u.id = f[0];
            u.nickname = f[1];
            u.avatar = f[2];
            u.score = Integer.parseInt(f[3]);
            if (f.length > 4 && !f[4].isEmpty()) {
                for (String friend : f[4].split(",")) {
                    u.friends.add(friend);
                }
            }
            users.put(u.id, u);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? args[1] : "stubs/server/community.txt";
        CommunityServer community = new CommunityServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", community::handle);
        server.start();
        System.out.println("community server stand-in listening on port " + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String body;
        try {
            body = "ok\n" + answer(path, query);
        } catch (IllegalArgumentException e) {
            body = "error\n" + e.getMessage();
        }
        System.out.println(path + " " + query + " -> " + body.replace("\n", " | "));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) {
            throw new IllegalArgumentException("用户不存在");
        }
        return u;
    }

    private synchronized String answer(String path, Map<String, String> query) {
        User me = user(query.get("user"));
        switch (path) {
        case "/login":
            return me.id + "\t" + me.nickname + "\t" + me.avatar;
        case "/rank":
            List<User> list = new ArrayList<>();
            if ("friend".equals(query.get("type"))) {
                list.add(me);
                for (String id : me.friends) {
                    if (users.containsKey(id)) {
                        list.add(users.get(id));
                    }
                }
            } else {
                list.addAll(users.values());
            }
            return ranking(list, me, number(query.get("page")), number(query.get("size")));
        case "/challenge":
            User opponent = user(query.get("opponent"));
            List<String> mine = challenges.computeIfAbsent(me.id, k -> new ArrayList<>());
            mine.add(opponent.id);
            return opponent.nickname + "\t" + opponent.score + "\t" + me.score + "\t" + mine.size();
        default:
            throw new IllegalArgumentException("未知的请求");
        }
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("参数错误");
        }
    }

    /**
     * 按最高分排名，回答一页：页数和页码，玩家自己，这一页的玩家（编号、昵称、最高分、名次）
     */
    private static String ranking(List<User> list, User me, int page, int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("参数错误");
        }
        list.sort((a, b) -> a.score != b.score ? b.score - a.score : a.id.compareTo(b.id));
        int pageCount = Math.max(1, (list.size() + size - 1) / size);
        if (page < 1 || page > pageCount) {
            throw new IllegalArgumentException("没有这一页");
        }
        StringBuilder out = new StringBuilder(pageCount + "\t" + page);
        out.append('\n').append(entry(me, list.indexOf(me) + 1));
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            out.append('\n').append(entry(list.get(i), i + 1));
        }
        return out.toString();
    }

    private static String entry(User u, int rank) {
        return u.id + "\t" + u.nickname + "\t" + u.score + "\t" + rank;
    }
}
