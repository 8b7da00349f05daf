/*
 * Drives the anfypaint applet the way a user would. page() prepares a testhost, and started()
 * starts the applet at 580 by 420 and clicks once to leave the title screen. Mouse and action
 * handlers run on the AWT event thread through user(), and shot() paints the applet into an image
 * for rgb() and count() to read. part() finds components by type and left edge, so buttons and
 * fields are named by their x. The submit tests post to uploadserver on a free port and read what
 * it stored in a temporary folder.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class anfypaintTest
{
    /**
     * These are the pencolor and bgcolor parameters without alpha, compared with getRGB masked to
     * 24 bits.
     */
    static final int PEN = 0xff0000, WHITE = 0xffffff;

    static testhost page(String base) throws Exception
    {
        // An empty bgimage means a plain bgcolor canvas; upload is resolved against the document
        // base, giving /upload on the server.
        return new testhost(base).param("enable", "yes").param("quality", "75").param("bgimage", "")
            .param("bgcolor", "ffffff").param("pencolor", "ff0000").param("title", "Paint").param("submit", "yes")
            .param("upload", "upload");
    }

    static anfypaint started(testhost host)
    {
        anfypaint applet = host.start(new anfypaint(), 580, 420);
        // The first click leaves the title screen for the canvas.
        click(applet, 300, 200);
        return applet;
    }

    static anfypaint started() throws Exception
    {
        return started(page("http://localhost:8080/"));
    }

    static BufferedImage shot(anfypaint applet)
    {
        BufferedImage image = new BufferedImage(580, 420, BufferedImage.TYPE_INT_RGB);
        // Painting straight into an image shows the state left by the handlers that have already
        // returned.
        applet.paint(image.getGraphics());
        return image;
    }

    static int rgb(anfypaint applet, int x, int y)
    {
        return shot(applet).getRGB(x, y) & 0xffffff;
    }

    /** How many pixels of the canvas have the colour, in the rows from top to bottom. */
    static int count(anfypaint applet, int colour, int top, int bottom)
    {
        BufferedImage image = shot(applet);
        int n = 0;
        // Tests pass top = 58 for the canvas, which starts at applet row 58 below the toolbar.
        for (int y = top; y < bottom; y++)
            for (int x = 0; x < 580; x++)
                if ((image.getRGB(x, y) & 0xffffff) == colour) n++;
        return n;
    }

    /** The applet's handlers run on the event thread, as its repaints do. */
    static void user(Runnable action)
    {
        try
        {
            // invokeAndWait returns only after the handler has run, so the next assertion sees its
            // effect; its checked exceptions are rethrown unchecked.
            EventQueue.invokeAndWait(action);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    static void click(anfypaint applet, int x, int y)
    {
        user(() -> applet.mouseDown(new Event(applet, Event.MOUSE_DOWN, null), x, y));
        user(() -> applet.mouseUp(new Event(applet, Event.MOUSE_UP, null), x, y));
    }

    static void stroke(anfypaint applet, int x1, int y1, int x2, int y2)
    {
        user(() -> applet.mouseDown(new Event(applet, Event.MOUSE_DOWN, null), x1, y1));
        // The drag passes the midpoint; for 100,100 to 200,160 that is 150,130.
        move(applet, Event.MOUSE_DRAG, (x1 + x2) / 2, (y1 + y2) / 2);
        move(applet, Event.MOUSE_DRAG, x2, y2);
        user(() -> applet.mouseUp(new Event(applet, Event.MOUSE_UP, null), x2, y2));
    }

    static void move(anfypaint applet, int id, int x, int y)
    {
        Event e = new Event(applet, id, null);
        user(() -> {
            // The id picks between the drag and move handlers.
            if (id == Event.MOUSE_DRAG) applet.mouseDrag(e, x, y);
            else applet.mouseMove(e, x, y);
        });
    }

    static void polygonTo(anfypaint applet, int x, int y)
    {
        // The move comes before the click, so the polygon tool sees the pointer at the new corner
        // before the corner is added.
        move(applet, Event.MOUSE_MOVE, x, y);
        click(applet, x, y);
    }

    static <T> T part(anfypaint applet, Class<T> type, int x)
    {
        // With x below 0 the first component of the type is taken; otherwise its bounds must start
        // at x.
        for (Component c : applet.getComponents())
            if (type.isInstance(c) && (x < 0 || c.getBounds().x == x)) return type.cast(c);
        return null;
    }

    static void tool(anfypaint applet, int index)
    {
        Choice choice = part(applet, Choice.class, -1);
        choice.select(index);
        // The item is selected first, then an action event is sent carrying the item's text, as
        // AWT does for a Choice.
        user(() -> applet.action(new Event(choice, Event.ACTION_EVENT, choice.getItem(index)), choice.getItem(index)));
    }

    static void fill(anfypaint applet, boolean on)
    {
        Checkbox box = part(applet, Checkbox.class, -1);
        box.setState(on);
        // The event carries the box's state as its argument.
        user(() -> applet.action(new Event(box, Event.ACTION_EVENT, on), on));
    }

    static void press(anfypaint applet, int x)
    {
        Button button = part(applet, Button.class, x);
        // The event carries the button's label as its argument.
        user(() -> applet.action(new Event(button, Event.ACTION_EVENT, button.getLabel()), button.getLabel()));
    }

    @Test
    void showsTheTitleThenAClickStartsTheCanvasInTheBackgroundColour() throws Exception
    {
        anfypaint applet = page("http://localhost:8080/").start(new anfypaint(), 580, 420);
        // Before the first click the title screen shows 0x648080 at (5, 300) and yellow pixels in
        // the canvas rows.
        assertEquals(0x648080, rgb(applet, 5, 300));
        assertTrue(count(applet, 0xffff00, 58, 420) > 0);
        click(applet, 300, 200);
        assertEquals(WHITE, rgb(applet, 5, 300));
        assertEquals(0, count(applet, 0xffff00, 58, 420));
    }

    @Test
    void aClickStartsTheCanvasOnTheBackgroundImage(@TempDir Path dir) throws Exception
    {
        // 362 is the canvas height, 420 - 58.
        BufferedImage background = new BufferedImage(580, 362, BufferedImage.TYPE_INT_RGB);
        Graphics g = background.getGraphics();
        g.setColor(Color.green);
        g.fillRect(0, 0, 580, 362);
        ImageIO.write(background, "png", dir.resolve("bg.png").toFile());
        // The document base is the temporary folder, so bg.png is found there.
        anfypaint applet = started(page(dir.toUri() + "page.html").param("bgimage", "bg.png"));
        assertEquals(0x00ff00, rgb(applet, 5, 300));

        // A Windows path cannot be loaded from this base. The status names it, and the canvas
        // falls back to bgcolor.
        testhost host = page("http://localhost:8080/").param("bgimage", "c:\\pictures\\bg.jpg");
        applet = host.start(new anfypaint(), 580, 420);
        assertTrue(host.status.contains("c:\\pictures\\bg.jpg"));     // the image could not be loaded
        click(applet, 300, 200);
        assertEquals(WHITE, rgb(applet, 5, 300));
    }

    @Test
    void everyToolDrawsInThePenColour() throws Exception
    {
        anfypaint applet = started();
        // Each of the 13 tools starts from a canvas cleared by the button at x = 7.
        for (int i = 0; i < 13; i++)
        {
            press(applet, 7);
            tool(applet, i);
            stroke(applet, 100, 100, 200, 160);
            move(applet, Event.MOUSE_MOVE, 220, 200);
            assertTrue(count(applet, PEN, 58, 420) > 0, "tool " + i);
        }
    }

    @Test
    void theFillSwitchTurnsShapesFilledAndBack() throws Exception
    {
        anfypaint applet = started();
        tool(applet, 7);
        stroke(applet, 100, 100, 200, 160);
        // Tool 7 without fill leaves the shape's centre white; with fill, and with tool 12, the
        // centre is pen-coloured.
        assertEquals(WHITE, rgb(applet, 150, 130));
        fill(applet, true);
        stroke(applet, 300, 100, 400, 160);
        assertEquals(PEN, rgb(applet, 350, 130));
        tool(applet, 12);
        stroke(applet, 100, 200, 200, 260);
        assertEquals(PEN, rgb(applet, 150, 230));
        fill(applet, false);
        stroke(applet, 300, 200, 400, 260);
        assertEquals(WHITE, rgb(applet, 350, 230));
        // With fill off, the edge at x = 300 is still drawn.
        assertEquals(PEN, rgb(applet, 300, 230));
    }

    @Test
    void aPickedShadeBecomesThePenColour() throws Exception
    {
        anfypaint applet = started();
        anfypaintb strip = part(applet, anfypaintb.class, -1);
        // x = 349 falls in the third swatch, with swatches 13 pixels apart from 315.
        click(applet, 315 + 2 * 13 + 3 + 5, 5);
        assertEquals(3, strip.selectedSwatch);
        // Strip coordinates are its own: 4 * 14 + 2 = 58 picks shade 4 of 14-pixel cells.
        strip.mouseDown(new Event(strip, Event.MOUSE_DOWN, null), 4 * 14 + 2, 5);
        int shade = strip.swatch3Shades[4].getRGB() & 0xffffff;
        assertNotEquals(PEN, shade);
        // The pen colour box at (550, 12) shows the picked shade.
        assertEquals(shade, rgb(applet, 550, 12));
        stroke(applet, 100, 100, 200, 160);
        assertTrue(count(applet, shade, 58, 420) > 0);
        assertEquals(0, count(applet, PEN, 58, 420));
    }

    @Test
    void aThickerLineCoversMoreRows() throws Exception
    {
        anfypaint applet = started();
        // 115 + 4 * 14 + 5 = 176; afterwards a line covers one row, 100, and leaves row 101 white.
        click(applet, 115 + 4 * 14 + 5, 10);     // right of the thickness buttons
        stroke(applet, 100, 100, 200, 100);
        assertEquals(PEN, rgb(applet, 150, 100));
        assertEquals(WHITE, rgb(applet, 150, 101));
        // x = 162 gives a line covering rows 198 to 202, while row 99 of the first line stays
        // white.
        click(applet, 115 + 3 * 14 + 5, 10);
        stroke(applet, 100, 200, 200, 200);
        assertEquals(PEN, rgb(applet, 150, 198));
        assertEquals(PEN, rgb(applet, 150, 202));
        assertEquals(WHITE, rgb(applet, 150, 99));
    }

    @Test
    void resetTakesBackOneStepOrTheOpenPolygonAClickOnItsStartClosesItAndClearEmptiesTheCanvas() throws Exception
    {
        anfypaint applet = started();
        stroke(applet, 100, 100, 200, 100);
        stroke(applet, 100, 200, 200, 200);
        // The button at x = 61 undoes only the later stroke.
        press(applet, 61);
        assertEquals(PEN, rgb(applet, 150, 100));
        assertEquals(WHITE, rgb(applet, 150, 200));
        // Tool 6 draws polygons; the button at x = 61 removes the open, one-edge polygon rather
        // than an earlier step.
        tool(applet, 6);
        click(applet, 100, 300);
        polygonTo(applet, 200, 300);
        press(applet, 61);
        assertEquals(0, count(applet, PEN, 250, 350));
        fill(applet, true);
        click(applet, 300, 100);
        polygonTo(applet, 400, 100);
        polygonTo(applet, 400, 200);
        // Clicking the first corner again closes the triangle (300,100), (400,100), (400,200).
        // (380, 130) lies inside it, above the side y = x - 200, which passes y = 180 at x = 380.
        polygonTo(applet, 300, 100);
        assertEquals(PEN, rgb(applet, 380, 130));
        // The button at x = 7 clears the whole canvas.
        press(applet, 7);
        assertEquals(0, count(applet, PEN, 58, 420));
    }

    @Test
    void theStatusBarShowsTheCanvasCoordinates() throws Exception
    {
        testhost host = page("http://localhost:8080/");
        anfypaint applet = started(host);
        move(applet, Event.MOUSE_MOVE, 150, 100);
        // Status coordinates are relative to the canvas: y 100 shows 42 = 100 - 58, and y 111
        // below shows 53.
        assertTrue(host.status.contains("150") && host.status.contains("42"), host.status);
        move(applet, Event.MOUSE_DRAG, 161, 111);
        assertTrue(host.status.contains("161") && host.status.contains("53"), host.status);
        String shown = host.status;
        move(applet, Event.MOUSE_MOVE, 150, 40);
        // A move over the toolbar, at y 40, leaves the status unchanged.
        assertEquals(shown, host.status);
    }

    @Test
    void aNamedHostStaysLockedWithoutItsCodeAndALocalPageIsUnlocked() throws Exception
    {
        anfypaint applet = started(page("http://example.com/paint.html"));
        // No submit button at 524, and the notice window opens; it is hidden so that it does not
        // stay open after the test.
        assertNull(part(applet, Button.class, 524));
        assertTrue(applet.popupWindow.isVisible());
        applet.popupWindow.hide();
        anfypaint wrong = started(page("http://www.example.com/").param("regcode", "notthecode00000"));
        assertNull(part(wrong, Button.class, 524));
        assertTrue(wrong.popupWindow.isVisible());
        wrong.popupWindow.hide();
        assertTrue(part(started(page("http://127.0.0.1:8080/")), Button.class, 524) != null);
        assertTrue(part(started(page("file:/tmp/paint.html")), Button.class, 524) != null);
    }

    @Test
    void aMissingOrWrongEnableParameterStopsTheApplet() throws Exception
    {
        for (String enable : new String[] { null, "no" })
        {
            testhost host = page("http://localhost:8080/");
            host.params.remove("enable");
            if (enable != null) host.param("enable", enable);
            // init() is expected not to return, so it runs on a daemon thread that cannot keep the
            // JVM alive. The test then checks that the thread is still running after 1.5 s.
            Thread init = new Thread(() -> host.start(new anfypaint(), 580, 420));
            init.setDaemon(true);
            init.start();
            init.join(1500);
            assertTrue(init.isAlive());
        }
    }

    /** Types the name and title, presses submit and answers the status label's text. */
    static String submit(anfypaint applet, String name, String title)
    {
        // Fields and controls are found by left edge: name at 210, title at 374, submit at 524,
        // and the status label at 3.
        part(applet, TextField.class, 210).setText(name);
        part(applet, TextField.class, 374).setText(title);
        press(applet, 524);
        return part(applet, Label.class, 3).getText();
    }

    @Test
    void submitSendsTheCanvasAsAJpegWithTheNameAndTitle(@TempDir Path dir) throws Exception
    {
        // Port 0 takes any free port, and uploads are stored in the temporary folder.
        HttpServer server = uploadserver.start(0, dir.toFile());
        try
        {
            anfypaint applet = started(page("http://localhost:" + server.getAddress().getPort() + "/paint.html"));
            // A thick line keeps (250, 200) red after JPEG compression, so colour ranges are
            // checked rather than exact values.
            click(applet, 115 + 3 * 14 + 5, 10);
            stroke(applet, 100, 200, 400, 200);
            submit(applet, "ann", "my picture");
            // The first upload is upload1.jpg; the stored picture is 580 by 420.
            BufferedImage stored = ImageIO.read(dir.resolve("upload1.jpg").toFile());
            assertEquals(580, stored.getWidth());
            assertEquals(420, stored.getHeight());
            Color line = new Color(stored.getRGB(250, 200));
            assertTrue(line.getRed() > 200 && line.getGreen() < 80 && line.getBlue() < 80, line.toString());
            String text = Files.readString(dir.resolve("upload1.txt"));
            // The server writes the title, a newline, then the text; here the title is capitalised
            // to My picture and the text starts with the name, Ann.
            assertTrue(text.startsWith("My picture\nAnn"), text);
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    void submitRefusesAShortTitleOrNameAnUnstartedDrawingAndARefusedUpload(@TempDir Path dir) throws Exception
    {
        HttpServer server = uploadserver.start(0, dir.toFile());
        try
        {
            testhost host = page("http://localhost:" + server.getAddress().getPort() + "/paint.html");
            anfypaint applet = started(host);
            Set<String> shown = new HashSet<>();
            // A 4-letter title is refused here, as is a 2-letter name below.
            shown.add(submit(applet, "ann", "pict"));
            shown.add(submit(applet, "an", "picture"));
            // This applet never left its title screen, so it has no started drawing.
            shown.add(submit(host.start(new anfypaint(), 580, 420), "ann", "picture"));
            // /nowhere is not the upload address; the server answers 404, so no file is stored.
            host.param("upload", "nowhere");
            shown.add(submit(started(host), "ann", "picture"));
            // Each refusal shows its own status text, and no file was written.
            assertEquals(4, shown.size());
            assertEquals(0, dir.toFile().list().length);
            // With submit set to no, there is no submit button.
            assertNull(part(started(host.param("submit", "no")), Button.class, 524));
        }
        finally
        {
            server.stop(0);
        }
    }
}
