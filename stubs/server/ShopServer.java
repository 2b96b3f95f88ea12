/*
 * Stand-in for HappyCart's shop server (Constants.BASE_URL), which can't be had here: one JDK-only
 * program on loopback that serves every endpoint Constants names, from in-memory state seeded by
 * seed.txt beside it. It prints each SMS code on its console, in place of the SMS gateway.
 * Run: java stubs/server/ShopServer.java [port]   (8080 by default)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;

public class ShopServer {
    static final List<Map<String, String>> types = new ArrayList<>(), merchants = new ArrayList<>(), goods = new ArrayList<>(),
            users = new ArrayList<>(), carts = new ArrayList<>(), addresses = new ArrayList<>(), orders = new ArrayList<>(),
            posts = new ArrayList<>(), comments = new ArrayList<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, Set<String>> collections = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static int nextId = 1000;

    /** A refused request: its message goes back as msg. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static Map<String, String> row(String... keyValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            row.put(keyValues[i], keyValues[i + 1]);
        return row;
    }

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.launcher.sourcefile")).resolveSibling("seed.txt"))) {
            String[] f = line.split("\\|");
            if (f[0].equals("type"))
                types.add(row("id", f[1], "name", f[2], "parentId", f[3]));
            else if (f[0].equals("merchant"))
                merchants.add(row("id", f[1], "name", f[2]));
            else if (f[0].equals("goods"))
                goods.add(row("id", f[1], "name", f[2], "price", f[3], "productTypeId", f[4],
                        "topTypeId", find(types, f[4], "类型").get("parentId"), "merchantId", f[5], "imgUrl", ""));
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ShopServer::handle);
        server.start();
        System.out.println("shop server stand-in on http://localhost:" + port + "/");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        byte[] reply = files.get(endpoint.replaceFirst("^files/", ""));
        if (reply == null) {
            Map<String, byte[]> uploads = new LinkedHashMap<>();
            String json;
            try {
                json = "{\"status\":\"0\",\"result\":" + json(answer(endpoint, params(exchange, uploads), uploads, exchange.getRequestHeaders().getFirst("Host"))) + "}";
            } catch (RuntimeException e) {
                json = "{\"status\":\"1\",\"msg\":" + json(e instanceof Refused ? e.getMessage() : "参数错误") + "}";
            }
            reply = json.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /** The form or multipart parameters of the request; uploaded files go to uploads by file name. */
    static Map<String, String> params(HttpExchange exchange, Map<String, byte[]> uploads) throws IOException {
        Map<String, String> params = new HashMap<>();
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String body = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int start = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (start < 0 || !name.find())
                    continue;
                byte[] value = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (name.group(3) != null)
                    uploads.put(name.group(3), value);
                else
                    params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2)
                    params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return params;
    }

    static String need(Map<String, String> params, String key) {
        String value = params.getOrDefault(key, "");
        if (value.isEmpty())
            throw new Refused("缺少参数" + key);
        return value;
    }

    static Map<String, String> find(List<Map<String, String>> rows, String id, String what) {
        for (Map<String, String> row : rows)
            if (row.get("id").equals(id))
                return row;
        throw new Refused(what + "不存在");
    }

    /** True when the request leaves key out or empty, or the row has the same value. */
    static boolean matches(Map<String, String> params, String key, Map<String, String> row) {
        return params.getOrDefault(key, "").isEmpty() || params.get(key).equals(row.get(key));
    }

    /** The id of the user that the request names. */
    static String userId(Map<String, String> params) {
        return find(users, need(params, "userId"), "用户").get("id");
    }

    /** A new row of that user, with its own id. */
    static Map<String, String> newRow(Map<String, String> params) {
        return row("id", String.valueOf(nextId++), "userId", userId(params));
    }

    static Map<String, Object> list(List<?> list) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        return result;
    }

    /** The page of rows that currentPage (1-based) and pageSize ask for; goods carry their collectionSum. */
    static Map<String, Object> page(List<Map<String, String>> rows, Predicate<Map<String, String>> filter, Map<String, String> params) {
        int size = Integer.parseInt(params.getOrDefault("pageSize", "10"));
        int first = (Integer.parseInt(params.getOrDefault("currentPage", "1")) - 1) * size;
        return list(rows.stream().filter(filter).skip(first).limit(size).map(row -> rows == goods ? withSum(row) : row).collect(Collectors.toList()));
    }

    /** The user's own rows. */
    static Map<String, Object> mine(List<Map<String, String>> rows, Map<String, String> params) {
        String userId = userId(params);
        return page(rows, row -> row.get("userId").equals(userId) && matches(params, "type", row), params);
    }

    static Map<String, String> withSum(Map<String, String> goodsRow) {
        Map<String, String> row = new LinkedHashMap<>(goodsRow);
        row.put("collectionSum", String.valueOf(collections.values().stream().filter(ids -> ids.contains(goodsRow.get("id"))).count()));
        return row;
    }

    static Object answer(String endpoint, Map<String, String> p, Map<String, byte[]> uploads, String host) {
        switch (endpoint) {
            case "sms": {
                String code = String.format("%04d", new Random().nextInt(10000));
                smsCodes.put(need(p, "userPhone"), code);
                System.out.println("SMS code for " + p.get("userPhone") + ": " + code);
                return p.get("userPhone");
            }
            case "register": {
                String phone = need(p, "userPhone");
                if (!need(p, "smsCode").equals(smsCodes.get(phone)))
                    throw new Refused("验证码错误");
                for (Map<String, String> user : users)
                    if (user.get("userPhone").equals(phone))
                        return user;
                users.add(row("id", String.valueOf(nextId++), "userName", phone, "userPhone", phone, "headerUrl", "", "isVerified", "0", "isPush", "1"));
                return users.get(users.size() - 1);
            }
            case "userInformation": {
                Map<String, String> user = find(users, need(p, "id"), "用户");
                for (String key : Arrays.asList("userName", "userPhone", "headerUrl", "isVerified", "isPush"))
                    user.put(key, p.getOrDefault(key, user.get(key)));
                return user;
            }
            case "imgFile": {
                if (uploads.isEmpty())
                    throw new Refused("没有图片");
                List<String> urls = new ArrayList<>();
                for (Map.Entry<String, byte[]> upload : uploads.entrySet()) {
                    files.put(nextId + "_" + upload.getKey(), upload.getValue());
                    urls.add("http://" + host + "/files/" + nextId++ + "_" + upload.getKey());
                }
                return list(urls);
            }
            case "home":
                return page(goods, g -> true, row());
            case "goodsDetails":
                return withSum(find(goods, need(p, "productId"), "商品"));
            case "product":
            case "allMerchantProduct":
                return page(goods, g -> matches(p, "merchantId", g), p);
            case "getMerchantInformation":
                return find(merchants, need(p, "merchantId"), "店铺");
            case "getProductByTypeId":
                return page(goods, g -> matches(p, "productTypeId", g), p);
            case "getMoreProduct":
                return page(goods, g -> matches(p, "topTypeId", g) && g.get("name").contains(p.getOrDefault("searchName", "")), p);
            case "allTypeList":
                return list(types);
            case "collection":
            case "deleteCollection": {
                Set<String> ids = collections.computeIfAbsent(userId(p), id -> new HashSet<>());
                String productId = find(goods, need(p, "productId"), "商品").get("id");
                if (endpoint.equals("collection"))
                    ids.add(productId);
                else
                    ids.remove(productId);
                return productId;
            }
            case "getProductCollectionList": {
                Set<String> ids = collections.getOrDefault(userId(p), new HashSet<>());
                return page(goods, g -> ids.contains(g.get("id")), p);
            }
            case "shoppingCar":
            case "addUserOrder": {
                Map<String, String> row = newRow(p);
                Map<String, String> goodsRow = find(goods, need(p, "productId"), "商品");
                row.put("productName", goodsRow.get("name"));
                row.put("price", goodsRow.get("price"));
                if (endpoint.equals("addUserOrder"))
                    row.put("type", "1");
                row.putAll(p);
                (endpoint.equals("shoppingCar") ? carts : orders).add(row);
                return row;
            }
            case "shoppingCard":
                return mine(carts, p);
            case "updateCart": {
                Map<String, String> cart = find(carts, need(p, "id"), "购物车");
                cart.putAll(p);
                return cart;
            }
            case "deleteCart": {
                List<String> ids = Arrays.asList(need(p, "shoppingCardIds").split(","));
                carts.removeIf(c -> ids.contains(c.get("id")));
                return ids;
            }
            case "getAddressList":
                return mine(addresses, p);
            case "addUserAddress": {
                Map<String, String> address = p.containsKey("id") ? find(addresses, p.get("id"), "地址") : newRow(p);
                if ("1".equals(p.get("isMain")))
                    addresses.stream().filter(a -> a.get("userId").equals(p.get("userId"))).forEach(a -> a.put("isMain", "0"));
                address.putAll(p);
                if (!addresses.contains(address))
                    addresses.add(address);
                return address;
            }
            case "deleteUserAddress":
                return addresses.remove(find(addresses, need(p, "addressId"), "地址"));
            case "getUserOrders":
                if ("0".equals(p.get("type")))
                    p.remove("type");
                return mine(orders, p);
            case "circleList":
                return page(posts, post -> true, p);
            case "getInformationListByUserId":
                return mine(posts, p);
            case "comment": {
                Map<String, String> post = newRow(p);
                post.put("content", need(p, "content"));
                post.putAll(p);
                posts.add(0, post);
                return post;
            }
            case "commentList": {
                String postId = find(posts, need(p, "informationId"), "商圈").get("id");
                return page(comments, c -> c.get("informationId").equals(postId), p);
            }
            case "setCollection": {
                Map<String, String> like = newRow(p);
                like.put("informationId", find(posts, need(p, "informationId"), "商圈").get("id"));
                like.put("content", p.getOrDefault("content", ""));
                comments.add(0, like);
                return like;
            }
            default:
                throw new Refused("没有这个接口");
        }
    }

    static String json(Object value) {
        if (value instanceof Map)
            return ((Map<?, ?>) value).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (value instanceof List)
            return ((List<?>) value).stream().map(ShopServer::json).collect(Collectors.joining(",", "[", "]"));
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
