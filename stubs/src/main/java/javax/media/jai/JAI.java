/*
 * Replacement for Java Advanced Imaging's operations that the parts call, on java.awt.image and
 * javax.imageio: "AWTImage" (the image of the parameter block), "encode" (to a stream) and
 * "filestore" (to a file), in the format given (PNG).
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public final class JAI {

	private JAI() {
	}

	public static PlanarImage create(String operation, ParameterBlock block) {
		if (!operation.equalsIgnoreCase("AWTImage")) {
			throw new IllegalArgumentException("No operation " + operation);
		}
		return new PlanarImage((BufferedImage) block.getObjectParameter(0));
	}

	public static PlanarImage create(String operation, PlanarImage image, OutputStream stream, String format, Object parameters) {
		if (!operation.equalsIgnoreCase("encode")) {
			throw new IllegalArgumentException("No operation " + operation);
		}
		write(image, format, stream);
		return image;
	}

	public static PlanarImage create(String operation, PlanarImage image, String fileName, String format) {
		if (!operation.equalsIgnoreCase("filestore")) {
			throw new IllegalArgumentException("No operation " + operation);
		}
		write(image, format, new File(fileName));
		return image;
	}

	private static void write(PlanarImage image, String format, Object output) {
		try {
			boolean written = output instanceof File ? ImageIO.write(image.getAsBufferedImage(), format, (File) output)
					: ImageIO.write(image.getAsBufferedImage(), format, (OutputStream) output);
			if (!written) {
				throw new IllegalArgumentException("No writer of " + format);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
