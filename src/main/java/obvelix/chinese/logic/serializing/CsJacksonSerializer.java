/*
 * JacksonSerializer subclass whose configureMapper adds nothing to the base setup.
 */
package obvelix.chinese.logic.serializing;

import org.codehaus.jackson.map.ObjectMapper;

public class CsJacksonSerializer extends JacksonSerializer {

	@Override
	protected void configureMapper(ObjectMapper om) {
		super.configureMapper(om);
	}

}
