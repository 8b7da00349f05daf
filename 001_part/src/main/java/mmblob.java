/**
 * Holds one blob's position x, y and its steps sx, sy.
 */
class mmblob
{
    int x, y, sx, sy;
}
