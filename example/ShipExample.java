import com.jalretra.text.bind.JATBContext;
import com.jalretra.text.bind.JATBException;

import ship.Ship;

/**
 * Reads a fixed-length record into the bean that JavaFileMain generated from ship.xml, and writes
 * it back.
 */
public class ShipExample {

	public static void main(String[] args) throws JATBException {
		String record = "00042LAX       120";
		JATBContext context = JATBContext.newInstance("ship", "ship.xml");
		Ship ship = (Ship) context.createUnmarshaller().unmarshal(record);
		System.out.println("read:    code=" + ship.getCode() + " city=" + ship.getCity()
			+ " weight=" + ship.getWeight());
		System.out.println("written: " + context.createMarshaller().marshal(ship, "ship.xml"));
	}
}
