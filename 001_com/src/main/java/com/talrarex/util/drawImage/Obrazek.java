/*
 * Builds a white RGB image, collects Elements and paints them onto it, then writes it as PNG to a
 * file or a byte stream, scaled down to a new width when asked. Callers add elements, call
 * wypelnij, and only then save, because elements added after wypelnij are not drawn until it runs
 * again.
 */
package com.talrarex.util.drawImage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.TiledImage;

public class Obrazek {
	
	private TiledImage obrazek;
	private int wysokosc;
	private int szerokosc;

	protected ArrayList<Element> elementy;
	
	/**
	 * The first argument is the height and the second the width, so Obrazek(100, 200) gives an
	 * image 200 wide and 100 tall.
	 */
	public Obrazek(int w, int s) 
	{
		wysokosc = w;
		szerokosc = s;
		elementy = new ArrayList<Element>();
		// bialy obrazek RGB
		byte[] data = new byte[szerokosc*wysokosc*3];
		// Three bytes per pixel, all 0xff, so every pixel starts white; a 200 by 100 image needs
		// 60000 bytes.
		for(int tmp=0; tmp < szerokosc*wysokosc*3; tmp++)
		{
			data[tmp]= (byte)0xff;
		}
		DataBufferByte dbuffer = new DataBufferByte(data, szerokosc*wysokosc*3);
		SampleModel sampleModel = RasterFactory.createPixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, szerokosc, wysokosc, 3);
		ColorModel colorModel = PlanarImage.createColorModel(sampleModel);
		Raster raster = RasterFactory.createWritableRaster(sampleModel, dbuffer, new Point(0,0));
		obrazek = new TiledImage(0,0,szerokosc, wysokosc, 0, 0, sampleModel, colorModel);
		obrazek.setData(raster);
	}
	
	public void wypelnij()
	{
		// Elements are painted on a BufferedImage copy in list order, so later ones cover earlier
		// ones.
		BufferedImage buf_tmp = obrazek.getAsBufferedImage();
		Graphics2D g2d = buf_tmp.createGraphics();
		
		for(int i=0; i < elementy.size(); i++)
		{
			Element element_tmp = elementy.get(i);
			element_tmp.paint(g2d);
		}
		
		// Copying the raster back is what makes the painting reach the tiled image; without it the
		// drawing is lost.
		Raster raster = buf_tmp.getData();
		obrazek.setData(raster);
	}
	
	public void dodaj_element(Element tmp)
	{
		elementy.add(tmp);
	}
	
	public void zapisz(int szerokoscNowego)
	{
		// Writes to tescik.png, resolved against the working directory.
		JAI.create("filestore", skalujObrazek(szerokoscNowego), "tescik.png", "PNG");
	}
	
	public ByteArrayOutputStream zwroc_strumien(int szerokoscNowego)
	{
		ByteArrayOutputStream stream_tmp = new ByteArrayOutputStream();
		// Encodes in memory; the returned stream holds the PNG bytes.
		JAI.create("encode", skalujObrazek(szerokoscNowego), stream_tmp, "PNG", null);
		
		return stream_tmp;
	}
	
	
	private PlanarImage skalujObrazek(int szerokoscNowego)
	{
		// A width not below the current one, or zero or negative, leaves the image unscaled.
		if(szerokoscNowego >= szerokosc || szerokoscNowego <= 0)
                    return obrazek;

                BufferedImage buf_tmp = obrazek.getAsBufferedImage();
	    double origRatio = (double)buf_tmp.getWidth()/buf_tmp.getHeight();
	    // The height keeps the aspect ratio and is truncated. For example, 200 by 100 scaled to
	    // width 50 gives ratio 2.0 and height 25.
	    int wysokoscNowego = (int)(szerokoscNowego / origRatio);
	    Image scaled = buf_tmp.getScaledInstance(szerokoscNowego, wysokoscNowego, Image.SCALE_SMOOTH);
	    BufferedImage ret = new BufferedImage(szerokoscNowego, wysokoscNowego, BufferedImage.TYPE_INT_RGB);
	    Date dt1 = new Date();
	    ret.getGraphics().drawImage(scaled, 0, 0, null);
	    Date dt2 = new Date();
	    long period = dt2.getTime() - dt1.getTime();

	    ParameterBlock pb = new ParameterBlock();
	    pb.add(ret);
	    // AWTImage wraps the scaled BufferedImage as a PlanarImage so both save methods can use
	    // it.
	    return JAI.create("AWTImage", pb);
	}
}
