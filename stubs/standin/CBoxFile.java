/*
 * Stand-in for an IP gateway (a device, not rebuilt): the cBox stand-in's objects in the program's own
 * cBox XML layout (root MES_cBox: EnoceanID, ConfigurationObject, CloudObject entries).
 */
package standin;

import com.lorvetro.cbox.cloudobject.CloudObject;
import com.lorvetro.cbox.cloudobject.ConfigurationObject;

import java.util.Vector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MES_cBox", strict = false)
final class CBoxFile {
	@Element(name = "EnoceanID")
	long enoceanID;

	@Element(name = "ConfigurationObject")
	ConfigurationObject config = new ConfigurationObject();

	@ElementList(data = true, inline = true, name = "CloudObjects", required = false)
	Vector<CloudObject> things = new Vector<CloudObject>();
}
