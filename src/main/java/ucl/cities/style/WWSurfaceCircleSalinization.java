package ucl.cities.style;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Vec4;
import gov.nasa.worldwind.globes.Globe;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.DrawContext;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.ShapeAttributes;
import gov.nasa.worldwind.render.SurfaceCircle;
import gov.nasa.worldwind.util.Logging;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ConcurrentModificationException;

import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUquadric;

/**
 * SurfaceCircle subclass that also keeps its own centre and radius. Every constructor hands centre,
 * radius and intervals to the SurfaceCircle, and the ones with colours give it those interior and
 * border colours; globe and texture size are not kept.
 */
public class WWSurfaceCircleSalinization extends SurfaceCircle {
	private double radius;
	private DrawContext dc;
	private LatLon  center;
    private int glListId;
    private GLUquadric quadric;
    private boolean initialized = false;
    
	public WWSurfaceCircleSalinization(Globe globe, LatLon center, double radius, int intervals) {
		super(center, radius, intervals);
		this.radius = radius;
		this.center = center;
	}	
	
	public WWSurfaceCircleSalinization(Globe globe, LatLon center, double radius, int intervals,
			Color interiorColor, Color borderColor) {
		this(globe, center, radius, intervals);
		ShapeAttributes attributes = new BasicShapeAttributes();
		attributes.setInteriorMaterial(new Material(interiorColor));
		attributes.setOutlineMaterial(new Material(borderColor));
		setAttributes(attributes);
	}	
	
	public WWSurfaceCircleSalinization(Globe globe, LatLon center, double radius, int intervals,
			Color interiorColor, Color borderColor, Dimension textureSize) {
		this(globe, center, radius, intervals, interiorColor, borderColor);
	}	
	

	/**
	 * Builds a filled quadric with smooth normals, facing outward and untextured. Draws a sphere
	 * of the stored radius with 10 slices and 10 stacks, then records the context and marks the
	 * shape initialized.
	 */
	public void initialize(DrawContext dc) {
       
        this.quadric = dc.getGLU().gluNewQuadric();
        dc.getGLU().gluQuadricDrawStyle(quadric, GLU.GLU_FILL);
        dc.getGLU().gluQuadricNormals(quadric,GLU.GLU_SMOOTH);
        dc.getGLU().gluQuadricOrientation(quadric, GLU.GLU_OUTSIDE);
        dc.getGLU().gluQuadricTexture(quadric, false);
        int slices = 10;
        int stacks = 10;
        dc.getGLU().gluSphere(quadric, this.radius, slices, stacks);

        this.dc = dc;
        this.initialized = true;
    }

	@Override
	public void render(DrawContext dc)
	{
		// If the superclass render throws ConcurrentModificationException, the rest of this frame
		// is skipped, including the reference-centre step below.
		try{
			super.render(dc);
		} catch (ConcurrentModificationException e) {
			//skip this frame if the shape data changes while rendering
			return;
		}
		// Centre of the circle on the globe surface, at elevation 0.
		Vec4 centr = dc.getGlobe().computePointFromPosition(center.getLatitude(),
                center.getLongitude(), 0d);

		// The push is paired with an immediate pop, so the view's reference-centre stack stays
		// balanced. Nothing is drawn between the two calls.
		dc.getView().pushReferenceCenter(dc, centr);
        dc.getView().popReferenceCenter(dc);
		this.dc =dc;
	}

	/**
	 * A radius of zero or less is logged as severe and rejected with IllegalArgumentException;
	 * any other is kept here and in the SurfaceCircle.
	 */
	public void setRadius(double radius) {
		if (radius <= 0)
        {
            String message = Logging.getMessage("Geom.RadiusInvalid", radius);
            Logging.logger().severe(message);
            throw new IllegalArgumentException(message);
        }
		this.radius = radius;
		super.setRadius(radius);
	}

	/**
	 * Picking draws exactly the same way as render.
	 */
	public void pickRender(DrawContext dc) {
		this.render(dc);
		
	}
	
}
