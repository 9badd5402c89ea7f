/*
 * Replacement for Java Advanced Imaging's writable image (one tile): the size and models given,
 * its pixels set from a raster.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;

public class TiledImage extends PlanarImage {

	public TiledImage(int minX, int minY, int width, int height, int tileGridXOffset, int tileGridYOffset, SampleModel sampleModel,
			ColorModel colorModel) {
		super(new BufferedImage(colorModel, Raster.createWritableRaster(sampleModel.createCompatibleSampleModel(width, height), null), false,
				null));
	}

	public void setData(Raster raster) {
		image.setData(raster);
	}
}
