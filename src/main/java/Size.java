/**
 * Mutable width and height pair; built empty, from two values, or copied from another.
 */
public class Size
{
    public int width;
    public int height;

    public Size()
    {
    }
    public Size(int nWidth, int nHeight)
    {
        width = nWidth;
        height = nHeight;
    }
    public Size(Size other)
    {
        width = other.width;
        height = other.height;
    }
}
