import java.applet.AppletContext;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

/**
 * The notice of a locked copy: a window that shows its label and hides when closed.
 */
class Lware extends Frame {
    Lware(AppletContext context, Label label) {
        this.add("Center", label);
        this.resize(420, 100);
    }

    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            this.hide();
            return true;
        }
        return super.handleEvent(evt);
    }
}
