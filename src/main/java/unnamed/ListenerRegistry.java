/*
 * Holds one process-wide list of statistics listeners, created once. register appends to it, and
 * getListeners returns that same list for StatisticsUpdateThread to iterate.
 */
package unnamed;

import com.rapidnovor.novor.api.stat.RunStatisticsListener;

import java.util.LinkedList;
import java.util.List;

public final class ListenerRegistry{
	
    private static List listeners;
    
	public ListenerRegistry() {
		
	}
		
	public static void register(RunStatisticsListener runstatisticslistener){listeners.add(runstatisticslistener);}
	
	public static List getListeners(){return listeners;}
	
    static 
    {
        listeners = new LinkedList();
    }

}
