/*
 * JPA entity with a database-generated Id and two string columns, holding data only without any
 * behavior.
 */
package obvelix.chinese.meta;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class SomeObject {

	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	public Long Id;
	
	public String Property1;
	
	public String Property2;
	
	
}
