import java.applet.AppletContext;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a drawing to the site: the JPEG in data is the body of an HTTP POST to the
 * upload address, with the title and the text as URL-encoded query parameters.
 */
class anfypainte {
    public int dataLength;
    public byte[] data;
    private String address;
    private URL uploadURL;

    anfypainte(AppletContext context, String address) {
        this.address = address;
    }

    boolean connect(anfypaint applet) {
        try {
            uploadURL = new URL(applet.getDocumentBase(), address);
        } catch (MalformedURLException e) {
            return false;
        }
        return uploadURL.getProtocol().startsWith("http");
    }

    boolean send(String message, String title) throws IOException {
        URL target = new URL(uploadURL, uploadURL.getPath() + "?title=" + URLEncoder.encode(title, "UTF-8")
                + "&text=" + URLEncoder.encode(message, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "image/jpeg");
        OutputStream out = connection.getOutputStream();
        out.write(data, 0, dataLength);
        out.close();
        return connection.getResponseCode() == 200;
    }
}
