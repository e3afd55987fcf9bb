package obvelix.chinese.activities.base;

/**
 * Lets async work check whether its activity is gone before touching it.
 */
public interface ICSActivity {
    /**
     * Can be checked in onPostExecute() or other outside method, to prevent
     * interacting with destroyed activities.
     * @return True if the related activity is destroyed
     */
    boolean isActivityDestroyed();
}
