/*
 * Checks two shapes that the GIS display draws, with no model running. A City styled by
 * DefaultStyleGIS becomes a SurfaceCircleShape centred on its coordinates. A
 * WWSurfaceCircleSalinization traces a circle of the given radius on a World Wind Earth globe,
 * filled with its first colour.
 */
package ucl.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.globes.Earth;
import gov.nasa.worldwind.globes.Globe;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;

import org.junit.Test;

import repast.simphony.visualization.gisnew.StyledSurfaceShapeLayer;
import repast.simphony.visualization.gisnew.SurfaceCircleShape;

import ucl.cities.entities.City;
import ucl.cities.style.DefaultStyleGIS;
import ucl.cities.style.WWSurfaceCircleSalinization;

/**
 * The shapes that the display draws: a city's from DefaultStyleGIS, and a salinization circle.
 */
public class GisDisplayTest {

	@Test
	public void aCityIsDrawnAsACircleAtItsLatitudeAndLongitude() {
		City c = new City();
		// X is expected as the latitude and Y as the longitude of the centre, as the asserts below
		// check.
		c.setX(32.5);
		c.setY(44.4);
		StyledSurfaceShapeLayer<City> layer = new StyledSurfaceShapeLayer<City>("City", new DefaultStyleGIS<City>());
		layer.addAgent(c);
		// The layer's visual item for the agent holds the shape that is rendered.
		SurfaceCircleShape shape = (SurfaceCircleShape) layer.getVisualItem(c).getRenderable();
		assertEquals(32.5, shape.getCenter().getLatitude().degrees, 1e-9);
		assertEquals(44.4, shape.getCenter().getLongitude().degrees, 1e-9);
		assertTrue(((java.util.Collection<Renderable>) layer.getRenderables()).contains(shape));
	}

	@Test
	public void aSalinizationCircleIsDrawnAtItsCentreAndRadius() {
		LatLon centre = LatLon.fromDegrees(32, 45);
		WWSurfaceCircleSalinization circle = new WWSurfaceCircleSalinization(null, centre, 60000, 32, Color.RED, Color.BLUE);
		WorldWind.setOfflineMode(true); // as the display is
		Globe earth = new Earth();
		for (LatLon l : circle.getLocations(earth)) {
			// The ground distance is the great-circle angle in radians times the globe radius; 600
			// m is 1% of the 60 km radius.
			assertEquals(60000, LatLon.greatCircleDistance(centre, l).radians * earth.getRadius(), 600);
		}
		// The first colour given fills the interior; the second is not the fill.
		assertEquals(Color.RED, circle.getAttributes().getInteriorMaterial().getDiffuse());
		circle.setRadius(30000);
		assertEquals(30000, circle.getRadius(), 0);
	}
}
