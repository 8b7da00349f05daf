/*
 * Paints a row of 15 shade cells for the selected swatch and turns a click on a cell into
 * currentColor. shades() builds each swatch's row from black up to the swatch colour and on to
 * white. The applet sets selectedSwatch, from 1 to 16, and draws with the picked shade. mouseDown
 * repaints the owner so that the new pen colour shows there.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;

/**
 * The colour strip under the swatches: the shades of the selected swatch, from black
 * through the swatch's own colour to white. A click on a shade makes it the pen colour.
 */
class anfypaintb extends Canvas {
    Color currentColor;
    /**
     * Counts from 1: swatch n uses swatchShades[n - 1], so it must stay within 1 to 16.
     */
    int selectedSwatch = 1;
    Color[] swatch2Shades = shades(Color.gray);
    Color[] swatch3Shades = shades(Color.red);
    Color[] swatch4Shades = shades(new Color(255, 128, 0));
    Color[] swatch5Shades = shades(Color.yellow);
    Color[] swatch6Shades = shades(new Color(128, 255, 0));
    Color[] swatch7Shades = shades(new Color(0, 160, 0));
    Color[] swatch8Shades = shades(new Color(0, 255, 128));
    Color[] swatch9Shades = shades(Color.cyan);
    Color[] swatch10Shades = shades(new Color(0, 128, 255));
    Color[] swatch11Shades = shades(Color.blue);
    Color[] swatch12Shades = shades(new Color(128, 0, 255));
    Color[] swatch13Shades = shades(Color.magenta);
    Color[] swatch14Shades = shades(new Color(255, 0, 128));
    Color[] swatch15Shades = shades(new Color(128, 64, 0));
    Color[] swatch16Shades = shades(new Color(255, 200, 160));
    /**
     * Swatch 1 is white, whose shades run from black to white and are kept in no field of their
     * own.
     */
    private Color[][] swatchShades = { shades(Color.white), swatch2Shades, swatch3Shades, swatch4Shades,
            swatch5Shades, swatch6Shades, swatch7Shades, swatch8Shades, swatch9Shades, swatch10Shades,
            swatch11Shades, swatch12Shades, swatch13Shades, swatch14Shades, swatch15Shades, swatch16Shades };
    private int cellWidth;
    private int cellHeight;
    private int gap;
    private anfypaint owner;

    anfypaintb(int cellWidth, int cellHeight, int gap, anfypaint owner, Color start) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.gap = gap;
        this.owner = owner;
        currentColor = start;
    }

    // 15 shades: black at 0, the colour itself at 7, white at 14
    private static Color[] shades(Color c) {
        Color[] shades = new Color[15];
        for (int i = 0; i < 15; i++) {
            if (i <= 7) {
                // Integer division truncates: for (255, 128, 0) at i = 4 this gives (145, 73, 0).
                shades[i] = new Color(c.getRed() * i / 7, c.getGreen() * i / 7, c.getBlue() * i / 7);
            } else {
                // Blends towards white: for (255, 128, 0) at i = 10 it gives (255, 182, 109), and
                // i = 14 always reaches white.
                shades[i] = new Color(c.getRed() + (255 - c.getRed()) * (i - 7) / 7,
                        c.getGreen() + (255 - c.getGreen()) * (i - 7) / 7, c.getBlue() + (255 - c.getBlue()) * (i - 7) / 7);
            }
        }
        return shades;
    }

    public void paint(Graphics g) {
        Color[] shades = swatchShades[selectedSwatch - 1];
        for (int i = 0; i < shades.length; i++) {
            g.setColor(shades[i]);
            // Cell i starts gap pixels into its slot, at i * cellWidth + gap, and is cellWidth -
            // gap wide.
            g.fillRect(i * cellWidth + gap, gap, cellWidth - gap, cellHeight);
        }
    }

    public boolean mouseDown(Event evt, int x, int y) {
        Color[] shades = swatchShades[selectedSwatch - 1];
        // The cell is x / cellWidth, so a click in a cell's left gap picks that cell; with
        // 14-pixel cells, x = 58 picks shade 4.
        if (x / cellWidth < shades.length) {
            currentColor = shades[x / cellWidth];
            // The owner shows the pen colour, so it must repaint for the pick to be seen.
            owner.repaint();
        }
        // The click counts as handled even beyond the last cell.
        return true;
    }
}
