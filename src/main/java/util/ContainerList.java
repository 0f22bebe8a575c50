package util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A List whose values live inside containers. Every value lookup compares by identity (==), never
 * by equals().
 */
public class ContainerList<Ob,Con extends Container<Ob>>
implements List<Ob>,Serializable{
	private static final long serialVersionUID=1L;
	/**THE LIST*/
	private final ArrayList<Con> containers=new ArrayList<Con>();

	/**
	 * Returns a new instance of the container used by this implementation.
	 * Must be overridden, otherwise throws an UnsupportedOperationException.
	 */
	protected Con newContainer(){
		// add(Ob) and add(int,Ob) call this to wrap each new value, so subclasses must override
		// it.
		throw new UnsupportedOperationException("newContainer() must be overridden.");
	}

	/**@param i The index, 0 to size()-1*/
	public Con getContainer(int i){
		return containers.get(i);
	}

	/**Return Container for value o in containers*/
	public Con getContainer(Ob o){
		for(Con c:containers){
			// Returns the first container holding this exact object, or null if none does.
			if(c.getValue()==o) return c;
		}
		return null;
	}

	/**@return the index of the provided Container, -1 if not in list*/
	public int indexOfContainer(Con c){
		return containers.indexOf(c);
	}

	/**removes every container holding the value o from this list*/
	public void removeValue(Ob o){
		// Removing through the iterator lets the loop delete while scanning without a
		// ConcurrentModificationException.
		Iterator<Con> iter=containers.iterator();
		while(iter.hasNext()){
			if(iter.next().getValue()==o) iter.remove();
		}
	}

	@Override
	public boolean add(Ob o){
		Con c=newContainer();
		c.setValue(o);
		return containers.add(c);
	}
	public boolean add(Con e){
		// A container must already hold a non-null value before it is stored.
		if(e.getValue()==null) throw new IllegalArgumentException("Empty Container");
		return containers.add(e);
	}
	@Override
	public void add(int index,Ob element){
		Con c=newContainer();
		c.setValue(element);
		containers.add(index,c);
	}
	public void add(int index,Con element){
		// A container with a null value is silently not inserted.
		if(element.getValue()!=null) containers.add(index,element);
	}
	@Override @Deprecated
	public boolean addAll(Collection<? extends Ob> c){throw new UnsupportedOperationException();}
	@Override @Deprecated
	public boolean addAll(int index,Collection<? extends Ob> c){throw new UnsupportedOperationException();}
	@Override
	public void clear(){containers.clear();}
	@Override @Deprecated
	public Object clone(){throw new UnsupportedOperationException();}
	@Override
	public boolean contains(Object o){
		// Membership goes through indexOf, so it is by identity.
		if(indexOf(o)>=0) return true;
		return false;
	}
	@Override
	public boolean containsAll(Collection<?> c){
		for(Object o:c){
			if(!contains(o)) return false;
		}
		return true;
	}
	public void ensureCapacity(int minCapacity){containers.ensureCapacity(minCapacity);}
	@Override
	public boolean equals(Object o){return o instanceof ContainerList&&containers.equals(((ContainerList<?,?>)o).containers);}
	@Override
	public Ob get(int index){return containers.get(index).getValue();}
	@Override
	public int hashCode(){return containers.hashCode();}
	@Override
	public int indexOf(Object o){
		// Linear scan that returns the first index whose value is this exact object.
		for(int i=0;i<containers.size();i++){
			if(containers.get(i).getValue()==o) return i;
		}
		return -1;
	}
	@Override
	public boolean isEmpty(){return containers.isEmpty();}
	@Override
	public Iterator<Ob> iterator(){
		return new Iterator<Ob>(){
			private int position=0;
			@Override
			public boolean hasNext(){
				// Iteration stops at the end of the list or at the first null container slot.
				if(position<containers.size()&&containers.get(position)!=null) return true;
				return false;
			}
			@Override
			public Ob next(){return containers.get(position++).getValue();}
			@Override
			public void remove(){}
		};
	}
	@Override
	public int lastIndexOf(Object o){
		// Scans from the end, so the last identical value is found first.
		for(int i=containers.size()-1;i>=0;i--){
			if(containers.get(i).getValue()==o) return i;
		}
		return -1;
	}
	/**not implemented!*/
	@Deprecated
	@Override
	public ListIterator<Ob> listIterator(){
		throw new UnsupportedOperationException("listIterator() not implemented");
	}
	/**not implemented!*/
	@Deprecated
	@Override
	public ListIterator<Ob> listIterator(int index){
		throw new UnsupportedOperationException("listIterator(int) not implemented");
	}
	@Override
	public Ob remove(int index){return containers.remove(index).getValue();}
	@Override
	public boolean remove(Object o){
		int i=indexOf(o);
		// Removes only the first identical occurrence.
		if(i>=0) return remove(i)!=null;
		return false;
	}
	/**
	 * Removes a given Container. Only possible when the container is not copied,
	 * removes the container from the list of containers without changing the value.
	 */
	public boolean removeContainer(Con c){return containers.remove(c);}
	@Override
	public boolean removeAll(Collection<?> c){
		// Returns true only if every element of c was found. Each one removes a single occurrence.
		boolean b=true;
		for(Object o:c){
			if(!remove(o)) b=false;
		}
		return b;
	}
	@Override
	public boolean retainAll(Collection<?> c){
		// Walks backwards so that removals do not shift indexes still to be visited.
		for(int i=containers.size()-1;i>=0;i--){
			if(!c.contains(get(i))) remove(i);
		}
		return true;
	}
	@Override
	public Ob set(int index,Ob element){
		// A value not in the list yet is wrapped in a new container, as add does.
		Con c=getContainer(element);
		if(c==null){
			c=newContainer();
			c.setValue(element);
		}
		return containers.set(index,c).getValue();
	}
	@Override
	public int size(){return containers.size();}
	/**
	 * Returns a new list with the values from fromIndex (inclusive)
	 * to toIndex (exclusive), not a view of this list.
	 */
	@Override
	public List<Ob> subList(int fromIndex,int toIndex){
		List<Ob> obList=new ArrayList<Ob>();
		for(int i=fromIndex;i<toIndex;i++){
			obList.add(get(i));
		}
		return obList;
	}
	@Override
	public Object[] toArray(){
		Object[] o=new Object[containers.size()];
		// Copies the values, not the containers.
		for(int i=0;i<o.length;i++)o[i]=get(i);
		return o;
	}
	/**@deprecated Not Implemented*/
	@Override @Deprecated
	public <T>T[] toArray(T[] a){throw new UnsupportedOperationException("toArray(T[] a) not implemented");}
	@Override
	public String toString(){return containers.toString();}

	/**
	 * Trims the capacity of this <tt>ArrayList</tt> instance to be the
	 * list's current size.  An application can use this operation to minimize
	 * the storage of an <tt>ArrayList</tt> instance.
	 */
	public void trimToSize(){containers.trimToSize();}
}
