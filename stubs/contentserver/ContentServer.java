package contentserver;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;

import com.belteza.duaulmasnoon.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's content server, which can't be had: an HTTP server on this machine at the
 * address of the app's server_url string. It serves the content file at database_url and the
 * remote config values (db_key) as JSON at "config", answering HEAD and single byte ranges as a
 * file server does.
 * <p>
 * The content is its own sample: a SQLite database of duas 1 to 674 in a few groups, with made-up
 * placeholder titles and texts in EN, UR, HI and TR and the Arabic text encrypted as the app's
 * Supplication.getArabic expects. The file is the zipped database, AES/CBC encrypted with the key
 * it serves, in Base64 after the marker the app's ContentDatabase looks for. Android's SQLite
 * builds it, so it runs in the app's host (Robolectric).
 */
public class ContentServer {
    public static final int DUA_COUNT = 674;
    private static final String MARKER = "####HASHIRLABS####";
    private static final String[] LANGUAGES = {"EN", "UR", "HI", "TR"};
    private static final String[][] GROUPS = {
            {"Morning", "صبح", "सुबह", "Subah"},
            {"Evening", "شام", "शाम", "Shaam"},
            {"Travel", "سفر", "सफ़र", "Safar"},
            {"Home", "گھر", "घर", "Ghar"},
            {"Food", "کھانا", "खाना", "Khana"},
            {"Sleep", "نیند", "नींद", "Neend"}};
    private static final String[] DUA = {"Supplication", "دعا", "दुआ", "Dua"};

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String dbKey;
    private final byte[] content;

    private ContentServer(Context context) throws Exception {
        SecureRandom random = new SecureRandom();
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            key.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        StringBuilder hexIv = new StringBuilder();
        for (byte b : iv) {
            hexIv.append(String.format("%02x", b));
        }
        dbKey = key + "##" + hexIv;
        content = encryptedContent(buildDatabase(context));

        Uri url = Uri.parse(context.getString(R.string.server_url));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/" + context.getString(R.string.database_url), exchange -> send(exchange, content));
        server.createContext("/config", exchange -> send(exchange,
                ("{\"db_key\":\"" + dbKey + "\"}").getBytes(StandardCharsets.UTF_8)));
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Builds the content and starts serving it.
     */
    public static ContentServer start(Context context) throws Exception {
        return new ContentServer(context);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        int status = 200;
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        long from = matcher != null && matcher.matches() ? Long.parseLong(matcher.group(1)) : -1;
        long to = from < 0 || matcher.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(matcher.group(2)), body.length - 1);
        // One satisfiable range is served as partial content; any other request gets the whole file.
        if (from >= 0 && from <= to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            body = Arrays.copyOfRange(body, (int) from, (int) to + 1);
            status = 206;
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] encrypt(byte[] data) throws Exception {
        String[] parts = dbKey.split("##");
        byte[] iv = new byte[16];
        for (int i = 0; i < iv.length; i++) {
            iv[i] = (byte) Integer.parseInt(parts[1].substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(parts[0].getBytes(), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private File buildDatabase(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "server-content.db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.beginTransaction();
        // DUA_TITLES as the app's Room schema declares it; Room adds its other tables itself.
        db.execSQL("CREATE TABLE `DUA_TITLES` (`_id` INTEGER, `IS_FAVORITE` INTEGER, `DUA_TITLE` TEXT, `DUA_TITLE_UR` TEXT, `DUA_TITLE_EN` TEXT, `DUA_TITLE_HI` TEXT, `DUA_TITLE_TR` TEXT, `DUA_GROUP_ID` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE DUA_GROUPS (_id INTEGER PRIMARY KEY, DUA_GROUP_TITLE_EN TEXT, DUA_GROUP_TITLE_UR TEXT, DUA_GROUP_TITLE_HI TEXT, DUA_GROUP_TITLE_TR TEXT)");
        db.execSQL("CREATE TABLE DUAIN (_id INTEGER PRIMARY KEY, DUA_ARABIC TEXT)");
        for (String language : LANGUAGES) {
            db.execSQL("CREATE TABLE DUAIN_" + language + " (_id INTEGER PRIMARY KEY, DUA_TRANSLATION TEXT, DUA_REFERENCE TEXT, DUA_FAZEELAT TEXT, INSTRUCTIONS TEXT)");
        }
        for (int group = 1; group <= GROUPS.length; group++) {
            ContentValues values = new ContentValues();
            values.put("_id", group);
            for (int l = 0; l < LANGUAGES.length; l++) {
                values.put("DUA_GROUP_TITLE_" + LANGUAGES[l], GROUPS[group - 1][l]);
            }
            db.insert("DUA_GROUPS", null, values);
        }
        for (int id = 1; id <= DUA_COUNT; id++) {
            int group = (id - 1) * GROUPS.length / DUA_COUNT;
            ContentValues title = new ContentValues();
            title.put("_id", id);
            title.put("IS_FAVORITE", 0);
            title.put("DUA_GROUP_ID", group + 1);
            for (int l = 0; l < LANGUAGES.length; l++) {
                title.put("DUA_TITLE_" + LANGUAGES[l], DUA[l] + " " + id + " (" + GROUPS[group][l] + ")");
            }
            db.insert("DUA_TITLES", null, title);

            ContentValues arabic = new ContentValues();
            arabic.put("_id", id);
            String text = "هذا نص تجريبي للدعاء رقم " + id;
            arabic.put("DUA_ARABIC", Base64.encodeToString(encrypt(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
            db.insert("DUAIN", null, arabic);

            for (int l = 0; l < LANGUAGES.length; l++) {
                ContentValues detail = new ContentValues();
                detail.put("_id", id);
                detail.put("DUA_TRANSLATION", "Placeholder translation of " + DUA[l] + " " + id + ".");
                detail.put("DUA_REFERENCE", "Reference " + id);
                // Every third dua has an empty virtue and every second one no instruction.
                detail.put("DUA_FAZEELAT", id % 3 == 0 ? "" : "Placeholder virtue of " + DUA[l] + " " + id + ".");
                detail.put("INSTRUCTIONS", id % 2 == 0 ? null : "Read it " + (id % 5 + 1) + " times.");
                db.insert("DUAIN_" + LANGUAGES[l], null, detail);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return file;
    }

    private byte[] encryptedContent(File database) throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("content.db"));
            zip.write(Files.readAllBytes(database.toPath()));
            zip.closeEntry();
        }
        String body = MARKER + Base64.encodeToString(encrypt(zipped.toByteArray()), Base64.DEFAULT);
        return body.getBytes(StandardCharsets.US_ASCII);
    }
}
