/*
 * Holds the app's fixed web addresses for the about and rules pages.
 */
package obvelix.chinese.business.entities;

public class AddressBook {

	public static String AboutPageUrl = "http://www.cardgame.example/app/about.html";
	public static String RulesPageUrl = "http://www.cardgame.example/app/rules.html";

}
