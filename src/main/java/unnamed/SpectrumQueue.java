/*
 * A FIFO between the reader thread and the scheduler, with the items list as monitor. take waits
 * once when the list is empty, then returns the first item, or null if the list is still empty.
 * When the list is empty after shutdown, take throws InterruptedException. Capacity is enforced by
 * the producer.
 */
package unnamed;

import java.util.LinkedList;

public final class SpectrumQueue{
	/*
	 * 满足功能：1.对于出队者：有元素能够出队处理 无元素等待，有元素入队或收到关闭通知时释放阻塞
	 * 2.能够设定队列长度
	 */
	
	LinkedList items;
	int capacity;
	private boolean shutdown;
	
	public SpectrumQueue(int capacity){
		this.capacity=capacity;
		items=new LinkedList();
		shutdown=false;
	}
	
	public final Object take() throws InterruptedException{
		Object item;
		synchronized(items){
			if(items.size()<=0){
				if(shutdown){
					throw new InterruptedException("Queue shutdown");
				}
				// A single wait, not a loop, so a notify with nothing added makes take return
				// null.
				items.wait();
			}
			if(items.size() > 0){
		          item = items.removeFirst();
		          items.notifyAll();
		        } else
		          item = null;
		}
		return item;
	}
	
	public final void markShutdown(boolean flag){
		shutdown=flag;
		synchronized(items){
			items.notifyAll();
		}
	}
}
