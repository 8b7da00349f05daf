import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

/**
 * Stand-in for the site's server-side script, which can't be had: it serves the site's
 * files (the JNLP files and the jars they name) and, on a POST to /upload, stores the
 * JPEG of the body as uploadN.jpg and the query's title and text as uploadN.txt.
 * Start: java -cp stubs/target/classes uploadserver PORT FOLDER
 */
public class uploadserver
{
    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    public static HttpServer start(int port, File folder) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> serve(exchange, folder));
        server.createContext("/upload", exchange -> store(exchange, folder));
        server.start();
        return server;
    }

    static void serve(HttpExchange exchange, File folder) throws IOException
    {
        File file = new File(folder, exchange.getRequestURI().getPath());
        if (!file.isFile())
        {
            answer(exchange, 404, "not found");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".jnlp"))
        {
            // the codebase follows the address the page was asked for, so the document base is that host
            String host = exchange.getRequestHeaders().getFirst("Host");
            body = new String(body, StandardCharsets.UTF_8).replace("http://localhost:8080/", "http://" + host + "/")
                .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/x-java-jnlp-file");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    static synchronized void store(HttpExchange exchange, File folder) throws IOException
    {
        byte[] image = exchange.getRequestBody().readAllBytes();
        if (!"POST".equals(exchange.getRequestMethod()) || image.length == 0
            || ImageIO.read(new ByteArrayInputStream(image)) == null)
        {
            answer(exchange, 400, "no readable image");
            return;
        }
        String title = "", text = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&"))
        {
            String[] part = pair.split("=", 2);
            String value = part.length > 1 ? URLDecoder.decode(part[1], StandardCharsets.UTF_8) : "";
            if (part[0].equals("title")) title = value;
            if (part[0].equals("text")) text = value;
        }
        int n = 1;
        while (new File(folder, "upload" + n + ".jpg").exists()) n++;
        Files.write(new File(folder, "upload" + n + ".jpg").toPath(), image);
        Files.write(new File(folder, "upload" + n + ".txt").toPath(), (title + "\n" + text).getBytes(StandardCharsets.UTF_8));
        answer(exchange, 200, "stored upload" + n);
    }

    static void answer(HttpExchange exchange, int code, String text) throws IOException
    {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
