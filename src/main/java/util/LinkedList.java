/*
 * Doubly linked list where items can be added or removed at either end, with the node links and
 * the length counter updated together.
 */
package util;

import java.io.Serializable;

public class LinkedList<T> implements Serializable{
	private static final long serialVersionUID=1L;
	public Node first,last;
	public int length=0;

	public void append(T item){
		Node n=new Node(item);
		if(first==null){
			first=n;
			last=n;
		}else{
			last.next=n;
			n.prev=last;
			last=n;
		}
		length++;
	}

	/**
	 * Throws NullPointerException on an empty list, as do getLast, pop and unshift.
	 */
	public T getFirst(){return first.item;}

	public T getLast(){return last.item;}

	public void shift(T item){
		Node n=new Node(item);
		if(first==null){
			first=n;
			last=n;
		}else{
			first.prev=n;
			n.next=first;
			first=n;
		}
		length++;
	}

	public T pop(){
		Node n=last;
		last=n.prev;
		// Removing the only node leaves last null, so first must be cleared too.
		if(last==null) first=null;
		else last.next=null;
		n.prev=null;
		T item=n.item;
		// Clears the removed node's reference to the value.
		n.item=null;
		length--;
		return item;
	}

	public T unshift(){
		Node n=first;
		first=n.next;
		if(first==null) last=null;
		else first.prev=null;
		n.next=null;
		T item=n.item;
		n.item=null;
		length--;
		return item;
	}

	public boolean contains(T item){
		if(first==null) return false;
		for(Node n=first;n!=null;n=n.next){
			// Matches by identity (==), not by equals.
			if(n.item==item) return true;
		}
		return false;
	}

	public class Node{
		Node next,prev;
		T item;

		public Node(T item){this.item=item;}
	}
}
