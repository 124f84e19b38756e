package ucl.cities.context;

import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.vecmath.Point3d;

import org.jscience.geography.coordinates.LatLong;
import org.jscience.geography.coordinates.UTM;
import org.jscience.geography.coordinates.crs.ReferenceEllipsoid;

import repast.simphony.context.Context;
import repast.simphony.context.space.continuous.ContinuousSpaceFactoryFinder;
import repast.simphony.context.space.gis.GeographyFactoryFinder;
import repast.simphony.context.space.graph.NetworkFactoryFinder;
import repast.simphony.context.space.grid.GridFactoryFinder;
import repast.simphony.dataLoader.ContextBuilder;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.parameter.Parameters;
import repast.simphony.space.continuous.RandomCartesianAdder;
import repast.simphony.space.continuous.StickyBorders;
import repast.simphony.space.gis.Geography;
import repast.simphony.space.gis.GeographyParameters;
import repast.simphony.space.graph.Network;
import repast.simphony.space.grid.GridBuilderParameters;
import repast.simphony.space.grid.RandomGridAdder;

import ucl.cities.dataLoad.ShapeFileLoader;
import ucl.cities.entities.CanalEdge;
import ucl.cities.entities.City;
import ucl.cities.entities.Location;
import ucl.cities.model.NewWilsonModel;
import ucl.cities.output.CityOutputter;
import ucl.cities.output.Outputter;
import ucl.cities.output.PajekOutputter;
import ucl.cities.utilities.DistanceMeasure;

/**
 * 
 * 
 *         The Context Builder Class - Agents <-> Contexts <->Spaces<->
 *         Projections <-> SpatialIndexes gets called during initialisation,
 *         builds the contexts, networks and spaces, loads the cities and
 *         connects them by edges.
 * 
 */
public class CitiesContextBuilder<T, Length> implements ContextBuilder<T> {

	/**
	 * classes of components
	 */
	private Network<Location> cNetwork;
	List<CanalEdge> edges = new ArrayList<CanalEdge>();
	private Geography geography;
	public Map<String, Object> canalPtsData = new HashMap<String, Object>();
	public Map<String, Object> edgeData = new HashMap<String, Object>();
	private Boolean donkeys;
	public static List<City> cities = new ArrayList<City>();
	Map<City, Map> cityMap = new HashMap<City, Map>();

	public CitiesContextBuilder() {
	}

	/*
	 * @see repast.simphony.dataLoader.ContextBuilder#build(repast.simphony.
	 * context .Context)
	 */
	@Override
	public Context build(Context context) {

		// Outputter keeps its run state in static fields, so the run number and started flag are
		// reset at the start of every build.
		Outputter.runNumber = RunState.getInstance().getRunInfo().getRunNumber();
		Outputter.started = false;
		// getting repast parameters
		Parameters p = RunEnvironment.getInstance().getParameters();
		GeographyParameters geoParams = new GeographyParameters();
		this.geography = GeographyFactoryFinder.createGeographyFactory(null)
				.createGeography("Geography", context, geoParams);
		// endTick and constant are truncated to whole numbers
		double endTick = ((Double) p.getValue("endTick")).intValue();
		double epsilon1 = (Double) p.getValue("epsilon1");
		double constant = ((Double) p.getValue("constant")).intValue();
		NewWilsonModel.Epsilon1 = epsilon1;
		NewWilsonModel.Constant = constant;
		Network<Location> canalNetwork = NetworkFactoryFinder
				.createNetworkFactory(null).createNetwork(
						"Canals", context, false);
		NetworkFactoryFinder.createNetworkFactory(
				null).createNetwork("Flow", context, true);
		NetworkFactoryFinder.createNetworkFactory(null)
				.createNetwork("nd", context, true);
		// Single-occupancy torus of 1,000,000 by 3,000,000 cells; every agent added to the context
		// is put in a random free cell.
		GridFactoryFinder.createGridFactory(null)
				.createGrid(
						"Simple Grid",
						context,
						GridBuilderParameters.singleOccupancy2DTorus(
								new RandomGridAdder(), 1000000, 3000000));
		// Continuous space of 1e6 units per axis; sticky borders stop agents at the edge instead
		// of wrapping.
		double[] size = { 1e6, 1e6, 1e6 };
		ContinuousSpaceFactoryFinder
				.createContinuousSpaceFactory(null).createContinuousSpace(
						"Simple Space", context, new RandomCartesianAdder(),
						new StickyBorders(), size);
		this.cNetwork = canalNetwork;
		// load scenario location
		String fileLoc = null;
		p.getValueAsString("canalData");
		p.getValueAsString("canalPts");
		fileLoc = p.getValueAsString("scenarioData");
		/**
		 * load donkeyParameter
		 */
		this.donkeys = (Boolean) p.getValue("donkeys");
		/**
		 * load scenarios
		 */

		loadCities(context, fileLoc);
		loadCanals();

		RunEnvironment.getInstance().endAt(endTick);

		CityOutputter co = new CityOutputter();
		context.add(co);

		PajekOutputter po = new PajekOutputter(endTick);
		context.add(po);

		return context;

	}

	public void loadCities(Context context, String fileLoc) {

		// cities is static and outlives a run, so it is emptied first; otherwise loadCanals would
		// also link the cities of an earlier run in the same JVM.
		cities.clear();
		List<Map<String, Object>> data = ShapeFileLoader.shpLoader(new File(
				fileLoc));
		Parameters par = RunEnvironment.getInstance().getParameters();
		// The parameter must hold a Float, which the cast unboxes; any other type throws
		// ClassCastException.
		double beta = (float) par.getValue("beta");
		double x;
		double y;
		City c;
		Integer z;
		Long pop;
		double alpha;
		double size;
		double scalars;
		double external;
		String name;
		long cN;
		Integer number;
		ReferenceEllipsoid re = ReferenceEllipsoid.WGS84;
		for (Map m : data) {
			
			Point p = (Point) m.get("the_geom");

			
				x = p.getX();
				y = p.getY();
				name = (String) m.get("NAME");
				// These casts fix the attribute types: cat and NUMBER must be Long, Z and
				// Population Double. A missing attribute throws NullPointerException.
				cN = (Long) m.get("cat");
				number = ((Long) m.get("NUMBER")).intValue();

				c = new City();
				c.setId(cN);

				alpha = (double) m.get("alpha");
				z = ((Double) m.get("Z")).intValue();
				pop = ((Double) m.get("Population")).longValue();
				size = (double) m.get("Size");
				scalars = (double) m.get("Size2");
				external = (double) m.get("externalFL");
				c.setGeo(p);
				c.setOrigX(x);
				c.setOrigY(y);

				// convert UTM zone 38N to latitude and longitude
				int longitudeZone = 38;
				char latitudeZone = 'N';
				// the_geom coordinates are read as metres in UTM zone 38N. X receives latitude and
				// Y longitude, while the metres stay in OrigX/OrigY for determineRoadPoint.
				UTM utm = UTM.valueOf(longitudeZone, latitudeZone, x, y, SI.METER);
				LatLong ll = UTM.utmToLatLong(utm, re);
				double latitude = ll.latitudeValue(NonSI.DEGREE_ANGLE);
				double longitude = ll.longitudeValue(NonSI.DEGREE_ANGLE);
				c.setX(latitude);
				c.setY(longitude);
				c.setZ(z);
				c.setPoint(p);
				c.externalFlowPercentage = external;

				// cities without a name are named by their number
				c.setNumber(number);
				// Only null or a single space counts as no name; other blank strings are kept as
				// the name.
				if (name != null && !name.equals(" ")) {
					c.setName(name);
				} else {
					c.setName(number.toString());
				}
				// assign agent model
				c.setModel(new NewWilsonModel());
				c.setBeta(beta);
				// aspects of cities always required.
				c.setAlpha(alpha);
				c.setSize(size);
				// Population is truncated to int, so values above Integer.MAX_VALUE wrap.
				c.setPopulation(pop.intValue());
				c.setScalars(scalars);

				// add to geography
				context.add(c);
				this.geography.move(c, p);

				// keep the source attributes for building the edges later
				cityMap.put(c, m);
				cities.add(c);

			}
		

	}

	/**
	 * create edges between each city: transport network
	 */
	public void loadCanals() {
		// The size is taken once. The remove and re-insert below keep the list length and the
		// indices unchanged on every pass.
		int s = cities.size();
		for (int i = 0; i < s; i++) {
			City c = cities.get(i);
			Map m = cityMap.get(c);
			// While c is out of the list, the iterator below visits every other city once.
			cities.remove(c);
			// remove city to avoid 0-distance self-loops

			Iterator<City> ic2 = cities.iterator();
			while (ic2.hasNext()) {
				City c2 = ic2.next();
				long n2 = c2.getId();
				// Read for every pair, but only unboxed with donkeys, where each city's attributes
				// must hold point<id> for every other city id.
				Double v = (Double) m.get("point" + n2);

				CanalEdge<Location> e = new CanalEdge<Location>(c, c2);

				// donkeys is unboxed here, so a null parameter throws NullPointerException.
				if (!donkeys) {
					DistanceMeasure.notDonkeyEnergy(c.point, c2.point, c, c2, e);
				} else {
					// with donkeys the weight comes from the scenario data
					e.setWeight(v);
				}
				// check new edge not in edges already.
				if (!cNetwork.containsEdge(e)) {
					// Each pair is visited from both ends. Whether the reverse visit adds a second
					// edge depends on containsEdge matching it.
					cNetwork.addEdge(e);
					edges.add(e);

				}
			}

			// put the city back at its original position
			cities.add(i, c);

		}

	}

	/**
	 * determine points the road enters
	 * 
	 * @param c
	 */

	public void determineRoadPoint(City c) {

		// Finds the edge endpoint nearest to the city's projected position, in 3D with Z. It stays
		// null when no edges have been built.
		Location l = null;

		// iterate over all edges
		Iterator<CanalEdge> ci = edges.iterator();
		double distance = 0.0d;
		while (ci.hasNext()) {

			CanalEdge<Location> e = ci.next();

			Location ll = e.getSource();
			Location ll2 = e.getTarget();

			// Let Point A have known coordinates (x1, y1, z1), and B also have
			// known coordinates (x2, y2, z2).
			Point3d p = new Point3d(c.getOrigX(), c.getOrigY(), c.getZ());
			// Where dx=x2-x1, dy=y2-y1, dz=z2-z1
			double d1 = p.distance(new Point3d(ll.point.getX(),
					ll.point.getY(), ll.getZ()));
			double d2 = p.distance(new Point3d(ll2.point.getX(),
					ll2.point.getY(), ll2.getZ()));

			// the first edge's source starts the search
			if (l == null) {
				distance = d1;
				l = ll;
			}

			if (distance > d1) {
				l = ll;
				distance = d1;
			}

			if (distance > d2) {
				l = ll2;
				distance = d2;
			}

		}

		c.setRoadPointLocation(l);

	}

	/**
	 * Each point becomes a Location held in the context, the geography and canalPtsData.
	 */
	public void loadCanalPts(Context context, String loc) {
		List<Map<String, Object>> data = ShapeFileLoader
				.shpLoader(new File(loc));

		ReferenceEllipsoid re = ReferenceEllipsoid.WGS84;
		for (Map m : data) {

			Point p = (Point) m.get("the_geom");

			double x = p.getX();
			double y = p.getY();

			// convert UTM zone 38N to latitude and longitude
			int longitudeZone = 38;
			char latitudeZone = 'N';
			UTM utm = UTM.valueOf(longitudeZone, latitudeZone, x, y, SI.METER);
			LatLong ll = UTM.utmToLatLong(utm, re);
			String name = (String) m.get("NAME");

			// Z2 must be a Long attribute. Another type throws ClassCastException, and a missing
			// value throws NullPointerException.
			Long z = (Long) m.get("Z2");
			double latitude = ll.latitudeValue(NonSI.DEGREE_ANGLE);
			double longitude = ll.longitudeValue(NonSI.DEGREE_ANGLE);

			// The canalPtsData key rounds to whole metres, so x 412345.6, y 3701234.4 gives
			// "412346.0,3701234.0". Points that round to the same key replace earlier ones.
			Location l = new Location(latitude, longitude, z.longValue());
			l.point = p;
			if (name != null) {
				l.setName(name);
			}

			// keyed by the rounded projected coordinates
			this.canalPtsData.put(
					Double.toString(Math.rint(x)) + ","
							+ Double.toString(Math.rint(y)), l);

			context.add(l);
			this.geography.move(l, p);

		}

	}

}
