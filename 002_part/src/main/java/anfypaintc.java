import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Writes an image to a stream as a JPEG of the given quality (0..100).
 */
class anfypaintc {
    private Image image;
    private int quality;
    private OutputStream out;

    anfypaintc(Image image, int quality, OutputStream out) {
        this.image = image;
        this.quality = quality;
        this.out = out;
    }

    void encode() throws IOException {
        BufferedImage rgb = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(image, 0, 0, null);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        // in memory: an applet in its sandbox may not make the temporary file of a file cache
        ImageOutputStream stream = new MemoryCacheImageOutputStream(out);
        writer.setOutput(stream);
        writer.write(null, new IIOImage(rgb, null, null), param);
        stream.close();
        writer.dispose();
    }
}
