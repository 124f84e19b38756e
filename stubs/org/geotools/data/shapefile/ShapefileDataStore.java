// Stand-in: a small replacement for GeoTools, which no reachable registry serves.
// Own code: reads and writes the ESRI shapefile format (.shp, .shx) and uses javadbf for the .dbf.
package org.geotools.data.shapefile;

import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFWriter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.geotools.data.FeatureSource;
import org.geotools.data.FeatureStore;
import org.geotools.feature.AttributeType;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureCollections;
import org.geotools.feature.FeatureType;
import org.geotools.feature.IllegalAttributeException;

/**
 * A shapefile (.shp, .shx and .dbf side by side) as a store of one feature type, named after
 * the file. The geometry comes first as "the_geom", then the .dbf fields in file order.
 * Reads null, Point and PolyLine shapes; writes Point and (Multi)LineString features.
 */
public class ShapefileDataStore {

	private static final int NULL_SHAPE = 0;
	private static final int POINT = 1;
	private static final int POLYLINE = 3;
	/** Numeric .dbf fields: width and decimals of doubles (e.g. 3700000.12345678). */
	private static final int NUMBER_LENGTH = 19;
	private static final int DOUBLE_DECIMALS = 8;

	private File shpFile;
	private File shxFile;
	private File dbfFile;
	private String typeName;

	/**
	 * @param url a file URL of the .shp file.
	 */
	public ShapefileDataStore(URL url) throws MalformedURLException {
		File f;
		try {
			f = new File(url.toURI());
		} catch (URISyntaxException e) {
			throw new MalformedURLException("Not a file URL: " + url);
		} catch (IllegalArgumentException e) {
			throw new MalformedURLException("Not a file URL: " + url);
		}
		String base = f.getPath();
		if (base.toLowerCase().endsWith(".shp")) {
			base = base.substring(0, base.length() - 4);
		}
		shpFile = new File(base + ".shp");
		shxFile = new File(base + ".shx");
		dbfFile = new File(base + ".dbf");
		typeName = new File(base).getName();
	}

	/**
	 * @return the one type name: the file's base name.
	 */
	public String[] getTypeNames() {
		return new String[] { typeName };
	}

	/**
	 * @return the feature type of the files: "the_geom", then the .dbf fields.
	 */
	public FeatureType getSchema() throws IOException {
		ByteBuffer shp = readShp();
		int shapeType = shp.order(ByteOrder.LITTLE_ENDIAN).getInt(32);
		Class<?> geomClass = Geometry.class;
		if (shapeType == POINT) {
			geomClass = Point.class;
		} else if (shapeType == POLYLINE) {
			geomClass = MultiLineString.class;
		}
		List<AttributeType> types = new ArrayList<AttributeType>();
		types.add(new AttributeType("the_geom", geomClass));
		InputStream in = new FileInputStream(dbfFile);
		try {
			DBFReader dbf = new DBFReader(in);
			for (int i = 0; i < dbf.getFieldCount(); i++) {
				DBFField field = dbf.getField(i);
				types.add(new AttributeType(field.getName(), fieldClass(field)));
			}
		} finally {
			in.close();
		}
		return new FeatureType(typeName, types.toArray(new AttributeType[types.size()]));
	}

	/**
	 * @return the features of the type; it is also a FeatureStore, to add features.
	 */
	public FeatureSource getFeatureSource(String name) throws IOException {
		if (!typeName.equals(name)) {
			throw new IOException("No type " + name + " in " + shpFile);
		}
		return new FeatureStore() {
			public FeatureCollection getFeatures() throws IOException {
				return readFeatures();
			}

			public void addFeatures(FeatureCollection collection) throws IOException {
				FeatureType type = getSchema();
				List<Feature> all = new ArrayList<Feature>();
				Iterator<?> old = readFeatures().iterator();
				while (old.hasNext()) all.add((Feature) old.next());
				Iterator<?> added = collection.iterator();
				while (added.hasNext()) all.add((Feature) added.next());
				write(type, all);
			}
		};
	}

	/**
	 * Writes empty .shp, .shx and .dbf files for the type. It needs a Point, LineString or
	 * MultiLineString attribute; the others become .dbf fields (names cut to 10 characters).
	 */
	public void createSchema(FeatureType type) throws IOException {
		write(type, new ArrayList<Feature>());
	}

	// reading

	private ByteBuffer readShp() throws IOException {
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(shpFile.toPath()));
		if (b.limit() < 100 || b.order(ByteOrder.BIG_ENDIAN).getInt(0) != 9994) {
			throw new IOException("Not a shapefile: " + shpFile);
		}
		return b;
	}

	private static Class<?> fieldClass(DBFField field) {
		switch (field.getDataType()) {
		case 'C':
			return String.class;
		case 'N':
		case 'F':
			return field.getDecimalCount() > 0 ? Double.class : Long.class;
		case 'L':
			return Boolean.class;
		case 'D':
			return java.util.Date.class;
		default:
			return Object.class;
		}
	}

	private FeatureCollection readFeatures() throws IOException {
		FeatureType type = getSchema();
		List<Geometry> shapes = readShapes();
		FeatureCollection collection = FeatureCollections.newCollection();
		InputStream in = new FileInputStream(dbfFile);
		try {
			DBFReader dbf = new DBFReader(in);
			int n = dbf.getFieldCount();
			DBFField[] fields = new DBFField[n];
			for (int i = 0; i < n; i++) fields[i] = dbf.getField(i);
			for (Geometry shape : shapes) {
				Object[] row = dbf.nextRecord();
				if (row == null) {
					throw new IOException(dbfFile + " has fewer rows than " + shpFile + " has shapes");
				}
				Object[] values = new Object[n + 1];
				values[0] = shape;
				for (int i = 0; i < n; i++) {
					values[i + 1] = dbfValue(fields[i], row[i]);
				}
				collection.add(type.create(values));
			}
		} catch (IllegalAttributeException e) {
			throw new IOException(e.getMessage());
		} finally {
			in.close();
		}
		return collection;
	}

	private static Object dbfValue(DBFField field, Object v) {
		if (v instanceof String) {
			String s = ((String) v).trim();
			return s.length() == 0 ? null : s;
		}
		if (v instanceof Double && fieldClass(field) == Long.class) {
			return Long.valueOf(Math.round((Double) v));
		}
		return v;
	}

	private List<Geometry> readShapes() throws IOException {
		ByteBuffer b = readShp();
		GeometryFactory factory = new GeometryFactory();
		List<Geometry> shapes = new ArrayList<Geometry>();
		int end = Math.min(b.limit(), b.order(ByteOrder.BIG_ENDIAN).getInt(24) * 2);
		int pos = 100;
		while (pos + 12 <= end) {
			int length = b.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4) * 2;
			int c = pos + 8;
			b.order(ByteOrder.LITTLE_ENDIAN);
			int shapeType = b.getInt(c);
			if (shapeType == NULL_SHAPE) {
				shapes.add(null);
			} else if (shapeType == POINT) {
				shapes.add(factory.createPoint(new Coordinate(b.getDouble(c + 4), b.getDouble(c + 12))));
			} else if (shapeType == POLYLINE) {
				int numParts = b.getInt(c + 36);
				int numPoints = b.getInt(c + 40);
				int points = c + 44 + 4 * numParts;
				LineString[] lines = new LineString[numParts];
				for (int p = 0; p < numParts; p++) {
					int first = b.getInt(c + 44 + 4 * p);
					int last = p + 1 < numParts ? b.getInt(c + 48 + 4 * p) : numPoints;
					Coordinate[] cs = new Coordinate[last - first];
					for (int k = first; k < last; k++) {
						cs[k - first] = new Coordinate(b.getDouble(points + 16 * k), b.getDouble(points + 16 * k + 8));
					}
					lines[p] = factory.createLineString(cs);
				}
				shapes.add(factory.createMultiLineString(lines));
			} else {
				// Only null, Point and PolyLine records are read; a Polygon or MultiPoint record,
				// which GeoTools reads, fails here with an IOException.
				throw new IOException("Shape type " + shapeType + " is not supported: " + shpFile);
			}
			pos = c + length;
		}
		return shapes;
	}

	// writing

	private static int geometryIndex(AttributeType[] at) throws IOException {
		for (int i = 0; i < at.length; i++) {
			if (at[i].isGeometry()) return i;
		}
		throw new IOException("No geometry attribute");
	}

	private void write(FeatureType type, List<Feature> features) throws IOException {
		AttributeType[] at = type.getAttributeTypes();
		Class<?> geomClass = at[geometryIndex(at)].getType();
		int shapeType;
		if (geomClass == Point.class) {
			shapeType = POINT;
		} else if (geomClass == LineString.class || geomClass == MultiLineString.class) {
			shapeType = POLYLINE;
		} else {
			// Only Point and line geometries are written; GeoTools also writes Polygon and
			// MultiPoint shapefiles, which this stub rejects.
			throw new IOException("Geometry type " + geomClass.getName() + " is not supported");
		}

		List<byte[]> contents = new ArrayList<byte[]>();
		Envelope box = new Envelope();
		int shpLength = 100;
		for (Feature f : features) {
			AttributeType[] fat = f.getFeatureType().getAttributeTypes();
			Geometry g = (Geometry) f.getAttribute(geometryIndex(fat));
			byte[] content = shapeContent(g, shapeType);
			if (g != null) box.expandToInclude(g.getEnvelopeInternal());
			contents.add(content);
			shpLength += 8 + content.length;
		}
		ByteBuffer shp = header(shapeType, shpLength, box);
		ByteBuffer shx = header(shapeType, 100 + 8 * contents.size(), box);
		int offset = 100;
		for (int i = 0; i < contents.size(); i++) {
			byte[] content = contents.get(i);
			shp.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(content.length / 2);
			shp.put(content);
			shx.order(ByteOrder.BIG_ENDIAN).putInt(offset / 2).putInt(content.length / 2);
			offset += 8 + content.length;
		}
		Files.write(shpFile.toPath(), shp.array());
		Files.write(shxFile.toPath(), shx.array());
		writeDbf(at, features);
	}

	/** A 100 byte file header of a .shp or .shx file of the given length in bytes. */
	private static ByteBuffer header(int shapeType, int fileLength, Envelope box) {
		ByteBuffer b = ByteBuffer.allocate(fileLength);
		b.order(ByteOrder.BIG_ENDIAN);
		b.putInt(9994);
		for (int i = 0; i < 5; i++) b.putInt(0);
		b.putInt(fileLength / 2);
		b.order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(1000);
		b.putInt(shapeType);
		if (box.isNull()) {
			b.putDouble(0).putDouble(0).putDouble(0).putDouble(0);
		} else {
			b.putDouble(box.getMinX()).putDouble(box.getMinY()).putDouble(box.getMaxX()).putDouble(box.getMaxY());
		}
		// z and m ranges are unused
		for (int i = 0; i < 4; i++) b.putDouble(0);
		return b;
	}

	/** The record content of a geometry, little-endian, starting with its shape type. */
	private static byte[] shapeContent(Geometry g, int shapeType) throws IOException {
		if (g == null || g.isEmpty()) {
			ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
			b.putInt(NULL_SHAPE);
			return b.array();
		}
		if (shapeType == POINT) {
			if (!(g instanceof Point)) throw new IOException("Not a Point: " + g);
			Coordinate c = g.getCoordinate();
			ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
			b.putInt(POINT).putDouble(c.x).putDouble(c.y);
			return b.array();
		}
		if (!(g instanceof LineString || g instanceof MultiLineString)) {
			throw new IOException("Not a line: " + g);
		}
		int numParts = g.getNumGeometries();
		int numPoints = g.getNumPoints();
		ByteBuffer b = ByteBuffer.allocate(44 + 4 * numParts + 16 * numPoints).order(ByteOrder.LITTLE_ENDIAN);
		Envelope e = g.getEnvelopeInternal();
		b.putInt(POLYLINE);
		b.putDouble(e.getMinX()).putDouble(e.getMinY()).putDouble(e.getMaxX()).putDouble(e.getMaxY());
		b.putInt(numParts).putInt(numPoints);
		int first = 0;
		for (int p = 0; p < numParts; p++) {
			b.putInt(first);
			first += g.getGeometryN(p).getNumPoints();
		}
		for (Coordinate c : g.getCoordinates()) {
			b.putDouble(c.x).putDouble(c.y);
		}
		return b.array();
	}

	/**
	 * Writes the non-geometry attributes: doubles as numbers with decimals, other numbers
	 * without, everything else as text as long as the longest value (at most 254).
	 */
	private void writeDbf(AttributeType[] at, List<Feature> features) throws IOException {
		List<DBFField> fields = new ArrayList<DBFField>();
		for (int i = 0; i < at.length; i++) {
			if (at[i].isGeometry()) continue;
			Class<?> c = at[i].getType();
			DBFField field = new DBFField();
			String name = at[i].getName();
			field.setName(name.length() > 10 ? name.substring(0, 10) : name);
			if (c == Double.class || c == Float.class) {
				field.setDataType(DBFField.FIELD_TYPE_N);
				field.setFieldLength(NUMBER_LENGTH);
				field.setDecimalCount(DOUBLE_DECIMALS);
			} else if (Number.class.isAssignableFrom(c)) {
				field.setDataType(DBFField.FIELD_TYPE_N);
				field.setFieldLength(NUMBER_LENGTH);
				field.setDecimalCount(0);
			} else {
				field.setDataType(DBFField.FIELD_TYPE_C);
				field.setFieldLength(1);
			}
			fields.add(field);
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Feature f : features) {
			AttributeType[] fat = f.getFeatureType().getAttributeTypes();
			Object[] row = new Object[fields.size()];
			int k = 0;
			for (int i = 0; i < fat.length; i++) {
				if (fat[i].isGeometry()) continue;
				Object v = f.getAttribute(i);
				DBFField field = fields.get(k);
				if (v == null) {
					row[k] = null;
				} else if (field.getDataType() == DBFField.FIELD_TYPE_N) {
					// javadbf wants Double values for numeric fields
					row[k] = Double.valueOf(((Number) v).doubleValue());
				} else {
					String s = v.toString();
					if (s.length() > 254) s = s.substring(0, 254);
					if (s.length() > field.getFieldLength()) field.setFieldLength(s.length());
					row[k] = s;
				}
				k++;
			}
			rows.add(row);
		}
		DBFWriter dbf = new DBFWriter();
		dbf.setFields(fields.toArray(new DBFField[fields.size()]));
		for (Object[] row : rows) dbf.addRecord(row);
		OutputStream out = new FileOutputStream(dbfFile);
		try {
			dbf.write(out);
		} finally {
			out.close();
		}
	}
}
