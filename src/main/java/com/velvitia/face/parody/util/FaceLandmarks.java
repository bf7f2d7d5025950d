/*
 * Keeps a face's landmark list, reads and writes it as "x,y,..." strings, and derives centres,
 * size and roll angle from it. Those values place eye, nose, mouth and face rectangles in an
 * OpenCV image. A blend cuts a rectangle, masks it with a dilated landmark polygon, scales its
 * colours toward another face's mean colour, copies it onto a transparent 4-channel Mat, passes it
 * to GradientFilter and can resize it. Every point setter, shift and scale recomputes the derived
 * values. Mean colours must be set on both faces before blending. Other methods draw, outline or
 * inpaint regions in place.
 */
package com.velvitia.face.parody.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

import com.velvitia.face.parody.surface.FaceSettings;

public class FaceLandmarks {
	/**
	 * Landmark Points, addressed by callers with 1-based numbers; number 0 and number 1 both reach
	 * the first element.
	 */
	private ArrayList points;
	
	/**
	 * Set by updateDerivedPoints to the distance from landmark 3 to landmark 11; faceHeight uses
	 * landmarks 15 and 7.
	 */
	public double faceWidth;
	public double faceHeight;
	
	/**
	 * Degrees, set by updateDerivedPoints from landmarks 29 and 30; buildBlendMask rotates by it.
	 */
	public double rollAngle;

	public Point rightEyeCenter;
	public Point leftEyeCenter;
	public Point noseCenter;
	public Point mouthCenter;
	public Point faceCenter;
	public Point eyesCenter;
	
	public FaceLandmarks() {
		points = new ArrayList();
		faceWidth = 0;
		faceHeight = 0;
		rollAngle = 0;
		
		rightEyeCenter = null;
		leftEyeCenter = null;
		noseCenter = null;
		mouthCenter = null;
		faceCenter = null;
		eyesCenter = null;
		
		meanRed = 0;
		meanGreen = 0;
		meanBlue = 0;
	}
	
	/**
	 * Returns 0 when no points are loaded; otherwise the Euclidean distance between two 1-based
	 * landmarks, e.g. (0,0) and (3,4) give 5.
	 */
	public double getDistance(int points_idxA, int points_idxB) {		
		if (points.size() == 0) {
			return 0;
		} else {
			if (points_idxA>0)
				points_idxA--;
			if (points_idxB>0)
				points_idxB--;
			
			Point pA = (Point) points.get(points_idxA);
			Point pB = (Point) points.get(points_idxB);
			return Math.sqrt(Math.pow(pA.x - pB.x, 2) + Math.pow(pA.y - pB.y, 2));
		}		
	}
	
	/**
	 * Reads comma-separated x,y pairs, subtracts the offsets and replaces all points; an odd
	 * trailing value is dropped, a non-integer token makes Integer.valueOf throw, and null or
	 * empty input returns 0 leaving the old points.
	 */
	public int parsePoints(String points, int offsetx, int offsety) {
		if ((points==null) || (points.length()==0))
			return 0;
		
		String[] v = points.split("\\,");
		this.points.clear();
		for (int i=0;i<(v.length/2);i++) {
			Point p = new Point(Integer.valueOf(v[i*2])-offsetx, Integer.valueOf(v[i*2+1])-offsety);
			this.points.add(p);
		}
		
		updateDerivedPoints();
		return this.points.size();
	}	
	
	/**
	 * Like parsePoints but maps coordinates from the original to the new size, e.g. 640 to 320
	 * wide gives factor 0.5, so x=100 becomes 50; offsets are not applied.
	 */
	public int parseScaledPoints(String points, int original_width, int original_height, int new_width, int new_height) {
		if ((points==null) || (points.length()==0))
			return 0;
		
		String[] v = points.split("\\,");
		
		float scale_factor_x = ((float)new_width / (float)original_width);
		float scale_factor_y = ((float)new_height / (float)original_height);
		

		this.points.clear();
		for (int i=0;i<(v.length/2);i++) {
			Point p = new Point(Integer.valueOf(v[i*2])*scale_factor_x, Integer.valueOf(v[i*2+1])*scale_factor_y);
			this.points.add(p);
		}
		
		updateDerivedPoints();
		return this.points.size();
	}
	
	/**
	 * Returns a new instance holding the mapped points; mean colours and offsets are not carried
	 * over, and coordinates are truncated to whole pixels before mapping.
	 */
	public FaceLandmarks transform(Matrix m) {
		FaceLandmarks tmp = new FaceLandmarks();
		float[] p = new float[this.points.size()*2];
		
		for (int i=0;i<this.points.size();i++) {
			p[i*2] =  (int)((Point)points.get(i)).x;
			p[i*2+1] =  (int)((Point)points.get(i)).y;			
		}
		
		m.mapPoints(p);			
		tmp.setPointsFromFloats(p);
		
		return tmp;
	}
		
	/**
	 * Writes points as "x,y,x,y" with truncated integers, the format parsePoints reads back.
	 */
	public String toPointString() {
		String strP = "";
		Point tmpPoint;
		
		for (int i=0;i<points.size();i++) {
			tmpPoint = (Point)this.points.get(i);
			if (strP.length()!=0)
				strP += ",";
			strP += String.valueOf((int)tmpPoint.x) + "," + String.valueOf((int)tmpPoint.y);
		}
		
		return strP;
	}
	
	/**
	 * tmp_matrix is overwritten with m followed by the inverse of from_matrix, so each point is
	 * mapped by m and then taken back out of from_matrix's space; if from_matrix cannot be
	 * inverted, Android leaves the inverse at identity and only m applies.
	 */
	public String transformToString(Matrix m, Matrix from_matrix, Matrix tmp_matrix) {
		float[] p = new float[this.points.size()*2];
		Matrix i = new Matrix();
		
		from_matrix.invert(i);
		tmp_matrix.set(m);
		tmp_matrix.postConcat(i);
		
		for (int idx=0;idx<this.points.size();idx++) {			
			p[idx*2] =  (float)((Point)points.get(idx)).x;
			p[idx*2+1] =  (float)((Point)points.get(idx)).y;			
		}
		
		tmp_matrix.mapPoints(p);
		
		String strP = "";		
		for (int idx=0;idx<p.length;idx++) {
			if (strP.length()!=0) {
				strP += ",";				
			}
						
			if (idx%2==0) {
				strP += String.valueOf((int)(p[idx]));
			} else {
				strP += String.valueOf((int)(p[idx]));				
			}
		}
		
		return strP;
	}
	
	/**
	 * Cuts the face rectangle, masks it with the face outline polygon and colour-matches it to
	 * sourceLandmarks; with a blend angle of 0 only the roll rotation inside buildBlendMask
	 * happens.
	 */
	public Mat blendFaceCenter(Mat img, FaceLandmarks sourceLandmarks) {
		Rect face = getFaceRegion(img.size());
		List fp = getFaceOutline(face);		
		
		Mat nose_mask = createNoseMaskAlt(fp, face);		
		Mat img_nose = img.submat(face);
		
		double rotate_angle = 0;
		
		return buildBlendMask(img_nose, nose_mask, sourceLandmarks, rotate_angle);

	}
	
	
	/**
	 * With scale, the nose width ratio is applied to both axes, e.g. a source width of 60 against
	 * 40 here gives 1.5, so a 100x80 patch becomes 150x120.
	 */
	public Mat blendNose(Mat img, FaceLandmarks sourceLandmarks, FaceSettings settings, boolean scale) {
		Rect nose = getNoseRegion(img.size());
		List np = getNosePoints(nose);		
		
		Mat nose_mask = createNoseMask(np, nose);		
		Mat img_nose = img.submat(nose);
		
		img_nose = buildFilteredMask(img_nose, nose_mask, sourceLandmarks, settings, 0.13, 0.19);
		
		if (scale) {
			double upscale_w = 0;
			double upscale_h = 0;
			
			upscale_w = sourceLandmarks.getDistance(59, 55) / getDistance(59, 55);
			upscale_h = sourceLandmarks.getDistance(57, 50) / getDistance(57, 50);
			
			img_nose = resizeMat(img_nose, upscale_w, upscale_w);
		}
				
		return img_nose;
	}
	
	/**
	 * Outline polygon from landmarks around the eyes, nose, mouth and chin, each made relative to
	 * the face rectangle's top-left so it fits the submat mask.
	 */
	private List getFaceOutline(Rect face) {
		Point ap;
		
		ap = midpoint(getMidpoint(22, 23), getMidpoint(16,15));
		ap.x -= face.x; ap.y -= face.y;
		
		return GeometryUtils.toMatOfPointList(
				getPointOffset(35, face.tl()),
				getPointOffset(33, face.tl()),
				getPointOffset(43, face.tl()),
				getPointOffset(45, face.tl()),
				getPointOffset(55, face.tl()),
				getPointOffset(66, face.tl()),
				getPointOffset(73, face.tl()),
				getPointOffset(74, face.tl()),
				getPointOffset(75, face.tl()),
				getPointOffset(76, face.tl()),
				getPointOffset(77, face.tl()),
				getPointOffset(60, face.tl()),
				getPointOffset(59, face.tl()));
	}
	
	
	/**
	 * Same flow as blendNose for the right or left eye, scaled by the ratio of the eye's
	 * corner-to-corner distance.
	 */
	public Mat blendEyes(Mat img, FaceLandmarks sourceLandmarks, FaceSettings settings, boolean right, boolean scale) {
		Rect eye = getEyeRegion(right, img.size());
		List ep = getEyePoints(eye, right);		
		
		Mat eye_mask = createMaskFromPoints(ep, eye);		
		Mat img_eye = img.submat(eye);
		
		img_eye = buildFilteredMask(img_eye, eye_mask, sourceLandmarks, settings, 0.125, 0.2);
		
		if (scale) {
			double upscale_w = 0;
			double upscale_h = 0;
			
			upscale_w = sourceLandmarks.getDistance(35, 31) / getDistance(35, 31);
			upscale_h = sourceLandmarks.getDistance(57, 50) / getDistance(57, 50);
			
			img_eye = resizeMat(img_eye, upscale_w, upscale_w);
		}
		
		return img_eye;		
	}

	private Rect getNoseRegion(Size imgSize) {
		Point cp = noseCenter;
		Rect fr = new Rect();
		
		// The measured size is scaled by a factor and then doubled. The rectangle is centred on
		// noseCenter and then clipped to the image.
		double w = getDistance(59, 55) * 1.7;
		double h = getDistance(50, 57) * 2.7;
		
		w *= 2;
		h *= 2;
		
		fr.x = (int)(cp.x-w/2);
		fr.y = (int)(cp.y-h/2);
		fr.width = (int)w;
		fr.height = (int)h;
				
		// A left or top overflow shrinks the size by twice the overflow, keeping the centre:
		// x=-10, width=100 becomes x=0, width=80, centre still 40.
		if (fr.x<0) {
			fr.width+= fr.x * 2;
			fr.x = 0;
		}
		
		if (fr.y<0) {
			fr.height += fr.y * 2;
			fr.y = 0;
		}
		
		// A right or bottom overflow also keeps the centre: x=120, width=100 in a 200-wide image
		// gives overflow 20, so x=140 and width=60, centre still 170.
		if ((fr.x + fr.width)>imgSize.width) {
			fr.x = (int)(fr.x+((fr.x + fr.width)-imgSize.width));
			fr.width = (int)(imgSize.width-fr.x);
		}
		
		if ((fr.y + fr.height)>imgSize.height) {
			fr.y = (int)(fr.y+((fr.y + fr.height)-imgSize.height));
			fr.height = (int)(imgSize.height-fr.y);
		}			
		
		return fr;
	}
	
	/**
	 * Each side picks its own eye landmarks: the right eye uses corners 35 and 31 and lids 33 and
	 * 37, the left eye uses 45, 41, 43 and 47.
	 */
	private Rect getEyeRegion(boolean right, Size imgSize) {
		Point cp; 
		Rect er = new Rect();
		int pr, pl;
		int edp = 0, edl = 0;
		
		if (right) {
			cp = rightEyeCenter;
			pr = 35;
			pl = 31;
			edp = 33;
			edl = 37;
		} else {
			cp = leftEyeCenter;
			pr = 45;
			pl = 41;
			edp = 43;
			edl = 47;
		}
		
		// Final size is 4.2 times the corner distance and 5.8 times the lid distance, then clipped
		// as in getNoseRegion.
		double w = getDistance(pr, pl) * 2.1;
		double h = getDistance(edp, edl) * 2.9;
		
		w *= 2;
		h *= 2;
		
		
		er.x = (int)(cp.x-w/2);
		er.y = (int)(cp.y-h/2);
		er.width = (int)w;
		er.height = (int)h;
				
		if (er.x<0) {
			er.width+= er.x * 2;
			er.x = 0;
		}
		
		if (er.y<0) {
			er.height += er.y * 2;
			er.y = 0;
		}
		
		if ((er.x + er.width)>imgSize.width) {
			er.x = (int)(er.x+((er.x + er.width)-imgSize.width));
			er.width = (int)(imgSize.width-er.x);
		}
		
		if ((er.y + er.height)>imgSize.height) {
			er.y = (int)(er.y+((er.y + er.height)-imgSize.height));
			er.height = (int)(imgSize.height-er.y);
		}		

		return er;
	}

	/**
	 * Width is 3 times the 19-to-26 distance and height 5.6 times the larger distance from 17 or
	 * 24 down to 75, centred on faceCenter and clipped so the centre stays put.
	 */
	public Rect getFaceRegion(Size imgSize) {
		Point cp = faceCenter.clone();
		Rect fr = new Rect();
		
		double w = getDistance(19, 26) * 1.5;
		double h = Math.max(getDistance(17, 75), getDistance(24, 75)) * 2.8;
		
		w *= 2;
		h *= 2;
	
		fr.x = (int)(cp.x-w/2);
		fr.y = (int)(cp.y-h/2);
		fr.width = (int)w;
		fr.height = (int)h;
				
		if (fr.x<0) {
			fr.width+= fr.x * 2;
			fr.x = 0;
		}
		
		if (fr.y<0) {
			fr.height += fr.y * 2;
			fr.y = 0;
		}
		
		if ((fr.x + fr.width)>imgSize.width) {
			fr.x = (int)(fr.x+((fr.x + fr.width)-imgSize.width));
			fr.width = (int)(imgSize.width-fr.x);
		}
		
		if ((fr.y + fr.height)>imgSize.height) {
			fr.y = (int)(fr.y+((fr.y + fr.height)-imgSize.height));
			fr.height = (int)(imgSize.height-fr.y);
		}			
		
		return fr;
	}

	/**
	 * Returns null when no points are loaded; a and b are 1-based.
	 */
	public Point getMidpoint(int a, int b) {
		if (points.size() == 0) {
			return null;
		} else {
			if (a>0)
				a--;
			if (b>0)
				b--;
			
			return midpoint((Point)this.points.get(a), (Point)this.points.get(b));
		}
	}
	
	public Point midpoint(Point a, Point b) {		
		return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);									
	}
	
	/**
	 * This face's mean colour: the divisor when this instance is recoloured, and the target when
	 * this instance is passed in as sourceLandmarks.
	 */
	public double meanRed;
	public double meanGreen;
	public double meanBlue;
	
	public void setMeanColor(int r, int g, int b) {
		meanRed = r;
		meanGreen = g;
		meanBlue = b;
	}
	
	/**
	 * Averages a 6x6 patch next to landmark 50, clamped so it stays inside the bitmap with at
	 * least one pixel free at the right and bottom. For width 100 and p.x=98 the patch moves to
	 * x=93. The bitmap needs at least 7 pixels on each side.
	 */
	public void sampleColorFromBitmap(Bitmap bmp) {
		Point p = getPoint(50);
		Rect r = new Rect();
		
		r.width = 6; r.height = 6;
		
		r.x = (int)(p.x - r.width/2);
		r.y = (int)(p.y - r.height/2);
		
		if (r.x<0) { r.x = 0; }
		if (r.y<0) { r.y = 0; }

		if ((r.x+r.width)>=bmp.getWidth()) { r.x = bmp.getWidth() - r.width - 1; }
		if ((r.y+r.height)>=bmp.getHeight()) { r.y = bmp.getHeight() - r.height - 1; }
		
		double red = 0, green = 0, blue = 0;
		double count = 0;
		int pixel = 0;
		
		for(int x=0;x<r.width;x++) {
			for(int y=0;y<r.height;y++) {
				pixel = bmp.getPixel(r.x + x,r.y + y);
				red+=Color.red(pixel);
				green+=Color.green(pixel);
				blue+=Color.blue(pixel);
				count++;				
			}
		}
		
		red /= count;
		green /= count;
		blue /= count;
		
		meanRed = red;
		meanGreen = green;
		meanBlue = blue;
	}
	
	/**
	 * Mat version of sampleColorFromBitmap: sums each channel over the same clamped 6x6 patch and
	 * divides by 36. Channels 0, 1 and 2 are read as red, green and blue, so the Mat must be in
	 * RGB(A) order.
	 */
	public void sampleMeanColor(Mat m) {
		Point p = getPoint(50);
		Rect r = new Rect();
		
		r.width = 6; r.height = 6;
		
		r.x = (int)(p.x - r.width/2);
		r.y = (int)(p.y - r.height/2);
		
		if (r.x<0) { r.x = 0; }
		if (r.y<0) { r.y = 0; }

		if ((r.x+r.width)>=m.width()) { r.x = m.width() - r.width - 1; }
		if ((r.y+r.height)>=m.height()) { r.y = m.height() - r.height - 1; }
		
		Mat img = m.submat(r);
		
		Scalar mean = new Scalar(255);	
		// sumElems replaces the initial Scalar, giving one sum per channel.
		mean = Core.sumElems(img);
		double count = 0;
		
		count = r.width * r.height;
		for (int i=0;i<mean.val.length;i++) {
			mean.val[i] /= count;
		}
		
		meanRed = mean.val[0];
		meanGreen = mean.val[1];
		meanBlue = mean.val[2];
	}
	
	public void drawPoints(Canvas canvas) {
		drawPointsColored(canvas, Color.RED);
	}
	
	public void drawPointsColored(Canvas canvas, int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		
		
		for (int i=0;i<this.points.size();i++) {
			Point p = (Point)this.points.get(i);
			canvas.drawCircle((float)p.x, (float)p.y, 1, paint);
		}
	}
	
	/**
	 * Marks every landmark with a filled radius-3 dot and landmark 57 with a larger dot, in the
	 * image's channel order.
	 */
	public void drawDebug(Mat img) {
		for (int i=0;i<this.points.size();i++) {
			Imgproc.circle(img, (Point)this.points.get(i), 3, new Scalar(255, 255, 0, 255), -1);
		}
		
		Imgproc.circle(img, getPoint(57), 5, new Scalar(255, 0, 0, 255), -1);
	}
	
	/**
	 * Inpaints the eye area of img in place, since subimg shares img's pixels. The mask is eroded
	 * by about 6.6% and 7% of the region size first.
	 */
	public void drawMask(Mat img, boolean right) {
		Mat mask;
		Rect r;
		List p;
		
		r = getEyeRegion(right, img.size());
		p = getEyePoints(r, right);
		mask = createMaskFromPoints(p, r);
		Mat subimg = img.submat(r);
		int ex=(int)(r.width*0.066);
		int ey=(int)(r.height*0.0705);

		inpaintRegion(subimg, mask, ex, ey);
	}
	
	/**
	 * Moves every point by -p and records p as offsetX/offsetY, then recomputes the derived
	 * values.
	 */
	public void shift(Point p) {
		for (int i=0;i<this.points.size();i++) {
			((Point)this.points.get(i)).x -= p.x;
			((Point)this.points.get(i)).y -= p.y;						
		}
		offsetX = (int)p.x;
		offsetY = (int)p.y;
		
		updateDerivedPoints();
	}
	
	/**
	 * Fills the polygon with 255 and dilates it with a centred rectangle. A 100x60 region gives
	 * ex=22 and ey=14, a 45x29 kernel, growing the mask by 22 pixels sideways and 14 vertically.
	 */
	private Mat createMaskFromPoints(List p,Rect r) {
		Mat mask = org.opencv.core.Mat.zeros(r.size(), CvType.CV_8UC1);
		
		Imgproc.fillPoly(mask, p, new Scalar(255));
		
		int ex=(int)(r.width*0.22);
		int ey=(int)(r.height*0.235);
		
		Size s;
		s = new Size((ex*2)+1,(ey*2)+1);
		Point a = new Point(ex,(ey));
		
		Imgproc.dilate(mask, mask, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, s, a));	
		
		return mask;
	}
	
	private Mat createDilatedMask(List p,Rect r, int kx, int ky) {
		return createDilatedMaskWithShape(p, r, kx, ky, Imgproc.MORPH_RECT);
	}
	
	/**
	 * Same fill and dilation with a caller-given radius and kernel shape; the kernel is (2k+1)
	 * wide so the anchor sits at its centre.
	 */
	private Mat createDilatedMaskWithShape(List p,Rect r, int kx, int ky,int shape) {
		Mat mask = org.opencv.core.Mat.zeros(r.size(), CvType.CV_8UC1);
		
		Imgproc.fillPoly(mask, p, new Scalar(255));
		
		int ex=kx;
		int ey=ky;
		
		Size s;
		s = new Size((ex*2)+1,(ey*2)+1);
		Point a = new Point(ex,ey);
		
		Imgproc.dilate(mask, mask, Imgproc.getStructuringElement(shape, s, a));	
		
		return mask;
	}
	
	private Mat resizeMat(Mat m, double scaleX, double scaleY) {
		Mat nm = new Mat();
		
		Size s = new Size(m.width() * scaleX, m.height() * scaleY);
		Imgproc.resize(m, nm, s);
				
		return nm;
	}
	
	
	/**
	 * Each channel is multiplied by 0.8 times (target / own mean) plus 0.2, so only 80% of the
	 * correction applies. A target of 150 against a mean of 100 gives a ratio of 1.5 and a factor
	 * of 1.4. The fourth channel passes through unchanged. The own means must be set first.
	 */
	private Mat applyColorScale(Mat image, double targetRed, double targetGreen, double targetBlue) {
		Mat imageResized = new Mat();
				
		double ratioR = targetRed / meanRed;
		double ratioG = targetGreen / meanGreen;
		double ratioB = targetBlue / meanBlue;
						
		// The 4x4 matrix means Core.transform expects a 4-channel image.
		Mat color = new Mat(4,4,CvType.CV_32F);		
		
		color.put(0,0,
				ratioR + ((1-ratioR) * 0.2),
				0,
				0,
				0);
		
		color.put(1,0,
				0,
				ratioG + ((1-ratioG) * 0.2),
				0,
				0);
		
		color.put(2,0,
				0,
				0,
				ratioB + ((1-ratioB) * 0.2),
				0);
		
		color.put(3,0,
				0,
				0,
				0,
				1);
		
		Core.transform(image, imageResized, color);
		
		return imageResized;
	}

	/**
	 * With scale, the mouth width ratio (60-66) and the nose width ratio (59-55) are averaged and
	 * applied to both axes: 1.2 and 1.4 give 1.3.
	 */
	public Mat blendMouth(Mat img, FaceLandmarks sourceLandmarks, FaceSettings settings, boolean scale) {
		Rect mouth = getMouthRegion(img.size());
		List mp = getLipPoints(mouth);		
		
		Mat mouth_mask = createMouthMask(mp, mouth);		
		Mat img_mouth = img.submat(mouth);
		
		img_mouth = buildFilteredMask(img_mouth, mouth_mask, sourceLandmarks, settings, 0.14, 0.192);
		
		if (scale) {
			double upscale_w = 0;
			double upscale_h = 0;
			
			upscale_w = sourceLandmarks.getDistance(60, 66) / getDistance(60, 66);
			upscale_w+= sourceLandmarks.getDistance(59, 55) / getDistance(59, 55);
			upscale_w/= 2;
			
			upscale_h = sourceLandmarks.getDistance(63, 75) / getDistance(63, 75);
			
			img_mouth = resizeMat(img_mouth, upscale_w, upscale_w);
		}
		
		return img_mouth;
	}
	
	/**
	 * The lower points 73 to 77 move down by 20% of the 63-to-75 distance, and corners 66 and 60
	 * move out by 5% of the mouth width. A width of 80 gives dm=4.
	 */
	private List getLipPoints(Rect face) {
		int da=(int)(getDistance(63, 75) * 0.2);
		int dm=(int)(getDistance(60, 66) * 0.05);

		return GeometryUtils.toMatOfPointList(
				getPointOffset(62, face.tl()),
				getPointOffset(64, face.tl()),
				getPointOffset(65, face.tl()),
				getPointShifted(66, face.tl(), dm,0),
				getPointShifted(73, face.tl(), 0,da),
				getPointShifted(74, face.tl(), 0,da),
				getPointShifted(75, face.tl(), 0,da),
				getPointShifted(76, face.tl(), 0,da),
				getPointShifted(77, face.tl(), 0,da),
				getPointShifted(60, face.tl(), -dm,0),
				getPointOffset(61, face.tl())
				);
	}
	
	/**
	 * The first polygon point keeps the corner's y but takes landmark 50's x. All points are
	 * relative to the eye rectangle.
	 */
	private List getEyePoints(Rect eye, boolean right) {
		List ep;
		
		Point p;
		
		if (right) {
			p = getPointOffset(31, eye.tl());
			p.x = getPointOffset(50, eye.tl()).x;
			
			ep = GeometryUtils.toMatOfPointList(
					p,
					getPointOffset(32, eye.tl()),
					getPointOffset(33, eye.tl()),
					getPointOffset(34, eye.tl()),
					getPointOffset(35, eye.tl()),
					getPointOffset(36, eye.tl()),
					getPointOffset(37, eye.tl()),
					getPointOffset(38, eye.tl()));
		} else {
			p = getPointOffset(41, eye.tl());
			p.x = getPointOffset(50, eye.tl()).x;
			
			ep = GeometryUtils.toMatOfPointList(
					p,
					getPointOffset(42, eye.tl()),
					getPointOffset(43, eye.tl()),
					getPointOffset(44, eye.tl()),
					getPointOffset(45, eye.tl()),
					getPointOffset(46, eye.tl()),
					getPointOffset(47, eye.tl()),
					getPointOffset(48, eye.tl()));
		}
		
		return ep;
	}
	
	/**
	 * Dilates by 12.9% of the width and 15.7% of the height. A height of 100 gives ey=15, and a
	 * 57-to-63 distance of 5 caps it at 12.
	 */
	private Mat createMouthMask(List p, Rect r) {
		Mat mask = org.opencv.core.Mat.zeros(r.size(), CvType.CV_8UC1);
		
		Imgproc.fillPoly(mask, p, new Scalar(255));
		
		int ex = (int)(r.width*0.129);
		
		int ey = (int)(r.height*0.157);
		double ettc = getDistance(57, 63)+7;
		
		// the vertical dilation never reaches further than the 57-63 distance plus a small margin
		ey = (int)Math.min(ey, ettc);
		
		Size s;
		s = new Size((ex*2)+1,(ey*2)+1);
		Point a = new Point(ex,ey);
		
		Imgproc.dilate(mask, mask, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, s, a));	
		
		return mask;
	}

	/**
	 * Dilation radius is 13.5% of the region width and 19% of its height; createNoseMaskAlt uses
	 * the same figures.
	 */
	private Mat createNoseMask(List p, Rect r) {
		return createDilatedMask(p, r, (int)(r.width*0.135), (int)(r.height*0.19));
	}
	
	private Mat createNoseMaskAlt(List p, Rect r) {
		return createDilatedMask(p, r, (int)(r.width*0.135), (int)(r.height*0.19));
	}
	
	/**
	 * The settings colour replaces the source mean only when all three components are zero or
	 * more, so any negative component keeps the source's mean. Pixels outside the mask stay zero
	 * in the CV_8UC4 result. The sx and sy fractions of the patch size go to GradientFilter.
	 */
	private Mat buildFilteredMask(Mat imgPart, Mat mask, FaceLandmarks sourceLandmarks, FaceSettings settings, double sx, double sy) {
		Mat imgPartFiltered;
		
		double targetRed = sourceLandmarks.meanRed, 
			   targetGreen = sourceLandmarks.meanGreen, 
			   targetBlue = sourceLandmarks.meanBlue;
		
		if ((settings.colorR>=0)&&(settings.colorG>=0)&&(settings.colorB>=0)) {
			targetRed = settings.colorR;
			targetGreen = settings.colorG;
			targetBlue = settings.colorB;
		}
		
		imgPartFiltered = applyColorScale(imgPart, targetRed, targetGreen, targetBlue);
		
		Mat m = org.opencv.core.Mat.zeros(imgPart.size(), CvType.CV_8UC4);
		
		imgPartFiltered.copyTo(m, mask);
		
		int ex = (int)(m.width()*sx);
		int ey = (int)(m.height()*sy);
		
		Mat dest = new Mat();
		
		GradientFilter.instance.GradientAlpha(m, dest, ex, ey);
		
		return dest;
	}
	
	/**
	 * Recolours to the source mean, keeps only masked pixels, rotates by this face's rollAngle,
	 * then applies GradientFilter with fixed fractions, and rotates again only when blendAngle is
	 * non-zero.
	 */
	private Mat buildBlendMask(Mat imgPart, Mat mask, FaceLandmarks sourceLandmarks, double blendAngle) {
		Mat imgPartFiltered;
		
		imgPartFiltered = applyColorScale(imgPart, sourceLandmarks.meanRed, sourceLandmarks.meanGreen, sourceLandmarks.meanBlue);
		
		Mat m = org.opencv.core.Mat.zeros(imgPart.size(), CvType.CV_8UC4);
		
		imgPartFiltered.copyTo(m, mask);
		
		m = GeometryUtils.rotateMat(m, rollAngle);
		
		int ex = (int)(m.width()*0.125);
		int ey = (int)(m.height()*0.192);
		
		Mat dest = new Mat();
		
		GradientFilter.instance.GradientAlpha(m, dest, ex, ey);
		
		if (blendAngle!=0)
			dest = GeometryUtils.rotateMat(dest, blendAngle);
		
		return dest;
	}
	
	/**
	 * Landmarks 56 and 58 are pushed down by 20% of their distance to 64 and 62, so the polygon
	 * reaches lower at the sides.
	 */
	private List getNosePoints(Rect nose) {
		Point p, q;
		
		p = getPointOffset(56, nose.tl());
		p.y += getDistance(56, 64) * 0.2;
		q = getPointOffset(58, nose.tl());
		q.y += getDistance(58, 62) * 0.2;
		
		return GeometryUtils.toMatOfPointList(
				getPointOffset(49, nose.tl()),
				getPointOffset(55, nose.tl()),
				p,
				getPointOffset(57, nose.tl()),
				q,
				getPointOffset(59, nose.tl()),
				getPointOffset(51, nose.tl()));
	}
		
	/**
	 * Needs at least 76 points, since it reads landmark 76.
	 */
	private void updateDerivedPoints() {
		this.faceWidth = getDistance(3, 11);
		this.faceHeight = getDistance(15, 7);
		
		Point a = this.getPoint(29);
		Point b = this.getPoint(30);
		
		// atan2 of the 29-to-30 difference: a=(10,0) and b=(0,0) give 0°, while a=(0,10) gives
		// 90°.
		rollAngle = Math.atan2(a.y-b.y, a.x-b.x); //radians
		rollAngle *= 180/Math.PI; //to degrees
		
		this.rightEyeCenter = getMidpoint(31, 35);
		this.leftEyeCenter = getMidpoint(41, 45);
		
		this.eyesCenter = getMidpoint(31, 41);
		
		this.noseCenter = new Point(getMidpoint(59, 55).x, getMidpoint(50, 57).y);
		
		this.mouthCenter = new Point(getMidpoint(63, 75).x, getMidpoint(63, 75).y);		
		// faceCenter is halfway between the eye-lid midpoint (33,43) and the lower-mouth midpoint
		// (76,74).
		this.faceCenter = midpoint(getMidpoint(33, 43), getMidpoint(76, 74));
	}
	
	// Builds a point string relative to the minimum x and y of the given coordinates; the result is not used.
	private void buildRelativePointString(int[] coords) {
		int maxY = -1, minY = -1;
		int maxX = -1, minX = -1;
		
		for (int i=0;i<(coords.length/2);i++) {
			int x = coords[i*2];
			int y = coords[i*2+1];
			
			if ((minX==-1) || (minX > x))
				minX = x;
			if ((maxX==-1) || (maxX < x))
				maxX = x;
			if ((minY==-1) || (minY > y))
				minY = y;
			if ((maxY==-1) || (maxY < y))
				maxY = y;
		}
		
		String strP = "";
		// Coordinates (5,7),(9,3) have minima (5,3) and give "0,4,4,0".
		for (int i=0;i<(coords.length/2);i++) {
			int x = coords[i*2] - minX;
			int y = coords[i*2+1] - minY;
			
			if (strP.length()>0)
				strP += ",";
			strP += String.valueOf(x) + "," + String.valueOf(y);
		}
	}
	
	public Point getPoint(int idx) {
		if (points.size() == 0) {
			return null;
		} else {
			if (idx>0)
				idx--;
			return (Point)this.points.get(idx);
		}
	}
	
	/**
	 * Returns a copy, so changing it leaves the stored point alone. Each offset part is subtracted
	 * only when it is above zero.
	 */
	public Point getPointOffset(int idx, Point offset) {
		if (points.size() == 0) {
			return null;
		} else {
			if (idx>0)
				idx--;
			Point p = ((Point)this.points.get(idx)).clone();
			
			if (offset.x>0) 
				p.x -= offset.x;
					
			if (offset.y>0)				
				p.y -= offset.y;
			
			return p;
		}		
	}
	
	/**
	 * Applies the region offset and then adds x and y; it inherits getPointOffset's null for an
	 * empty list.
	 */
	public Point getPointShifted(int idx, Point offset, int x, int y) {
		Point p = getPointOffset(idx, offset);
		p.x += x;
		p.y += y;
		
		return p;
	}
	
	
	/**
	 * Pairs consecutive values into points, replacing the list; an odd trailing value is dropped.
	 */
	public void setPointsFromFloats(float[] p) {
		this.points.clear();
		
		for (int i=0;i<(p.length/2);i++) {
			Point np = new Point(p[i*2], p[i*2+1]);
			this.points.add(np);			
		}
		
		updateDerivedPoints();
	}
	
	public void setPointsFromInts(int[] p) {
		this.points.clear();
		
		for (int i=0;i<(p.length/2);i++) {
			Point np = new Point(p[i*2], p[i*2+1]);
			this.points.add(np);			
		}
		
		updateDerivedPoints();
	}

	/**
	 * Width is 4 times the 60-to-66 distance and height 5.6 times the larger of the 62-76 and
	 * 64-74 distances, centred on mouthCenter and clipped so the centre stays put.
	 */
	public Rect getMouthRegion(Size imgSize) {
		Point cp = mouthCenter;
		Rect nr = new Rect();
		
		double w = getDistance(60, 66) * 2;
		double h = Math.max(getDistance(62, 76),getDistance(64, 74)) * 2.8;
		
		w *= 2;
		h *= 2;
		
		nr.x = (int)(cp.x-w/2);
		nr.y = (int)(cp.y-h/2);
		nr.width = (int)w;
		nr.height = (int)h;
				
		if (nr.x<0) {
			nr.width+= nr.x * 2;
			nr.x = 0;
		}
		
		if (nr.y<0) {
			nr.height += nr.y * 2;
			nr.y = 0;
		}
		
		if ((nr.x + nr.width)>imgSize.width) {
			nr.x = (int)(nr.x+((nr.x + nr.width)-imgSize.width));
			nr.width = (int)(imgSize.width-nr.x);
		}
		
		if ((nr.y + nr.height)>imgSize.height) {
			nr.y = (int)(nr.y+((nr.y + nr.height)-imgSize.height));
			nr.height = (int)(imgSize.height-nr.y);
		}			
		
		return nr;
	}
	
	/**
	 * Scales the stored points in place and recomputes the derived values.
	 */
	public void scale(float scaleX, float scaleY) {
		for (int i=0;i<this.points.size();i++) {
			((Point)this.points.get(i)).x *= scaleX;
			((Point)this.points.get(i)).y *= scaleY;
		}
		
		updateDerivedPoints();
	}
	
	/**
	 * Set only by shift, to the amount the points were moved.
	 */
	public int offsetX = 0;
	public int offsetY = 0;

	/**
	 * Bounds of landmarks first to last, 1-based and inclusive. w and h hold the maximum x and y
	 * until the end. For x from 10 to 30 the width is 20, not 21.
	 */
	public Rect getBoundingRect(int first, int last) {
		if (points.size() == 0) {
			return null;
		} else {
			Rect r = new Rect();
			
			int x=-1,y=-1;
			int w=-1,h=-1;
			
			Point m;
			
			for (int i=first;i<=last;i++) {
				m = getPoint(i);
				if ((x==-1) || (x > m.x)) {
					x = (int)m.x;
				}
				
				if ((y==-1) || (y > m.y)) {
					y = (int)m.y;
				}
				
				if ((w==-1) || (w < m.x)) {
					w = (int)m.x;
				}
				
				if ((h==-1) || (h < m.y)) {
					h = (int)m.y;
				}
			}
			
			r.x = x;
			r.y = y;
			r.width = w - x;
			r.height = h - y;
			
			return r;
		}		
	}
	
	/**
	 * Blacks out everything in the nose rectangle outside the mask, writing through the submat
	 * into img, then frames the rectangle with a 2-pixel line.
	 */
	public void outlineNose(Mat img) {
		Rect nose = getNoseRegion(img.size());		
		List np = getNosePoints(nose);		
		
		Mat nose_mask = createNoseMask(np, nose);		
		
		Mat img_nose = img.submat(nose);
		Mat dest = org.opencv.core.Mat.zeros(img_nose.size(), img_nose.type());
		
		img_nose.copyTo(dest, nose_mask);
		
		dest.copyTo(img_nose);

		Imgproc.rectangle(img, nose.tl(), nose.br(), new Scalar(255,0,0,255), 2);
	
	}
	
	public void outlineMouth(Mat img) {
		Rect mouth = getMouthRegion(img.size());
		List mp = getLipPoints(mouth);		
		
		Mat mouth_mask = createMouthMask(mp, mouth);		
		
		Mat img_mouth = img.submat(mouth);
		Mat dest = org.opencv.core.Mat.zeros(img_mouth.size(), img_mouth.type());
		
		img_mouth.copyTo(dest, mouth_mask);
		
		dest.copyTo(img_mouth);

		Imgproc.rectangle(img, mouth.tl(), mouth.br(), new Scalar(255,0,0,255), 2);
	
	}
	
	public void inpaintNose(Mat img) {
		Rect nose = getNoseRegion(img.size());		
		List np = getNosePoints(nose);
		
		// The mask grows by 10 pixels, and inpaintRegion then erodes it by 3, a net growth of
		// about 7.
		Mat nose_mask = createDilatedMask(np, nose, 10, 10);		
		
		Mat img_nose = img.submat(nose);
		
		inpaintRegion(img_nose, nose_mask, 3,3);
	}

	public void inpaintMouth(Mat img) {
		Rect mouth = getMouthRegion(img.size());		
		List mp = getLipPoints(mouth);
		
		Mat mouth_mask = createDilatedMask(mp, mouth, 10, 10);		
		
		Mat img_mouth = img.submat(mouth);
		
		inpaintRegion(img_mouth, mouth_mask, 3,3);
	}
	
	/**
	 * Erodes the caller's mask in place. The RGBA image goes to RGB because Photo.inpaint takes
	 * 8-bit images with 1 or 3 channels. The result is converted back to RGBA and copied into img,
	 * which writes into the parent image when img is a submat.
	 */
	private void inpaintRegion(Mat img, Mat mask, int ex, int ey) {
		Size s;
		s = new Size((ex*2)+1,(ey*2)+1);
		Point a = new Point(ex,ey);
		
		Imgproc.erode(mask, mask, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, s, a));		
		
		Mat rgbimg = new Mat();
		Imgproc.cvtColor(img, rgbimg, Imgproc.COLOR_RGBA2RGB);
		
		Mat dst = new Mat(rgbimg.size(), rgbimg.type());
		Photo.inpaint(rgbimg, mask, dst, 3, Photo.INPAINT_TELEA);
		
		Imgproc.cvtColor(dst, dst, Imgproc.COLOR_RGB2RGBA);
		dst.copyTo(img);		
	}
}
