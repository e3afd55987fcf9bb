/*
 * JPA entity holding one named string value, with an Id generated by the database identity column
 * on insert.
 */
package obvelix.chinese.meta;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class ClientParam {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long Id;

	public String Name;

	public String Value;

}
