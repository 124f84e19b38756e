package ucl.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.nasa.worldwind.render.Renderable;

import org.junit.Test;

import repast.simphony.visualization.gisnew.StyledSurfaceShapeLayer;
import repast.simphony.visualization.gisnew.SurfaceCircleShape;

import ucl.cities.entities.City;
import ucl.cities.style.DefaultStyleGIS;

/**
 * The shape that the display's City layer gets from DefaultStyleGIS.
 */
public class GisDisplayTest {

	@Test
	public void aCityIsDrawnAsACircleAtItsLatitudeAndLongitude() {
		City c = new City();
		c.setX(32.5);
		c.setY(44.4);
		StyledSurfaceShapeLayer<City> layer = new StyledSurfaceShapeLayer<City>("City", new DefaultStyleGIS<City>());
		layer.addAgent(c);
		SurfaceCircleShape shape = (SurfaceCircleShape) layer.getVisualItem(c).getRenderable();
		assertEquals(32.5, shape.getCenter().getLatitude().degrees, 1e-9);
		assertEquals(44.4, shape.getCenter().getLongitude().degrees, 1e-9);
		assertTrue(((java.util.Collection<Renderable>) layer.getRenderables()).contains(shape));
	}
}
