import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * Stand-in for the host menu applet, which can't be had: it loads the effect class
 * named by its "effect" parameter, hands itself to prep_back, then on its own thread
 * calls animate() and animate2() each frame and shows the pixels of bA, until stop().
 */
public class morphmenu extends Applet implements Runnable
{
    public int[] bA;
    public int bw, bv;
    morphmenub effect;
    MemoryImageSource source;
    Image frame;
    Thread runner;

    public void init()
    {
        bw = size().width;
        bv = size().height;
        bA = new int[bw * bv];

        try
        {
            effect = (morphmenub) Class.forName(getParameter("effect")).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalArgumentException(e);
        }

        effect.prep_back(this);
        source = new MemoryImageSource(bw, bv, bA, 0, bw);
        source.setAnimated(true);
        frame = createImage(source);
    }

    public void start()
    {
        runner = new Thread(this);
        runner.start();
    }

    public void stop()
    {
        runner = null;
    }

    public void run()
    {
        while (runner == Thread.currentThread())
        {
            effect.animate();
            effect.animate2();
            source.newPixels();
            repaint();

            try
            {
                Thread.sleep(40);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        g.drawImage(frame, 0, 0, this);
    }
}
