/**
 * Stand-in for the host menu applet's plug-in interface, which can't be had: the
 * members that its effects implement and the host calls, nothing more.
 */
public interface morphmenub
{
    void prep_back(morphmenu host);

    void animate();

    void animate2();
}
