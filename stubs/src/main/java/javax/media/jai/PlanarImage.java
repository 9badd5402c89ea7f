/*
 * Replacement for Java Advanced Imaging (javax.media.jai, not to be had): an image held as a
 * java.awt.image.BufferedImage.
 */
package javax.media.jai;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;

public class PlanarImage {

	protected BufferedImage image;

	PlanarImage(BufferedImage image) {
		this.image = image;
	}

	/** An RGB colour model of the sample model's bytes. */
	public static ColorModel createColorModel(SampleModel sampleModel) {
		return new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false, ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
	}

	/** A copy of the image. */
	public BufferedImage getAsBufferedImage() {
		BufferedImage copy = new BufferedImage(image.getColorModel(), image.copyData(null), image.isAlphaPremultiplied(), null);
		return copy;
	}
}
