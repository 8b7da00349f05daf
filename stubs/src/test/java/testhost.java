/*
 * Unlike a browser's applet viewer, start() here runs only the applet's init(), never its start(),
 * and the code base is simply the document base.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The part of an applet viewer that the tests need: the parameters, the document base,
 * a frame to show the applet in, and the last status text.
 */
public class testhost implements AppletStub, AppletContext
{
    public final Map<String, String> params = new HashMap<>();
    public final URL base;
    public String status;

    public testhost(String base) throws Exception
    {
        this.base = new URL(base);
    }

    public testhost param(String name, String value)
    {
        params.put(name, value);
        return this;
    }

    /** Puts the applet in a frame of the given size and runs its init(). */
    public <A extends Applet> A start(A applet, int width, int height)
    {
        applet.setStub(this);
        Frame frame = new Frame();
        frame.setLayout(null);
        frame.add(applet);
        applet.reshape(0, 0, width, height);
        frame.addNotify();
        applet.init();
        return applet;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    /**
     * Both showDocument forms ignore the address, where a browser would open the page.
     */
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void showStatus(String text) { status = text; }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
