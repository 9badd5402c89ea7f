/*
 * Replacement for Java Advanced Imaging's factory of rasters: those of java.awt.image.
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public final class RasterFactory {

	private RasterFactory() {
	}

	/** Bands of one byte each, interleaved: RGB for three. */
	public static PixelInterleavedSampleModel createPixelInterleavedSampleModel(int dataType, int width, int height, int bands) {
		int[] offsets = new int[bands];
		for (int i = 0; i < bands; i++) {
			offsets[i] = i;
		}
		return new PixelInterleavedSampleModel(dataType, width, height, bands, width * bands, offsets);
	}

	public static WritableRaster createWritableRaster(SampleModel sampleModel, DataBuffer buffer, Point location) {
		return Raster.createWritableRaster(sampleModel, buffer, location);
	}
}
